/*
 * Lists the cities of one province and returns the one the user taps. The province name arrives in
 * the "province" extra. initCityData parses the province_data.xml asset with SAX through
 * XmlParserUtil and copies that province's city names into listName. A tap puts the chosen name in
 * the "city" extra with RESULT_OK and finishes. initView must run before initData, because
 * initData sets the adapter on listView.
 */
package com.valsavik.cattlejob.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.valsavik.cattlejob.R;
import com.valsavik.cattlejob.adapter.AdapterTextView;
import com.valsavik.cattlejob.entity.Province;
import com.valsavik.cattlejob.util.XmlParserUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class CityActivity extends Activity {
	
	private ImageView ivBack;
	private ListView listView;
	/**
	 * Displays listName, which is filled by initCityData before this adapter is created.
	 */
	private AdapterTextView adapter = null;
	//省級數據
	private List<Province> listProvince = new ArrayList<Province>();
	//市級數據
	private List<String> listName = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		//初始化控件
		initView();
		//初始化数据
		initData();
		//事件监听
		initEvent();
	}
	private void initEvent() {
		this.ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CityActivity.this.finish();
			}
		});
		//选择城市事件
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//将数据封装回传
				Intent intent = new Intent();
				// The list has no header, so position indexes listName directly; position 0
				// returns the first city.
				intent.putExtra("city", listName.get(position));
				setResult(RESULT_OK,intent);
				finish();
			}
		});
	}
	private void initData() {
		String province = getIntent().getStringExtra("province");
		//显示市級數據
		initCityData(province);
		//设置数据源
		adapter = new AdapterTextView(this, listName);
		this.listView.setAdapter(adapter);
	}
	private void initView() {
		ivBack = (ImageView) this.findViewById(R.id.iv_activity_city_back);
		listView = (ListView) this.findViewById(R.id.lv_activity_city);
	}

	/**
	 * 读取市级数据省级的数据
	 */
	@SuppressWarnings("unused")
	private void initCityData(String province) {
		// 从 XML 文件中获取城市列表数据
		AssetManager am = getAssets();
		// Only the first province whose name equals the extra is used, followed by the break. An
		// unknown name leaves the list empty, and so does a null extra, because the
		// NullPointerException from equals is caught by the Throwable handler along with any parse
		// error.
		try {
			// 获得城市列表
			InputStream is = am.open("province_data.xml");
			// 获得 SAXParserFactory 实例
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 获得 SAXParser 实例
			SAXParser sp = spf.newSAXParser();
			XmlParserUtil xmlParserHandler = new XmlParserUtil();
			// 开始解析
			sp.parse(is, xmlParserHandler);
			is.close();
			// 省级列表数据
			listProvince = xmlParserHandler.getDataList();
			//省级数据是否为空
			if (null != listProvince && !listProvince.isEmpty()) {
				//查找指定的省份
				for (int i = 0; i < listProvince.size(); i++) {
					//是否为指定的省级data
					if (province.equals(listProvince.get(i).getName())) {
						//取出城市
						for (int j = 0; j < listProvince.get(i).getListCity().size(); j++) {
							// Only city names are kept; other fields of the city objects are not
							// copied.
							listName.add(listProvince.get(i).getListCity().get(j).getName());
						}
						break;
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
