/*
 * Shows the user's saved job posts and opens a detail screen for the one tapped. Each onResume
 * calls getCollectionList, which POSTs the stored user_id. On success it parses the JSON "data"
 * array into ColItem objects, stores them in the shared list entity, and posts message 1. The
 * handler copies list.data into colList and attaches a new CollectionAdapter. A row tap forwards
 * that item's fields to Activity_SeekJobDetal as Intent extras.
 */
package com.valsavik.cattlejob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valsavik.cattlejob.R;
import com.valsavik.cattlejob.adapter.CollectionAdapter;
import com.valsavik.cattlejob.entity.CollectionListEntity;
import com.valsavik.cattlejob.util.ParamUtil;
import com.valsavik.cattlejob.util.RequestInterface;
import com.valsavik.cattlejob.util.RequestUrl;
import com.valsavik.cattlejob.util.SharedPreferencesUtil;
import com.valsavik.cattlejob.view.PullPushRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionListActivity extends Activity {
	/**
	 * One instance is reused across every request; each parse overwrites its code, info and data
	 * fields, and the handler reads data after message 1.
	 */
	private CollectionListEntity list = new CollectionListEntity();
	/**
	 * The list the adapter displays and the click listener indexes; only the handler changes it.
	 */
	private List<CollectionListEntity.ColItem> colList = new ArrayList<CollectionListEntity.ColItem>();

	private PullPushRefreshListView colListview;
	private CollectionAdapter colAdapter;
	/**
	 * Not read or written in the code shown here.
	 */
	private List<CollectionListEntity.ColItem> itemList;
	private SharedPreferencesUtil spf;
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// data stays null only until a parse succeeds; after that, a failed parse keeps
				// the earlier data, which is shown again.
				if (list.data != null) {
					System.out.println("0");
					// Emptied only now that the answer is here, so resumes do not duplicate
					// items and the shown list never changes unseen.
					colList.clear();
					colList.addAll(list.data);
					System.out.println("cla_addall");
					colAdapter = new CollectionAdapter(
							getApplicationContext(), colList);
					System.out.println("cla_new col");
					colListview.setAdapter(colAdapter);
					System.out.println("cla_seta");
					colAdapter.notifyDataSetChanged();
				} else {
					// With no data yet, an adapter over the current colList is still attached,
					// which is empty on the first load.
					colAdapter = new CollectionAdapter(
							getApplicationContext(), colList);
					colListview.setAdapter(colAdapter);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection_list);
		colListview = (PullPushRefreshListView) findViewById(R.id.listview1);
		spf = new SharedPreferencesUtil(this);
		colListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				System.out.println("position:" + colList.get(0).companyname);
				Intent intent = new Intent(CollectionListActivity.this,
						Activity_SeekJobDetal.class);

				// Positions are shifted by one, so tapping position 1 opens colList.get(0),
				// position 2 opens colList.get(1), and so on.
				intent.putExtra("companyname", colList.get(arg2 - 1).companyname).putExtra("title",
								colList.get(arg2 - 1).workname).putExtra("address",
								colList.get(arg2 - 1).address).putExtra("town",
								colList.get(arg2 - 1).town).putExtra("city",
								colList.get(arg2 - 1).city).putExtra("postid",
								colList.get(arg2 - 1).postid).putExtra("companyid",
								colList.get(arg2 - 1).companyid).putExtra("wage", 
										colList.get(arg2 - 1).wage).putExtra("sex_req",
												colList.get(arg2 - 1).sex_req).putExtra("age_req",
														colList.get(arg2 - 1).age_req).putExtra("edu_req",
																colList.get(arg2 - 1).edu_req).putExtra("browse_num", 
																		colList.get(arg2 - 1).browse_num).putExtra("enroll_num", 
																				colList.get(arg2 - 1).enroll_num);
						// Coordinates are passed as strings, exactly as they were read from the
						// JSON.
						intent.putExtra("lngX", colList.get(arg2 - 1).lngX)
								.putExtra("latY", colList.get(arg2 - 1).latY);
				startActivity(intent);

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.collection_list, menu);
		return true;
	}

	/**
	 * Runs on every resume, so the list is fetched again each time the screen returns to the
	 * front.
	 */
	public void getCollectionList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", spf.getString("user_id", ""));

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, RequestUrl.url
				+ RequestInterface.URL_CollectionList,
				ParamUtil.getSigAndParam(map),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
                         // Failures are only printed; no message is sent, so the shown list stays
                         // as it was.
                         System.out.println(arg0);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject o = new JSONObject(arg0.result);
							// Both code and info are required keys; if either is missing,
							// getString throws before any items are parsed.
							list.code = o.getString("code");
							list.info = o.getString("info");
							List<CollectionListEntity.ColItem> listCol = new ArrayList<CollectionListEntity.ColItem>();

							// A missing or non-array "data" throws here, so list.data keeps its
							// previous value.
							JSONArray jsonArrayWork = o.getJSONArray("data");
							for (int i = 0; i < jsonArrayWork.length(); i++) {

								JSONObject jsonObject = jsonArrayWork
										.getJSONObject(i);
								CollectionListEntity.ColItem post = new CollectionListEntity.ColItem();
								post.companyname = jsonObject
										.getString("companyname");
								post.workname = jsonObject.getString("workname");
								System.out.println("companyname is:"
										+ post.companyname);
								post.pic = jsonObject.getString("pic");

								post.wage = jsonObject.getString("wage");
								post.sex_req = jsonObject.getString("sex_req");
								post.age_req = jsonObject.getString("age_req");
								post.browse_num = jsonObject
										.getString("browse_num");
								post.enroll_num = jsonObject
										.getString("enroll_num");

								post.city = jsonObject.getString("city");
								post.town = jsonObject.getString("town");
								post.edu_req = jsonObject.getString("edu_req");

								post.postid = jsonObject.getString("postid");
								post.companyid = jsonObject
										.getString("companyid");
								post.address = jsonObject.getString("address");
								// The JSON keys are lowercase "lngx" and "laty", while the ColItem
								// fields are lngX and latY.
								post.lngX = jsonObject.getString("lngx");
								post.latY = jsonObject.getString("laty");
								listCol.add(post);
							}
							// Assigned only after every item parsed, so one malformed item
							// discards the whole batch instead of showing part of it.
							list.data = listCol;

						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.i("response----->", arg0.result);
						Message msg = new Message();
						msg.what = 1;
						System.out.println("cl_act_jiekouOK");
						// Sent even after a JSONException, so the handler always redraws from
						// whatever list.data holds at that point.
						handle.sendMessage(msg);

					}

				});
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Called after super.onResume, including on the first start, since onCreate starts no
		// request of its own.
		getCollectionList();
	}
}
