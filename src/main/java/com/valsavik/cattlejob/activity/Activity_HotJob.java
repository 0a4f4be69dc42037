/*
 * Lists job postings grouped by company. Each time the activity resumes, getPostList posts a
 * request and parses the JSON reply into the shared Company object, with one PostItem per company
 * and its jobs nested inside. It then sends message 1 to handle, which copies list.data into
 * itemList and binds a fresh SeekJobAdapter to the list view. The Company object is shared between
 * the response parser and the handler, and the handler only reads it after the parser has
 * finished.
 */
package com.valsavik.cattlejob.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valsavik.cattlejob.R;
import com.valsavik.cattlejob.adapter.SeekJobAdapter;
import com.valsavik.cattlejob.app.BaseActivity;
import com.valsavik.cattlejob.entity.Company;
import com.valsavik.cattlejob.entity.Job;
import com.valsavik.cattlejob.entity.Postseedlist;
import com.valsavik.cattlejob.util.ParamUtil;
import com.valsavik.cattlejob.util.RequestInterface;
import com.valsavik.cattlejob.util.RequestUrl;
import com.valsavik.cattlejob.view.PullPushRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_HotJob extends BaseActivity {
	private PullPushRefreshListView mListview;
	private List<List<Job>> jobList;
	private List<Company.PostItem> itemList;
	private SeekJobAdapter sjAdapter;
	private TextView tv_hot,tv_all;
	/**
	 * Holds the latest server reply. It is written by the response callback and read by the
	 * handler, and it is kept across refreshes.
	 */
	private Company list = new Company();
	private Handler handle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
						if (null != list.data) {
							System.out.println("0");
							// Cleared only once the answer is here, so this replaces the shown
							// rows rather than appending, and the shown list never changes unseen.
							itemList.clear();
							itemList.addAll(list.data);
							System.out.println("1");
							sjAdapter = new SeekJobAdapter(getApplicationContext(),itemList);
									System.out.println("2");
							mListview.setAdapter(sjAdapter);
									System.out.println("3");
							
							sjAdapter.notifyDataSetChanged();
							System.out.println("4");
							
							mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {  

								@Override  
								public void onItemClick(AdapterView<?> adapter, View view, int  
										position, long id) {  
									Company.PostItem postItem = list.data.get(position - 1);
								}  
							});  
							
						} else {
							sjAdapter = new SeekJobAdapter(getApplicationContext(),itemList);
							mListview.setAdapter(sjAdapter);
						}
						

					break;
				}
				super.handleMessage(msg);
			}
		};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job);	
		
		mListview = (PullPushRefreshListView) findViewById(R.id.joblist);
		tv_hot = (TextView) findViewById(R.id.hotjob);
		tv_all = (TextView) findViewById(R.id.alljob);

		// Created here, before onResume triggers the first request, so the handler always has a
		// list to clear.
		itemList = new ArrayList<Company.PostItem>();
		
		findViewById(R.id.backjob).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	
	//获得招聘列表
	public void getPostList(){

		Map<String, String> param = new HashMap<String, String>();
		
		HttpUtils hu = new HttpUtils();
		hu.send(HttpRequest.HttpMethod.POST, RequestUrl.url + RequestInterface.URL_POSTLIST,
				ParamUtil.getSigAndParam(param),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println(error);
						Toast.makeText(getApplicationContext(), "服务器数据获取失败！", Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						try {
							
							JSONObject object = new JSONObject(responseInfo.result);
							
							list.code = object.getString("code");
							list.info = object.getString("info");
							
							// Built in full before being assigned to list.data, so a parse error
							// partway through keeps the earlier data rather than a partial list.
							List<Company.PostItem> listPost = new ArrayList<Company.PostItem>(); 
							JSONArray jsonArray = object.getJSONArray("data");
							for(int i=0;i<jsonArray.length();i++){
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								Company.PostItem post = new Company.PostItem();
								post.companyname = jsonObject.getString("companyname");
								post.location = jsonObject.getString("location");
								// Every job copies its company's name and location. For example, a
								// company "A" at "B" with two jobs gives one PostItem whose two
								// Postseedlist entries both read "A" and "B".
								JSONArray jsonArrayJob = jsonObject.getJSONArray("jobs");
								List<Postseedlist> listJob = new ArrayList<Postseedlist>();
								for(int j=0;j<jsonArrayJob.length();j++){
									JSONObject jsonObjectJob =jsonArrayJob.getJSONObject(j);
									Postseedlist job = new Postseedlist();
									job.title = jsonObjectJob.getString("title");
									job.wage = jsonObjectJob.getString("wage");
									job.sex_req = jsonObjectJob.getString("sex_req");
									job.age_req = jsonObjectJob.getString("age_req");
									job.companyname = post.companyname;
									job.location = post.location;
									listJob.add(job);
								}
								post.seed = listJob;
								listPost.add(post);
							}
							list.data = listPost;
						}
						catch (JSONException e) {
							e.printStackTrace();
						}
						
						
						Log.i("response----->",responseInfo.result);
						// The message is still sent after a parse error. On the first load
						// list.data is then null and the empty branch runs; later, the previous
						// data is shown again.
						if (list.data != null) {
							System.out.println(list.data.toString());
						}
						Message msg = new Message();
						msg.what = 1;
						handle.sendMessage(msg);
					}

				});
	}
	
	
	
	@Override
	public void onResume() {
		// A request is sent on every return to the foreground, including the first start right
		// after onCreate, so the list is reloaded each time.
		getPostList();
		MobclickAgent.onResume(this);
		super.onResume();
	}
}
