/*
 * Shows a paged list of job posts fetched from the server, filtered by city, town, work type, sort
 * order and keyword, with pull-to-refresh, load-more, a timed image carousel and a single location
 * reading used for nearby sorting. Click handlers, popups and onResume write filter flags into
 * shared preferences and set the paging fields, then call getPostList, which builds the request
 * from those flags and parses the answer into the shared list, typelist, citylist and piclist
 * objects. The parser then sends message 1 to handle, which replaces the shown list on a page-1
 * answer and otherwise appends and advances page. The fields page, jiazai, resetPage and
 * filterReloads together decide which page is requested and when load-more may run.
 */
package com.valsavik.cattlejob.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.valsavik.cattlejob.app.CattleJobApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valsavik.cattlejob.R;
import com.valsavik.cattlejob.adapter.NormalAdapter;
import com.valsavik.cattlejob.adapter.SeekJobAdapter;
import com.valsavik.cattlejob.app.BaseActivity;
import com.valsavik.cattlejob.entity.Company;
import com.valsavik.cattlejob.entity.NormalModel;
import com.valsavik.cattlejob.entity.Postseedlist;
import com.valsavik.cattlejob.entity.WorktypesE;
import com.valsavik.cattlejob.util.NetworkUtil;
import com.valsavik.cattlejob.util.ParamUtil;
import com.valsavik.cattlejob.util.RequestInterface;
import com.valsavik.cattlejob.util.RequestUrl;
import com.valsavik.cattlejob.util.SharedPreferencesUtil;
import com.valsavik.cattlejob.view.DialogProcess;
import com.valsavik.cattlejob.view.PullPushRefreshListView;
import com.valsavik.cattlejob.view.ViewDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找活
 */
