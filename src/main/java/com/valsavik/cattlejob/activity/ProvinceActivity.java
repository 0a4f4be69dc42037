/*
 * Lets the user pick a province from a list parsed out of an XML asset and returns the chosen name
 * to the caller. onCreate runs initView, initData and initEvent in that order, because initData
 * sets the adapter on the ListView that initView finds and initEvent adds listeners to both views.
 * Tapping a row sends its name back with RESULT_OK; the back button finishes without setting a
 * result.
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

public class ProvinceActivity extends Activity
{
	private ListView listView;
	private ImageView ivBack;

	private AdapterTextView adapter = null;
	private List<Province> listProvince = new ArrayList<Province>();
	/**
	 * Names shown by the adapter, index-aligned with listProvince so a row position maps straight
	 * to its name.
	 */
	private List<String> listName = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_province);
		initView();
		initData();
		initEvent();
	}

	private void initEvent()
	{
		// 返回键的监听
		ivBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				ProvinceActivity.this.finish();
			}
		});
		// 设置listView的监听Item，点击返回当前Item
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
			{
				Intent intent = new Intent();
				// The name is returned under the province extra of the result Intent.
				intent.putExtra("province", listName.get(position));
				setResult(Activity.RESULT_OK, intent);
				ProvinceActivity.this.finish();
			}
		});
	}

	private void initData()
	{
		// 加载Assets中的xml文件并解析
		initProvinceData();
		// 设置适配器并加载数据
		adapter = new AdapterTextView(this, listName);
		listView.setAdapter(adapter);
	}

	private void initView()
	{
		ivBack = (ImageView) findViewById(R.id.iv_activity_province_back);
		listView = (ListView) findViewById(R.id.lv_activity_province);
	}

	/**
	 * 加载Assets中的xml文件并解析
	 */
	private void initProvinceData()
	{
		AssetManager asset = getAssets();
		try
		{
			// 获得assets资源下的xml文件
			InputStream input = asset.open("province_data.xml");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			// 实例化一个数据解析工具，解析之
			XmlParserUtil xmlParserUtil = new XmlParserUtil();
			// XmlParserUtil acts as the SAX handler and collects Province objects while the stream
			// is parsed.
			parser.parse(input, xmlParserUtil);
			input.close();
			// 获取解析的数据集合
			listProvince = xmlParserUtil.getDataList();
			// 判断获取的数据是否为空
			if (listProvince == null || listProvince.isEmpty())
			{
				// A null or empty result leaves listName empty, so the list shows no rows.
				return;
			}
			// 对数据集合进行遍历，把省份的名称添加到listName中
			for (int i = 0; i < listProvince.size(); i++)
			{
				listName.add(listProvince.get(i).getName());
			}
		} catch (Throwable e)
		{
			// Any error, including a missing asset or malformed XML, is only printed, leaving the
			// list empty or holding the names added before it failed.
			e.printStackTrace();
		}
	}

}
