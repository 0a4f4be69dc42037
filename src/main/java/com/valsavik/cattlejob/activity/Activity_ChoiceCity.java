/*
 * Lists a whole-country entry followed by every city from the bundled province XML. On a tap, it
 * stores the chosen name under the preference key choicecity and closes. The list is filled once
 * in onCreate: the fixed first entry comes first, then each province's cities in document order.
 * The same list backs the adapter, so a tap position indexes it directly.
 */
package com.valsavik.cattlejob.activity;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valsavik.cattlejob.R;
import com.valsavik.cattlejob.adapter.AdapterTextView;
import com.valsavik.cattlejob.entity.City;
import com.valsavik.cattlejob.entity.Province;
import com.valsavik.cattlejob.util.SharedPreferencesUtil;
import com.valsavik.cattlejob.util.XmlParserUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 选择城市
 * 选中的城市存为 choicecity，由找活页面 onResume 读取并重新加载(全国即不限城市)
 */
public class Activity_ChoiceCity extends Activity {

	private ListView listView;
	private AdapterTextView adapter = null;
	private SharedPreferencesUtil spf;
	//城市名称，第一项为全国
	private List<String> listName = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity__choice_city);
		spf = new SharedPreferencesUtil(this);
		listView = (ListView) findViewById(R.id.list_view);
		// Added before parsing so it always stays at position 0, even when parsing fails and no
		// city is added.
		listName.add("全国");
		initCityData();
		adapter = new AdapterTextView(this, listName);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list view has no header rows, so position is the index into listName.
				spf.putString("choicecity", listName.get(position));
				finish();
			}
		});
	}

	/**
	 * 从 assets/province_data.xml 读取所有省份的城市
	 */
	private void initCityData() {
		AssetManager am = getAssets();
		try {
			InputStream is = am.open("province_data.xml");
			SAXParser sp = SAXParserFactory.newInstance().newSAXParser();
			XmlParserUtil xmlParserHandler = new XmlParserUtil();
			sp.parse(is, xmlParserHandler);
			is.close();
			// Cities are copied only after the whole file is parsed, so a parse error leaves just
			// the first entry.
			for (Province province : xmlParserHandler.getDataList()) {
				for (City city : province.getListCity()) {
					listName.add(city.getName());
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