public class Activity_SeekJob extends BaseActivity implements PullPushRefreshListView.OnRefreshListener,
		PullPushRefreshListView.OnLoadMoreListener, AMapLocationListener {
	private ImageView ivMap;
	/**
	 * Set to null by stopLocation; onResume starts locating again only while this is null and no
	 * location has arrived yet.
	 */
	private LocationManagerProxy aMapLocManager = null;
	/**
	 * Holds the first location received; once non-null, onResume does not restart locating.
	 */
	private AMapLocation aMapLocation;
	/**
	 * Next page number to request; refresh, search and every filter action set it back to 1, and
	 * the handler raises it by one after each successful later page.
	 */
	private int page;
	private PullPushRefreshListView mListview;
	private ListView normal;
	private SeekJobAdapter sjAdapter;
	private LinearLayout ll_hot;
	private LinearLayout ll_all;
	private ImageView iv_sear;
	private EditText et_sear;
	/**
	 * "1" makes the next getPostList send the keyword from the search box; getPostList sets it
	 * back to "0" right away, so only that one request carries the keyword.
	 */
	private String sear = "0";
	/**
	 * Receives code, info and the parsed posts of the latest post-list answer; the handler reads
	 * list.code to tell success ("0") from an empty result ("1").
	 */
	private Company list = new Company();
	/**
	 * Work types from the latest answer; a non-null data list is what lets the handler refill the
	 * job-type and city popups.
	 */
	private WorktypesE typelist = new WorktypesE();
	/**
	 * Carousel entries from the "flash" array; each item uses pic, pic_postid and pic_newid only.
	 */
	private WorktypesE piclist = new WorktypesE();
	/**
	 * Filled once in onCreate with the fixed sort choices; its worktypeid field carries the sort
	 * id sent to the server.
	 */
	private WorktypesE sortlist = new WorktypesE();
	/**
	 * Towns of the chosen city, filled by getTownList and copied into townitemList by message 3.
	 */
	private WorktypesE townlist = new WorktypesE();
	private WorktypesE citylist = new WorktypesE();
	/**
	 * Backing list handed to each new SeekJobAdapter; the handler clears it for page-1 answers and
	 * appends to it for later pages.
	 */
	private List<Company.PostItem> itemList;
	/**
	 * Shown by the job-type popup; emptied at the start of every getPostList and refilled by the
	 * handler, so repeated loads do not stack duplicate types.
	 */
	private List<WorktypesE.WorktypesItem> typeitemList = new ArrayList<WorktypesE.WorktypesItem>();
	private List<WorktypesE.WorktypesItem> sortitemList = new ArrayList<WorktypesE.WorktypesItem>();
	private List<WorktypesE.WorktypesItem> townitemList = new ArrayList<WorktypesE.WorktypesItem>();
	/**
	 * Shown by the city popup; filled once from an answer while citylimit is "" and left as is
	 * afterwards.
	 */
	private List<WorktypesE.WorktypesItem> cityitemList = new ArrayList<WorktypesE.WorktypesItem>();
	/**
	 * Shared-preferences store for the filter state (choicecity, chooosetown, chooosesort,
	 * chooosetype and their values) that getPostList reads on each request.
	 */
	private SharedPreferencesUtil spf;
	/**
	 * Becomes "1" on the first load-more and stays "1"; getPostList then uses resetPage to tell a
	 * reset page-1 request from a load-more with page still at 1.
	 */
	private String jiazai = "";// 是否加载更多
	/**
	 * "1" means the next request must fetch page 1 even though jiazai is "1"; getPostList sets it
	 * back to "0" once it has chosen the page.
	 */
	private String resetPage = "0";
	private TextView tv_city;
	private TextView tv_town;
	private TextView tv_gangwei;
	private TextView tv_paixu;
	/**
	 * Shown in onCreate and dismissed by the first post-list answer, success or failure; setting
	 * it to null afterwards lets later answers skip the dismiss.
	 */
	private DialogProcess dialogProcess = null;
	
//轮播图片
	private ViewGroup main, group;//容器
	private ImageView imageView;//容器插件
	/**
	 * One indicator dot per carousel page, indexed like pageViews.
	 */
	private ImageView[] imageViews;//容器
	/**
	 * Latitude and longitude as decimal strings from the location result; both stay "" until a
	 * location arrives and are sent together with any sort choice.
	 */
	private String lat; 
	private String lng; 
	/**
	 * "" means the city list still has to be cleared and refilled from the next answer; the
	 * handler sets it to "1" after filling it.
	 */
	private String citylimit;
	private String loadlimit;
	/**
	 * "1" until the carousel is built from the first answer that carries work types, then "";
	 * ViewPagerTask advances pages only once it is "".
	 */
	private String lbt;
	/**
	 * Index of the carousel page shown, written by user swipes and by ViewPagerTask.
	 */
	private int currentItem;
	/**
	 * Incremented by every filter, city or nearby action and reset by the page-1 answer. onLoadMore
	 * does nothing while this is exactly 1, that is while one such action's reload is pending.
	 */
	private int filterReloads;
	private ArrayList<View> pageViews;
	private ViewPager viewPager;
	/**
	 * Timer that runs ViewPagerTask every five seconds; created with the carousel and shut down in
	 * onDestroy.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The progress dialog covers the screen until the first list answer or failure arrives.
		dialogProcess = new DialogProcess(this);
		dialogProcess.show();
		page = 1;
		lbt = "1";
		lat=""; 
		lng=""; 
		citylimit="";
		loadlimit="1";
		currentItem=0;
		filterReloads=0;
		spf = new SharedPreferencesUtil(this);
		// Filter flags are blanked on every start so a previous run's choices do not shape the
		// first request.
		spf.putString("cityid", "");
		spf.putString("chooosetown", "");
		spf.putString("chooosesort", "");
		spf.putString("chooosetype", "");
		spf.putString("choicecity","");
		LayoutInflater inflater = getLayoutInflater();
		itemList = new ArrayList<Company.PostItem>();
		// The root is inflated by hand rather than by layout id so that main can be kept for later
		// lookups of the indicator container.
		main = (ViewGroup) inflater.inflate(R.layout.activity_seekjob, null);
		//图片轮播
		viewPager=(ViewPager) main.findViewById(R.id.guidePages);
		
		setContentView(main);
		autoUpdate();
		ll_hot = (LinearLayout) findViewById(R.id.ll_hot);
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		ll_hot.setOnClickListener(mClickListener);
		ll_all.setOnClickListener(mClickListener);
		iv_sear = (ImageView) findViewById(R.id.iv_sear);
		et_sear = (EditText) findViewById(R.id.et_sear);
		iv_sear.setOnClickListener(mClickListener);

		tv_town= (TextView) findViewById(R.id.tvtown);
		tv_gangwei= (TextView) findViewById(R.id.tvgangwei);
		tv_paixu= (TextView) findViewById(R.id.tvpaixu);
		tv_city= (TextView) this.findViewById(R.id.local_city);
		tv_city.setOnClickListener(mClickListener);
		this.findViewById(R.id.region).setOnClickListener(mClickListener);
		this.findViewById(R.id.jobs).setOnClickListener(mClickListener);
		this.findViewById(R.id.sort).setOnClickListener(mClickListener);
		this.findViewById(R.id.local_city_arrd).setOnClickListener(mClickListener);
		mListview = (PullPushRefreshListView) findViewById(R.id.listview);
		spf.putString("cityname", "全国");
		// Only the wage entry (id "1") and the default entry (id "") are added, so the sort popup
		// shows those two; picking the default sends an empty sort value.
		List<WorktypesE.WorktypesItem> listsort=new ArrayList<WorktypesE.WorktypesItem>();
		WorktypesE.WorktypesItem sort1=new WorktypesE.WorktypesItem();
		WorktypesE.WorktypesItem sort2=new WorktypesE.WorktypesItem();
		WorktypesE.WorktypesItem sort3=new WorktypesE.WorktypesItem();
		WorktypesE.WorktypesItem sort4=new WorktypesE.WorktypesItem();
		sort1.typename="评分排序";
		sort1.worktypeid="2";
		sort2.typename="工资排序";
		sort2.worktypeid="1";
		sort4.typename="附近排序";
		sort4.worktypeid="4";
		sort3.typename="默认排序";
		sort3.worktypeid="";
		listsort.add(sort2);
		listsort.add(sort3);
		sortlist.data=listsort;
		sortitemList.addAll(sortlist.data);
		ivMap = (ImageView) findViewById(R.id.iv_activity_seekjob_map);
		ivMap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Activity_SeekJob.this,com.valsavik.cattlejob.MapDingActivity.class);
				startActivity(intent);
			}
		});
		// Location results come back through onLocationChanged(AMapLocation), which stores the
		// coordinates and stops locating after the first one.
		aMapLocManager = LocationManagerProxy.getInstance(this);
		//每2000毫秒或移动>=10米请求定位一次
		aMapLocManager.requestLocationData(
				"lbs", 2000, 10, this);
		// The first load is started from a new thread; getPostList itself posts asynchronously,
		// and the parsed result reaches the list through handle.
		Thread t1 = new Thread(new Runnable() {
			@Override
			public void run() {
				getPostList();
			}
		});
		t1.start();
	}

	/**
	 * Builds the request from the preference flags and the paging fields, posts it, parses the
	 * JSON into the shared entity objects and signals handle with message 1, even when parsing
	 * failed.
	 */
	public void getPostList() {
		Map<String, String> map = new HashMap<String, String>();

		if (sear == "1") {
			map.put("keyword", et_sear.getText().toString().trim());
			sear = "0";
		}
		// The city is sent on every request; it is "" until a city is chosen or after the
		// nationwide choice is cleared in onResume.
		map.put("city",spf.getString("choicecity", ""));
		if(spf.getString("chooosetown", "").equals("1"))
		{
			// The catch-all town entry is sent as an empty town value instead of its label.
			if (spf.getString("townname", "").equals("全部"))
			{
				map.put("town", "");
			}
			else
			{
				map.put("town", spf.getString("townname", ""));
			}
		}
		// Sort is sent with the current coordinates. Nearby sort (id "4") is one-shot: its flag is
		// cleared after this request, so the following load-more requests go without sort, lat and
		// lng.
		if (spf.getString("chooosesort", "").equals("1"))
		{
			map.put("sort", spf.getString("sortid",""));
			map.put("lng", lng);
			map.put("lat", lat);
			if (spf.getString("sortid","").equals("4"))
			{
				spf.putString("chooosesort","");
			}
		}
		if (spf.getString("chooosetype", "").equals("1"))
			map.put("worktypeid",spf.getString("worktypeid", ""));

		// Page to request. With no load-more yet, page is sent as is. After a reset (resetPage
		// "1") page 1 is sent once. On a later load-more with page still 1, page 2 is sent. Example: first
		// load sends 1; load-more sends 2 and sets page to 2; on success the handler raises it to
		// 3, so the next load-more sends 3.
		if (jiazai.equals("1")) {
			if (page == 1)
			{
				System.out.println("jiazai 1 page 1");
				if (resetPage.equals("0")) 
				{
					System.out.println("jiazai 1 cs0");
					map.put("page", "2");
					page = 2;
				}
				else
				{
					System.out.println("jiazai 1 cs!=0");
					map.put("page", "1");
					resetPage="0";
				}
			}
			else
			{
				map.put("page", String.valueOf(page));
			}
		}
		else
		{
			map.put("page", String.valueOf(page));
			resetPage="0";
		}

		// Cleared before the request because the handler appends to this list on every answer that
		// carries work types.
		typeitemList.clear();
		// Cleared in the same citylimit state in which the handler refills it, so the city list is
		// rebuilt rather than doubled.
		if (citylimit.equals(""))
		{
			System.out.println("city clear560");
			cityitemList.clear();
		}
		System.out.println(map);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, RequestUrl.url
				+ RequestInterface.URL_POSTLIST, ParamUtil.getSigAndParam(map),new RequestCallBack<String>() {
					// A failure leaves the shown list and page as they are, so the same page can be
					// loaded again.
					public void onFailure(HttpException error, String msg) {
						if (dialogProcess != null) {
							dialogProcess.dismiss();
							dialogProcess = null;
						}
						Toast.makeText(Activity_SeekJob.this,"服务器数据获取失败！", Toast.LENGTH_SHORT).show();
						// Ends a refresh or a load-more alike and lets load-more fire again.
						mListview.onRefreshComplete(true);
					}
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// code and info are copied into both typelist and list;
							// JSONObject.getString throws JSONException if a key is missing, which
							// skips the rest of the parse.
							JSONObject j = new JSONObject(responseInfo.result);
							typelist.code = j.getString("code");
							typelist.info = j.getString("info");
							list.code = j.getString("code");
							list.info = j.getString("info");

							// Results are built in local lists and published to the shared fields
							// only at the end, so a JSONException part-way leaves the shared
							// fields with the previous answer's data.
							List<Company.PostItem> listPost = new ArrayList<Company.PostItem>();
							List<WorktypesE.WorktypesItem> listType = new ArrayList<WorktypesE.WorktypesItem>();
							List<WorktypesE.WorktypesItem> listcity = new ArrayList<WorktypesE.WorktypesItem>();
							List<WorktypesE.WorktypesItem> listpic = new ArrayList<WorktypesE.WorktypesItem>();
							JSONObject jsonobj = j.getJSONObject("data");
							// Errors while reading "works" are swallowed here: posts parsed before
							// the error are kept and parsing goes on with worktypes, so a missing
							// "works" array yields an empty post list.
							try{
							JSONArray jsob = jsonobj.getJSONArray("works");
							for (int i = 0; i < jsob.length(); i++) 
							{
								JSONObject jo = jsob.getJSONObject(i);
								Company.PostItem post = new Company.PostItem();
								post.companyname = jo.getString("companyname");
								post.city = jo.getString("city");
								post.town = jo.getString("town");
								post.address = jo.getString("address");
								post.companyid = jo.getString("companyid");
								post.pic = jo.getString("pic");
								post.latY= jo.getString("laty");//纬度
								post.lngX= jo.getString("lngx");//经度
								JSONArray jsoba = jo.getJSONArray("jobs");
								List<Postseedlist> listJob = new ArrayList<Postseedlist>();
								for (int j1 = 0; j1 < jsoba.length(); j1++) 
								{
									JSONObject job = jsoba.getJSONObject(j1);
									Postseedlist postseed = new Postseedlist();
									postseed.postid = job.getString("postid");
									postseed.title = job.getString("title");
									postseed.wage = job.getString("wage");
									postseed.sex_req = job.getString("sex_req");
									postseed.age_req = job.getString("age_req");
									postseed.edu_req = job.getString("edu_req");
									postseed.classify = job.getString("classify");
									postseed.browse_num = job.getString("browse_num");
									postseed.enroll_num = job.getString("enroll_num");
									// Every job carries its company's name, place, picture and
									// coordinates, so a single job row can be shown without its
									// company object.
									postseed.companyname = post.companyname;
									postseed.city = post.city;
									postseed.town = post.town;
									postseed.address = post.address;
									postseed.pic = post.pic;
									postseed.companyid = post.companyid;
									
									postseed.lngX= post.lngX;//经度
									postseed.latY = post.latY;//纬度
									listJob.add(postseed);
								}
								post.seed = listJob;
								listPost.add(post);
							}}catch(Exception e)
							{
								
							}
							
							JSONArray jsob2 = jsonobj.getJSONArray("worktypes");
							for (int i2 = 0; i2 < jsob2.length(); i2++) 
							{
								JSONObject jo2 = jsob2.getJSONObject(i2);

								WorktypesE.WorktypesItem item = new WorktypesE.WorktypesItem();
								item.worktypeid = jo2.getString("worktypeid");
								item.typename = jo2.getString("typename");
								listType.add(item);
							}
							// A catch-all job-type entry is appended after the server's types; its
							// worktypeid is left unset.
							WorktypesE.WorktypesItem item = new WorktypesE.WorktypesItem();
							item.typename = "全部岗位";
							listType.add(item);

							//轮播图片
							JSONArray jsopic = jsonobj.getJSONArray("flash");
							for (int i3 = 0; i3 < jsopic.length(); i3++) 
							{
								JSONObject jo3 = jsopic.getJSONObject(i3);

								WorktypesE.WorktypesItem item2 = new WorktypesE.WorktypesItem();
								item2.pic = jo3.getString("pic");
								item2.pic_postid = jo3.getString("postid");
								item2.pic_newid = jo3.getString("newid");
								listpic.add(item2);
							}
							
							//城市列表
							JSONArray jsocity = jsonobj.getJSONArray("citys");
							for (int i4 = 0; i4 < jsocity.length(); i4++) 
							{
								WorktypesE.WorktypesItem item3 = new WorktypesE.WorktypesItem();
								item3.typename = jsocity.getString(i4);

								listcity.add(item3);
							}
							WorktypesE.WorktypesItem item3 = new WorktypesE.WorktypesItem();
							item3.typename = "全国";
							listcity.add(item3);

							citylist.data = listcity;
							list.data = listPost;
							typelist.data = listType;
							piclist.data = listpic;
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The progress dialog is dismissed whether or not parsing succeeded.
						if (dialogProcess != null) {
							dialogProcess.dismiss();
							dialogProcess = null;
						}

						Log.i("response----->", responseInfo.result);
						// Message 1 goes out even after a JSONException, so the handler re-renders
						// from whatever the shared fields hold.
						Message msg = new Message();
						msg.what = 1;
						handle.sendMessage(msg);
					}
				});
	}

	/**
	 * Requests page 1 and keeps only towns whose cityid equals the stored cityid; for example,
	 * with cityid "5" stored, a town with cityid "7" is dropped. A catch-all entry is appended and
	 * message 3 copies the result into townitemList.
	 */
	public void getTownList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", "1");
		// Emptied before the request because message 3 appends; on a failed request the list stays
		// empty.
		townitemList.clear();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, RequestUrl.url
				+ RequestInterface.URL_POSTLIST, ParamUtil.getSigAndParam(map),new RequestCallBack<String>() {
					// Failures are ignored, so no message 3 is sent and the town popup shows
					// nothing.
					public void onFailure(HttpException error, String msg) {
					}
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject j = new JSONObject(responseInfo.result);
							typelist.code = j.getString("code");
							typelist.info = j.getString("info");
							list.info = j.getString("info");

							List<WorktypesE.WorktypesItem> listtown = new ArrayList<WorktypesE.WorktypesItem>();
							JSONObject jsonobj = j.getJSONObject("data");
							JSONArray jsob2 = jsonobj.getJSONArray("towns");
							for (int i2 = 0; i2 < jsob2.length(); i2++) {
								JSONObject jo2 = jsob2.getJSONObject(i2);
								if (jo2.getString("cityid").equals(spf.getString("cityid", "")))
								{
									WorktypesE.WorktypesItem item = new WorktypesE.WorktypesItem();
									item.worktypeid = jo2.getString("cityid");
									item.typename = jo2.getString("town");
									listtown.add(item);
								}
							}
							WorktypesE.WorktypesItem item = new WorktypesE.WorktypesItem();
							item.typename = "全部";
							listtown.add(item);
							townlist.data = listtown;
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Message msg = new Message();
						msg.what = 3;
						handle.sendMessage(msg);
					}
				});
	}

	/**
	 * Handles message 1 (post-list answer), 3 (town list ready) and 4 (carousel step); it is
	 * created on the main thread during construction, so its work runs there.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Page-1 answers, from the first load, refresh, search or a filter, rebuild the
				// adapter around itemList; later pages only append.
				if (page == 1) {
					mListview.onRefreshComplete(true);
					mListview.setEmptyView(findViewById(R.id.empty_view));
					// A page-1 answer replaces the list; it is emptied only now, so the shown list
					// never changes unseen. Code "1" is treated as an empty result.
					itemList.clear();
					// The filter's own reload is in, so load-more may follow.
					filterReloads = 0;
					if (list.code.equals("1")) {
						Toast.makeText(Activity_SeekJob.this,"共找到0个结果！", Toast.LENGTH_SHORT).show();
						sjAdapter = new SeekJobAdapter(getApplicationContext(),itemList);
						mListview.setAdapter(sjAdapter);
					} else {
						// list.data stays null until a parse has reached the end at least once;
						// the list is then shown empty.
						if (list.data != null) {
							itemList.addAll(list.data);
							System.out.println("itemlistsize:");
							System.out.println(itemList.size());
							sjAdapter = new SeekJobAdapter(getApplicationContext(),itemList);
							mListview.setAdapter(sjAdapter);
						} else {
							sjAdapter = new SeekJobAdapter(getApplicationContext(),itemList);
							mListview.setAdapter(sjAdapter);
						}
					}
					// Refresh and load-more listeners are attached only after the first answer, so
					// neither can fire before the initial load has finished.
					mListview.setOnLoadMoreListener(Activity_SeekJob.this);
					mListview.setOnRefreshListener(Activity_SeekJob.this);
					if (typelist.data !=null)
					{
						if (citylimit.equals(""))
						{
							cityitemList.addAll(citylist.data);
							System.out.println("city add154");
							citylimit = "1";
						}
						typeitemList.addAll(typelist.data);
						//图片轮播
						if (lbt.equals("1"))
						{
							scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
							// First step after five seconds, then five seconds after each step
							// ends.
							scheduledExecutorService.scheduleWithFixedDelay(new  ViewPagerTask(), 5, 5,  TimeUnit.SECONDS); 
							
							pageViews = new ArrayList<View>();
							// One full-size page per carousel entry; the image arrives later
							// through a queued image request.
							for (int m =0; m<piclist.data.size();m++){
							final int index = m;
							ViewGroup.LayoutParams ltp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
							LinearLayout linearLayout = new LinearLayout(Activity_SeekJob.this);
							final ImageView iv = new ImageView(Activity_SeekJob.this);
							iv.setScaleType(ImageView.ScaleType.FIT_XY);
							
							//对图片进行处理
							RequestQueue mQueue = CattleJobApplication.getRequestQueue(Activity_SeekJob.this);
							System.out.println(piclist.data.get(m).pic);
							String url = piclist.data.get(m).pic;
					        // Width and height limits of 0 load the bitmap without downscaling;
					        // RGB_565 halves memory per pixel compared with ARGB_8888.
					        ImageRequest imageRequest = new ImageRequest(
					                url,
					                new Response.Listener<Bitmap>() {
					                    @Override
					                    public void onResponse(Bitmap response) {
					                    	iv.setImageBitmap(response);
					                    	//设置监听点击事件
					                    	iv.setOnClickListener(new View.OnClickListener(){

												@Override
												public void onClick(View v) {
													// An empty pic_postid with a non-empty pic_newid
													// opens the news detail; a non-empty pic_postid
													// opens the job detail; with both empty nothing
													// opens.
													if(piclist.data.get(index).pic_postid.equals("")){
														if(!piclist.data.get(index).pic_newid.equals("")){
															Intent intent = new Intent(Activity_SeekJob.this, Newsdetail.class);
															intent.putExtra("newid", piclist.data.get(index).pic_newid);
															startActivity(intent);
														}
														else
															System.out.println("为空不跳");
													}else{
														System.out.println(piclist.data.get(index).pic_postid);
														Intent intent = new Intent(Activity_SeekJob.this, Activity_SeekJobDetal.class);
														intent.putExtra("postid", piclist.data.get(index).pic_postid);
														startActivity(intent);
														
													}
												}
					                    		
					                    	});
					                    }
					                }, 
					                0, 0,
					                Bitmap.Config.RGB_565,
					                new Response.ErrorListener() {
					                    @Override
					                    public void onErrorResponse(VolleyError error) {
					                    	iv.setImageResource(R.drawable.example);
					                    }
					                });
					        mQueue.add(imageRequest);
							
							linearLayout.addView(iv,ltp);
							pageViews.add(linearLayout);
							}
							
							imageViews = new ImageView[pageViews.size()];
							group = (ViewGroup) main.findViewById(R.id.viewGroup);
							for (int i = 0; i < pageViews.size(); i++) {
								imageView = new ImageView(Activity_SeekJob.this);
								imageView.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
								imageView.setPadding(20, 0, 20, 0);
								imageViews[i] = imageView;
								// The first dot starts with ic_indicator_normal and the rest with
								// ic_indicator_selected, the same pattern onPageSelected applies
								// to the page shown.
								if (i == 0) {
									imageViews[i].setBackgroundResource(R.drawable.ic_indicator_normal);
								} else {
									imageViews[i].setBackgroundResource(R.drawable.ic_indicator_selected);
								}
								
								group.addView(imageViews[i]);
							}
							
							viewPager.setAdapter(new GuidePageAdapter());
							viewPager.setOnPageChangeListener(new GuidePageChangeListener());
							// Marks the carousel as built, which also lets ViewPagerTask start
							// moving pages.
							lbt="";
						}
						
					}
				}
				else
				{
					// Answers to later pages also refill the work types, since getPostList emptied
					// typeitemList before sending.
					if (typelist.data != null) {
						if (citylimit.equals(""))
						{
							cityitemList.addAll(citylist.data);
							System.out.println("city add232");
							citylimit = "1";
						}
						typeitemList.addAll(typelist.data);
					}
					mListview.onRefreshComplete(true);
					// Only code "0" counts as more data. Example: a load-more that sent page 2 and
					// gets code "0" appends its posts and leaves page at 3; any other code turns
					// load-more off.
					if (list.code.equals("0")) {
						page++;
						itemList.addAll(list.data);
						sjAdapter.onDataChange(itemList);
						mListview.onLoadMoreComplete();
						mListview.setLoadMoreable(true);
					} else {
						mListview.setLoadMoreable(false);
					}
					
				}
				break;
				case 4:
					// currentItem has already been advanced by ViewPagerTask; moving the pager
					// here keeps the view change on the handler's thread.
					viewPager.setCurrentItem(currentItem);
					break;
			case 3:
				townitemList.addAll(townlist.data);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Routes the screen's buttons; actions that reload the list count themselves in filterReloads
	 * so onLoadMore can hold off until their page-1 answer.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_hot:
				// 推荐
				startActivity(new Intent(Activity_SeekJob.this,
						Activity_HotJob.class).putExtra("isHot", true));
				break;
			case R.id.ll_all:
				// 全部
				startActivity(new Intent(Activity_SeekJob.this,
						Activity_HotJob.class).putExtra("isAll", true));
				break;
			case R.id.region:
				// The region button switches to nearby sort (id "4") with the current coordinates
				// and reloads from page 1.
				spf.putString("chooosesort", "1");
				spf.putString("sortid", "4");
				resetPage = "1";
				page = 1;
				loadlimit="";
				filterReloads+=1;
				getPostList();
				break;
			case R.id.jobs:
				showPopupWindowDate(Activity_SeekJob.this, R.id.jobs);
				break;
			case R.id.sort:
				showPopupWindowsort(Activity_SeekJob.this, R.id.sort);
				break;
			case R.id.local_city://选择城市
				// The reload for a new city happens in onResume when the city screen returns with
				// choicecity set.
				filterReloads+=1;
				Activity_SeekJob.this
				.startActivity(new Intent(Activity_SeekJob.this,
						Activity_ChoiceCity.class));
				break;
			case R.id.local_city_arrd:
				filterReloads+=1;
				Activity_SeekJob.this
				.startActivity(new Intent(Activity_SeekJob.this,
						Activity_ChoiceCity.class));
				break;
			case R.id.iv_sear:
				// An empty or blank box only shows a hint; otherwise the keyword is sent once with
				// page 1.
				if (!et_sear.getText().toString().trim().equals("")) {
					sear = "1";
					resetPage = "1";
					page = 1;
					getPostList();

				}
				else
					Toast.makeText(Activity_SeekJob.this,"请输入搜索关键字！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 岗位选择
	 * 
	 * @param context
	 * @param id
	 */
	public void showPopupWindowDate(Context context, int id) {
		// Lists typeitemList under the region button; a pick stores the work-type flag and id,
		// shows its name, and reloads from page 1.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopupWindow = inflater.inflate(R.layout.normalpopu, null, false);
		final PopupWindow pw = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.update();
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.showAsDropDown(findViewById(R.id.region), 0, 0);
		normal = (ListView) vPopupWindow.findViewById(R.id.normallist);
		NormalAdapter norAdapter = new NormalAdapter(getApplicationContext(),typeitemList);
		normal.setAdapter(norAdapter);
		// 绑定监听器
		normal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				spf.putString("chooosetype", "1");
				spf.putString("worktypeid", typeitemList.get(position).worktypeid);
				tv_gangwei.setText(typeitemList.get(position).typename);
				resetPage = "1";
				page = 1;
				loadlimit="";
				filterReloads+=1;
				getPostList();
				pw.dismiss();
			}
		});

	}

	/**
	 * 排序选择
	 * 
	 * @param context
	 * @param id
	 */
	public void showPopupWindowsort(Context context, int id) {
		// Lists the sort choices under the sort button; a pick stores the sort flag and id, shows
		// its name, and reloads from page 1.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopupWindow = inflater.inflate(R.layout.normalpopu, null, false);
		final PopupWindow pw = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.update();
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.showAsDropDown(findViewById(R.id.sort), 0, 0);
		normal = (ListView) vPopupWindow.findViewById(R.id.normallist);
		NormalAdapter norAdapter = new NormalAdapter(getApplicationContext(),sortitemList);
		normal.setAdapter(norAdapter);
		// 绑定监听器
		normal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				spf.putString("chooosesort", "1");
				spf.putString("sortid", sortitemList.get(position).worktypeid);
				tv_paixu.setText(sortitemList.get(position).typename);
				resetPage = "1";
				page = 1;
				loadlimit="";
				filterReloads+=1;
				getPostList();
				pw.dismiss();
			}
		});

	}

	/**
	 * 地区选择
	 * 
	 * @param context
	 * @param id
	 */
	public void showPopupWindowtown(Context context, int id) {
		// Lists townitemList under the region button; a pick stores the town flag, id and name,
		// which getPostList then sends as the town filter on a page-1 reload.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopupWindow = inflater.inflate(R.layout.normalpopu, null, false);
		final PopupWindow pw = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.update();
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.showAsDropDown(findViewById(R.id.region), 0, 0);
		normal = (ListView) vPopupWindow.findViewById(R.id.normallist);
		NormalAdapter norAdapter = new NormalAdapter(getApplicationContext(), townitemList);
		normal.setAdapter(norAdapter);
		// 绑定监听器
		normal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				spf.putString("chooosetown", "1");
				spf.putString("townid", townitemList.get(position).worktypeid);
				spf.putString("townname", townitemList.get(position).typename);
				tv_town.setText(townitemList.get(position).typename);
				resetPage = "1";
				page = 1;
				loadlimit="";
				filterReloads+=1;
				getPostList();
				pw.dismiss();
			}
		});

	}

	/**
	 * 所在城市选择
	 * 
	 * @param context
	 * @param id
	 */
	public void showPopupWindowcity(Context context, int id) {
		// Lists cityitemList under the title bar; a pick stores the city name and id, resets the
		// town label and stored town name, and sets citylimit to "" so the next answer rebuilds
		// the city list.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopupWindow = inflater.inflate(R.layout.normalpopu, null, false);
		final PopupWindow pw = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.update();
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.showAsDropDown(findViewById(R.id.main_title), 0, 0);
		normal = (ListView) vPopupWindow.findViewById(R.id.normallist);
		NormalAdapter norAdapter = new NormalAdapter(getApplicationContext(),cityitemList);
		normal.setAdapter(norAdapter);
		// 绑定监听器
		normal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				citylimit="";
				spf.putString("chooosecity", "1");
				spf.putString("cityname",cityitemList.get(position).typename);
				tv_city.setText(cityitemList.get(position).typename);
				tv_town.setText("全部");
				spf.putString("cityid", cityitemList.get(position).worktypeid);
				spf.putString("townname", "");

				resetPage = "1";
				page = 1;
				loadlimit="";
				filterReloads+=1;
				getPostList();
				pw.dismiss();
			}
		});

	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param strings
	 */
	private List<NormalModel> filledData(String[] strings) {
		// Wraps each string, in order, in a NormalModel with that name; an empty array gives an
		// empty list.
		List<NormalModel> mSortList = new ArrayList<NormalModel>();

		for (int i = 0; i < strings.length; i++) {
			NormalModel sortModel = new NormalModel();
			sortModel.setName(strings[i]);
			mSortList.add(sortModel);

		}
		return mSortList;

	}
	@Override
	public void onResume() {
		// Paused before the first fix: locating starts again.
		if (aMapLocManager == null && aMapLocation == null) {
			aMapLocManager = LocationManagerProxy.getInstance(this);
			aMapLocManager.requestLocationData("lbs", 2000, 10, this);
		}
		// Each resume asks the server whether the logged-in user has something to rate.
		checkAssess();
		// Without a network only a notice is shown; the reload below is still attempted.
		if (!NetworkUtil.isConnect(this)) {
			Toast.makeText(this,"无网络连接！", Toast.LENGTH_SHORT).show();
		}
		// A city picked on the city screen triggers a reload from page 1, once: a city that is
		// already shown loads nothing again. On the first resume it is still "" from onCreate, so
		// no second load starts.
		String city = spf.getString("choicecity", "");
		if(city.equals("全国") || !city.equals("") && !city.equals(tv_city.getText().toString()))
		{
			// The nationwide choice is stored back as "" so that later requests send an empty
			// city.
			if (spf.getString("choicecity", "").equals("全国"))
			{
				spf.putString("choicecity","");
				tv_city.setText("全国");
			}
			else
			{
				// A real city is also kept under hiscity before being shown.
				spf.putString("hiscity", spf.getString("choicecity", ""));
				tv_city.setText(spf.getString("choicecity", "全国"));
			}
			resetPage = "1";
			page = 1;
			getPostList();
		}
		// Analytics session tracking is paired with this resume.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	/**
	 * The rating prompt shown by checkAssess; set to null when either button dismisses it.
	 */
	private ViewDialog dialog = null;
	private void checkAssess() {
		// Nothing is requested when no user_id is stored.
		final String userId = new SharedPreferencesUtil(this).getString(
				"user_id", "");
		if (!"".equals(userId)) {
			StringRequest stringRequest = new StringRequest(Request.Method.POST,
					RequestUrl.url + RequestInterface.URL_CheckAssess,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject jsonObject = new JSONObject(response);
								int code = jsonObject.getInt("code");
								// Code 0 opens the prompt; the cancel button only closes it, the
								// confirm button closes it and opens RateActivity.
								if (code == 0) {
									dialog = new ViewDialog(Activity_SeekJob.this);
									dialog.show();
									TextView tvCancel = (TextView)dialog.findViewById(R.id.tv_view_dialog_cancel);
									tvCancel.setOnClickListener(new android.view.View.OnClickListener() {
										@Override
										public void onClick(View view) {
											if (dialog != null) {
												dialog.dismiss();
												dialog = null;
											}
										}
									});
									TextView tvOk = (TextView)dialog.findViewById(R.id.tv_view_dialog_ok);
									tvOk.setOnClickListener(new android.view.View.OnClickListener() {
										@Override
										public void onClick(View view) {
											if (dialog != null) {
												dialog.dismiss();
												dialog = null;
											}
											//跳转就去评价
											Intent intent = new Intent(
													Activity_SeekJob.this,
													RateActivity.class);
											startActivity(intent);
										}
									});
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
				// Network errors are ignored and no prompt is shown.
				@Override
				public void onErrorResponse(VolleyError volleyError) {
				}
			}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					// user_id is passed through ParamUtil.getRequestParam before it is sent as the
					// form body.
					Map<String, String> params = new HashMap<String, String>();
					params.put("user_id", userId);
					return ParamUtil.getRequestParam(params);
				}
			};
			RequestQueue requestQueue = CattleJobApplication.getRequestQueue(this);
			requestQueue.add(stringRequest);
		}
	}

	/**
	 * Checks for a new app version with the library's own popup turned off; only a status of
	 * UpdateStatus.Yes shows the update dialog.
	 */
	private void autoUpdate() {
		SharedPreferencesUtil sp = new SharedPreferencesUtil(this);
		UmengUpdateAgent.setUpdateAutoPopup(false);

		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case UpdateStatus.Yes:
					// 有更新
	                // 注册更新对话框点击结果监听器
	                UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
	                    @Override
	                    public void onClick(int status) {
	                        // 此处的status等于每一个返回值所对应的数字
	                        switch (status) {
	                            // Button status 5 closes the dialog silently; any other status
	                            // shows an update reminder.
	                            case 5:
	                                break;
	                            default:
	                                Toast.makeText(Activity_SeekJob.this,"发现新版本，请更新应用!", Toast.LENGTH_SHORT).show();
	                                break;
	                        }
	                    }
	                });
					UmengUpdateAgent.showUpdateDialog(Activity_SeekJob.this,
							updateInfo);
					break;
				}
			}
		});
		// The update check runs on each onCreate.
		UmengUpdateAgent.forceUpdate(this);
	}

	@Override
	protected void onDestroy() {
		// The carousel timer stops with the screen.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
		super.onDestroy();
	}

	public void onLoadMore() {
		System.out.println("触发了onLoadMore");
		// Once set, every later page-1 request counts as already having loaded page 1, until a
		// reset sets resetPage.
		jiazai = "1";
		// Example: picking a sort sets filterReloads to 1, so load-more is ignored until the
		// page-1 answer sets it back to 0; at 0 or at 2 and above it runs.
		if (filterReloads!=1)
		{
			getPostList();
			// Load-more stays off until a later page comes back with code "0" and the handler
			// turns it on again.
			mListview.setLoadMoreable(false);
			mListview.setLoadView(true);
		}
	}

	/**
	 * Pull-to-refresh asks for page 1 with the current filters; filterReloads is not changed.
	 */
	public void onRefresh() {
		resetPage = "1";
		page = 1;
		getPostList();
	}

	/**
	 * These listener callbacks do nothing; coordinates come only from the AMapLocation overload
	 * below.
	 */
	public void onLocationChanged(Location arg0) {
		
	}

	public void onProviderDisabled(String arg0) {
		
	}

	public void onProviderEnabled(String arg0) {
		
	}

	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		
	}
	/** amaplocation的location实现该接口 */
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			aMapLocation = amapLocation;
			Double geoLat = amapLocation.getLatitude();
			Double geoLng = amapLocation.getLongitude();
			System.out.println(amapLocation.getCity());
			String cityCode = "";
			String desc = "";
			Bundle locBundle = amapLocation.getExtras();
			if (locBundle != null) {
				cityCode = locBundle.getString("citycode");
				desc = locBundle.getString("desc");
			}
			
			lng=geoLng.toString();
			lat=geoLat.toString();
			System.out.println(lng);
			System.out.println(lat);
			
			if (aMapLocation != null) {
				stopLocation();// 停止定位
			}
		}
	}

	/** 销毁定位 */
	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			System.out.println("stoplocation");
			aMapLocManager.destroy();
		}
		aMapLocManager = null;
	}

	/** 暂停定位 */
	@Override
	protected void onPause() {
		// Locating stops whenever the screen leaves the foreground; onResume restarts it only if
		// no location was received yet.
		super.onPause();
		stopLocation();// 销毁定位
	}
	/**
	 * 指引页面Adapter
	 */
	class GuidePageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pageViews.get(arg1));
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pageViews.get(arg1));
			return pageViews.get(arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		/**
		 * No pager state is kept across recreation.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}

	/**
	 * 指引页面更改事件监听器
	 */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			currentItem = arg0;
			// When the loop ends, the dot of the selected page has ic_indicator_normal and every
			// other dot ic_indicator_selected.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[arg0].setBackgroundResource(R.drawable.ic_indicator_normal);
				// 不是当前选中的page，其小圆点设置为未选中的状态
				if (arg0 != i) {
					imageViews[i].setBackgroundResource(R.drawable.ic_indicator_selected);
				}
			}
		}
	}
	
	
	/**
	 * Runs on the timer thread; it only computes the next index and posts message 4, leaving the
	 * view change to handle.
	 */
	private class ViewPagerTask implements Runnable{

		public void run() {
			 if(lbt.equals("")){
				 // Wraps back to the first page; with three pictures and currentItem 2 the next
				 // index is 0.
				 currentItem = (currentItem + 1) % piclist.data.size();
			      Message msg = new Message();
			      msg.what=4;
			      handle.sendMessage(msg);
			 }
		}
		
	}



}
