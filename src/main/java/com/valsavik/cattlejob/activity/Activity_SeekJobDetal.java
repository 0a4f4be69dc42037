/*
 * Shows the detail screen for one job posting. onCreate binds the views and calls getPostDetail,
 * which POSTs the postid (and user_id when logged in) and parses the reply twice: Gson fills
 * postDetail, and org.json pulls the "flash" pictures into piclist. Message 1 then goes to handle,
 * which fills the text, hides empty sections and, on the first reply only, builds a picture
 * carousel with indicator dots. Click handling reads postDetail to open company, map, login,
 * sign-up or recommendation screens, and getCollection reports its result through message 2.
 * NetworkImageGetter and AsyncLoadNetworkPic share sourcename and cacheUri to download inline HTML
 * images to files and re-render.
 */
package com.valsavik.cattlejob.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.valsavik.cattlejob.app.CattleJobApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valsavik.cattlejob.R;
import com.valsavik.cattlejob.app.BaseActivity;
import com.valsavik.cattlejob.entity.CollectionEntity;
import com.valsavik.cattlejob.entity.PostDetail;
import com.valsavik.cattlejob.entity.WorktypesE;
import com.valsavik.cattlejob.util.GsonTools;
import com.valsavik.cattlejob.util.ParamUtil;
import com.valsavik.cattlejob.util.RequestInterface;
import com.valsavik.cattlejob.util.RequestUrl;
import com.valsavik.cattlejob.util.SharedPreferencesUtil;
import com.valsavik.cattlejob.view.DialogProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_SeekJobDetal extends BaseActivity {
	/**
	 * Set only in getPostDetail's success callback and null before it, so every click case that
	 * reads postDetail.data needs the detail reply to have arrived.
	 */
	private PostDetail postDetail;
	private TextView tvStatus;
	private TextView tv_age_req;
	private TextView tv_all;
	private TextView tv_browse_num;
	private TextView tv_edu_req;
	private TextView tv_enroll_num;
	private TextView tv_gwts;
	private TextView tv_gwzz;
	private TextView tv_hot;
	private TextView tv_jobcom;
	private TextView tv_jobname;
	private TextView tv_jobtime;
	private TextView tv_jobwage;
	private TextView tv_perAdd;
	private TextView tv_qtfl;
    private TextView tv_qydz;
    private TextView tv_rzbt;
    private TextView tv_sex_req;
    private TextView tv_shfl;
    private TextView tv_tjfl;
	private ImageView img_scqz;
	private WebView wv_gwzz;
	private ImageView img_share;
	/**
	 * Cache file name from the most recent NetworkImageGetter.getDrawable call. loadNetPic and
	 * onPostExecute read this field back rather than being passed the name.
	 */
	private String sourcename;
	/**
	 * The "unlogin" flag is read with a default of true, so a user with no stored flag is treated
	 * as logged out.
	 */
	private SharedPreferencesUtil spf;
	private CollectionEntity collectionentity;
	private ImageView iv_map;
	private ImageView iv_sear;
	private ViewGroup main;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobdetail);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		spf = new SharedPreferencesUtil(this);
		// "1" means the carousel has not been built yet; handler case 1 builds it and then sets
		// lbt to "".
		lbt = "1";
		// The dialog stays up until either getPostDetail callback dismisses it and nulls the
		// field.
		dialogProcess = new DialogProcess(this);
		dialogProcess.show();
		wv_gwzz = (WebView) findViewById(R.id.webView);
		img_scqz = (ImageView) findViewById(R.id.scqz);
		tv_browse_num = (TextView) findViewById(R.id.browse_num);
		tv_enroll_num = (TextView) findViewById(R.id.enroll_num);
		tvStatus = (TextView) findViewById(R.id.zpStatus);
		tv_shfl = (TextView) findViewById(R.id.shfl);
		tv_qtfl = (TextView) findViewById(R.id.qtfl);
		tv_tjfl = (TextView) findViewById(R.id.tjfl);
		tv_rzbt = (TextView) findViewById(R.id.rzbt);
		tv_gwzz = (TextView) findViewById(R.id.gwzz);
		tv_sex_req = (TextView) findViewById(R.id.persex);
		tv_age_req = (TextView) findViewById(R.id.perage);
		tv_edu_req = (TextView) findViewById(R.id.peredu);
		tv_qydz = (TextView) findViewById(R.id.qydz);
		tv_perAdd = (TextView) findViewById(R.id.perAdd);
		tv_jobwage = (TextView) findViewById(R.id.jobwage);
		tv_jobname = (TextView) findViewById(R.id.jobname);
		tv_jobcom = (TextView) findViewById(R.id.jobcom);
		tv_gwts = (TextView) findViewById(R.id.tvgwts);
		tv_jobtime = (TextView) findViewById(R.id.jobtime);
		tv_jobname.setOnClickListener(mOnClickListen);
		tv_jobcom.setOnClickListener(mOnClickListen);
		findViewById(R.id.zxe).setOnClickListener(mOnClickListen);
		tv_hot = (TextView) findViewById(R.id.hotjob);
		tv_hot.setOnClickListener(mOnClickListen);
		// The request is asynchronous, so the listeners below are attached before its reply is
		// handled.
		getPostDetail();
		tv_jobwage.setOnClickListener(mOnClickListen);
		tv_perAdd.setOnClickListener(mOnClickListen);
		findViewById(R.id.scqz).setOnClickListener(mOnClickListen);
		findViewById(R.id.share).setOnClickListener(mOnClickListen);
		findViewById(R.id.backjd).setOnClickListener(mOnClickListen);
		findViewById(R.id.ljbaoming).setOnClickListener(mOnClickListen);
		findViewById(R.id.telbtn).setOnClickListener(mOnClickListen);
	}
	/**
	 * Its data list is replaced in getPostDetail's success callback and read by handler case 1 to
	 * decide how many carousel pages to build.
	 */
	private WorktypesE piclist = new WorktypesE();
	/**
	 * Directory where NetworkImageGetter looks for cached images and loadNetPic writes them.
	 */
	private String cacheUri = "/data/data/com.valsavik.cattlejob/";
	private int ts = 0;
	private DialogProcess dialogProcess = null;
	/**
	 * Fills the same views as initdataservice, but from the launching intent's extras instead of
	 * the server reply.
	 */
	public void initdata(){
		tv_jobcom.setText(getIntent().getStringExtra("companyname"));
		// City and town are joined with no separator.
		tv_qydz.setText(getIntent().getStringExtra("city") + getIntent().getStringExtra("town"));
		// replaceFirst takes a regex, so "\\?" matches a literal question mark; a template such as
		// "? per month" with wage "4000" becomes "4000 per month".
		tv_jobwage.setText(getString(R.string.wages).replaceFirst("\\?",
				getIntent().getStringExtra("wage")));
		String sexreq;
		// sex_req "0" and "1" pick the first two labels; any other value gets the third.
		if (getIntent().getStringExtra("sex_req").equals("0")) {
			sexreq = "男女不限";
		} else if (getIntent().getStringExtra("sex_req").equals("1")) {
			sexreq = "限男性";
		} else {
			sexreq = "限女性";
		}
		tv_sex_req.setText(sexreq);
		tv_age_req.setText(getIntent().getStringExtra("age_req"));
		tv_edu_req.setText(getIntent().getStringExtra("edu_req"));

		tv_browse_num.setText(getIntent().getStringExtra("browse_num"));
		tv_enroll_num.setText(getIntent().getStringExtra("enroll_num"));
		System.out.println(getIntent().getStringExtra("title"));
		tv_jobname.setText(getIntent().getStringExtra("title"));
		tv_perAdd.setText(getIntent().getStringExtra("town")
				+ getIntent().getStringExtra("address"));
	}
	/**
	 * Called from handler case 1 only after code is "0", so postDetail.data is populated here.
	 */
	public void initdataservice(){
		tv_jobcom.setText(postDetail.data.companyname);
		tv_qydz.setText(postDetail.data.city+postDetail.data.town);
		tv_jobwage.setText(getString(R.string.wages).replaceFirst("\\?",
				postDetail.data.wage));
		String sexreq;
		if (postDetail.data.sex_req.equals("0")) {
			sexreq = "男女不限";
		} else if (postDetail.data.sex_req.equals("1")) {
			sexreq = "限男性";
		} else {
			sexreq = "限女性";
		}
		tv_sex_req.setText(sexreq);
		tv_age_req.setText(postDetail.data.age_req);
		tv_edu_req.setText(postDetail.data.edu_req);

		tv_browse_num.setText(postDetail.data.browse_num);
		tv_enroll_num.setText(postDetail.data.enroll_num);
		tv_jobname.setText(postDetail.data.title);
		tv_perAdd.setText(postDetail.data.town
				+ postDetail.data.address);
	}
	/**
	 * Created in a field initializer on the UI thread, so messages are handled on the main looper.
	 * what 1 comes from getPostDetail and what 2 from getCollection.
	 */
	private Handler handle = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// For the detail endpoint a code of "0" means success; the collection endpoint
				// uses "1" differently (see case 2).
				if (postDetail.code.equals("0")) {
					mImageGetter = new NetworkImageGetter();
					// When reward or allowance equals the placeholder text, its icon and row are
					// hidden; the text is still set on the hidden view.
					if(postDetail.data.reward.equals("无")){
						findViewById(R.id.ivjj).setVisibility(View.GONE);
						findViewById(R.id.tjfle).setVisibility(View.GONE);
					}
					tv_tjfl.setText(postDetail.data.reward);
					if(postDetail.data.allowance.equals("无")){
						findViewById(R.id.ivbt).setVisibility(View.GONE);
						findViewById(R.id.shbte).setVisibility(View.GONE);
					}
					// post_duty is HTML and is rendered in the WebView with no base URL.
					wv_gwzz.loadDataWithBaseURL(null, postDetail.data.post_duty, "text/html", "utf-8", null);
					tv_rzbt.setText(postDetail.data.allowance);
					// The welfare row is hidden only when both values are null; if one is null,
					// setText shows that field empty.
					if(postDetail.data.post_welfare==null&&postDetail.data.post_welfare2==null){
						findViewById(R.id.bt_gwfl).setVisibility(View.GONE);
						findViewById(R.id.gwfle).setVisibility(View.GONE);
					}else{
						tv_shfl.setText(postDetail.data.post_welfare);
						tv_qtfl.setText(postDetail.data.post_welfare2);
					}
					tvStatus.setText(postDetail.data.status);
					if(postDetail.data.characteristic==null){
						findViewById(R.id.gwtse).setVisibility(View.GONE);
					}else{
						tv_gwts.setText(postDetail.data.characteristic);
					}
					tv_jobtime.setText(postDetail.data.date);
					// iscollect "0" shows the outline star, and any other value shows the selected
					// icon.
					if (postDetail.data.iscollect.equals("0")) {
						img_scqz.setImageResource(R.drawable.xing);
					} else {
						img_scqz.setImageResource(R.drawable.collectionselect);
					}
					initdataservice();
					// Guarded by lbt so the pages and dots are built once; another message 1 would
					// otherwise add a second set of dots to group.
					if(lbt.equals("1")){
					pageViews = new ArrayList<View>();
					// One page per flash picture, each a LinearLayout holding a full-size FIT_XY
					// ImageView.
					for (int i = 0; i < piclist.data.size(); i++) {
				         LinearLayout layout = new LinearLayout(Activity_SeekJobDetal.this);  
				                 ViewGroup.LayoutParams ltp = new ViewGroup.LayoutParams(  
				                           ViewGroup.LayoutParams.FILL_PARENT,  
				                           ViewGroup.LayoutParams.FILL_PARENT);  
				          // final so the Volley callbacks below can set the bitmap on this
				          // particular page's view.
				          final ImageView imageView = new ImageView(Activity_SeekJobDetal.this);  
				                imageView.setScaleType(ScaleType.FIT_XY);  
				                System.out.println(piclist.data.get(i).pic);
				                // Each picture goes on the app's shared queue. Passing 0, 0 as the
				                // maximum size means Volley does not downscale. RGB_565 halves
				                // memory compared with ARGB_8888. On failure the placeholder
				                // drawable is shown.
				                RequestQueue mQueue = CattleJobApplication.getRequestQueue(Activity_SeekJobDetal.this);
				                ImageRequest imageRequest = new ImageRequest(
				                		piclist.data.get(i).pic,
				                        new Response.Listener<Bitmap>() {
				                            @Override
				                            public void onResponse(Bitmap response) {
				                                imageView.setImageBitmap(response);
				                            }
				                        }, 0, 0, Config.RGB_565, new Response.ErrorListener() {
				                            @Override
				                            public void onErrorResponse(VolleyError error) {
				                                imageView.setImageResource(R.drawable.example);
				                            }
				                        });
				                mQueue.add(imageRequest);
				                layout.addView(imageView, ltp);  
				                 pageViews.add(layout);
					}
					
					// One 40x40 px dot per page with 20 px horizontal padding, added to the
					// viewGroup container.
					imageViews = new ImageView[pageViews.size()];
					group = (ViewGroup) findViewById(R.id.viewGroup);
					viewPager = (ViewPager) findViewById(R.id.guidePages);
					for (int i = 0; i < pageViews.size(); i++) {
						// Reuses the imageView field for each dot; the array keeps each dot's
						// reference.
						imageView = new ImageView(Activity_SeekJobDetal.this);
						imageView.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
						imageView.setPadding(20, 0, 20, 0);

						imageViews[i] = imageView;
						// Dot 0 starts with ic_indicator_normal and the rest with
						// ic_indicator_selected; onPageSelected keeps this convention, where
						// "normal" marks the current page.
						if (i == 0) {
							imageViews[i]
									.setBackgroundResource(R.drawable.ic_indicator_normal);
						} else {
							imageViews[i]
									.setBackgroundResource(R.drawable.ic_indicator_selected);
						}

						group.addView(imageViews[i]);
					}

					// The adapter reads pageViews directly, so the list must be complete before
					// this call.
					viewPager.setAdapter(new GuidePageAdapter());
					viewPager.setOnPageChangeListener(new GuidePageChangeListener());
					lbt = "";
					}
				} else {
					Toast.makeText(getApplicationContext(), "服务器数据获取失败！", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 2:
				// Code "1" means the post is now in the user's collection; any other code shows it
				// as removed.
				if (collectionentity.code.equals("1")) {
					img_scqz.setImageResource(R.drawable.collectionselect);
					Toast.makeText(getApplicationContext(), "收藏成功！", Toast.LENGTH_SHORT).show();
				} else {
					img_scqz.setImageResource(R.drawable.xing);
					Toast.makeText(getApplicationContext(), "取消收藏！", Toast.LENGTH_SHORT).show();
				}

			default:
				break;
			}

			super.handleMessage(msg);
		};
	};
	/**
	 * One listener shared by all clickable views, dispatching on the view id.
	 */
	private View.OnClickListener mOnClickListen = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.hotjob:
				// 热门职位
				startActivity(new Intent(Activity_SeekJobDetal.this,
						Activity_HotJob.class).putExtra("isHot", true));
				break;
			case R.id.backjd:
				finish();
				break;
			// jobname, jobwage and jobcom all open CompanyDetialActivity with the same set of
			// extras.
			case R.id.jobname:
				startActivity(new Intent()
						.setClass(Activity_SeekJobDetal.this,
								CompanyDetialActivity.class)
						.putExtra("postid", postDetail.data.postid)
						.putExtra("city", postDetail.data.city)
						.putExtra("town", postDetail.data.town)
						.putExtra("address", postDetail.data.address)
						.putExtra("companyname", postDetail.data.companyname)
						.putExtra("company_status", postDetail.data.company_status)
						.putExtra("company_info", postDetail.data.company_info)
						.putExtra("company_scale", postDetail.data.company_scale)
						.putExtra("browse_num", postDetail.data.browse_num)
						.putExtra("enroll_num", postDetail.data.enroll_num));
				break;
			case R.id.scqz:
				// Not logged in leads to the login screen; otherwise the server call decides the
				// new collection state.
				if (spf.getBoolean("unlogin", true)) {
					startActivity(new Intent()
							.setClass(Activity_SeekJobDetal.this,
									Activity_Login.class));
				} else {
					getCollection();
				}
				break;
			case R.id.jobwage:
				startActivity(new Intent()
						.setClass(Activity_SeekJobDetal.this,
								CompanyDetialActivity.class)
						.putExtra("postid", postDetail.data.postid)
						.putExtra("city", postDetail.data.city)
						.putExtra("town", postDetail.data.town)
						.putExtra("address", postDetail.data.address)
						.putExtra("companyname", postDetail.data.companyname)
						.putExtra("company_status", postDetail.data.company_status)
						.putExtra("company_info", postDetail.data.company_info)
						.putExtra("company_scale", postDetail.data.company_scale)
						.putExtra("browse_num", postDetail.data.browse_num)
						.putExtra("enroll_num", postDetail.data.enroll_num));
				break;
			case R.id.jobcom:
				startActivity(new Intent()
						.setClass(Activity_SeekJobDetal.this,
								CompanyDetialActivity.class)
						.putExtra("postid", postDetail.data.postid)
						.putExtra("city", postDetail.data.city)
						.putExtra("town", postDetail.data.town)
						.putExtra("address", postDetail.data.address)
						.putExtra("companyname", postDetail.data.companyname)
						.putExtra("company_status", postDetail.data.company_status)
						.putExtra("company_info", postDetail.data.company_info)
						.putExtra("company_scale", postDetail.data.company_scale)
						.putExtra("browse_num", postDetail.data.browse_num)
						.putExtra("enroll_num", postDetail.data.enroll_num));
				break;
			case R.id.perAdd:
				// When laty is blank a toast is shown; otherwise MapActivity gets the name and
				// both coordinates.
				if(postDetail.data.laty.equals("")){
					Toast.makeText(Activity_SeekJobDetal.this,"暂无公司定位信息", Toast.LENGTH_SHORT).show();
				}else{
				startActivity(new Intent(Activity_SeekJobDetal.this,
						MapActivity.class).putExtra("companyname", postDetail.data.companyname).putExtra("latY", postDetail.data.laty).putExtra("lngX", postDetail.data.lngx));
				}
				break;
			case R.id.zxe:
				// ACTION_DIAL only opens the dialer with the number filled in; it places no call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
		                .parse("tel:" + "4000000000"));  
		        startActivity(intent); 
				break;
			// ljbaoming and telbtn pass identical extras, including the stored user_id, to
			// different screens after the same login check.
			case R.id.ljbaoming:
				if (spf.getBoolean("unlogin", true)) {
					startActivity(new Intent()
							.setClass(Activity_SeekJobDetal.this,
									Activity_Login.class));
				} else {
					System.out.println(spf.getBoolean("unlogin", true));
					startActivity(new Intent()
							.setClass(Activity_SeekJobDetal.this,
									BaoMingActivity.class)
							.putExtra("companyid", postDetail.data.companyid)
							.putExtra("companyname", postDetail.data.companyname)
							.putExtra("postid", postDetail.data.postid)
							.putExtra("wage", postDetail.data.wage)
							.putExtra("sex_req", postDetail.data.sex_req)
							.putExtra("age_req", postDetail.data.age_req)
							.putExtra("user_id", spf.getString("user_id", "")));
				}
				break;
			case R.id.telbtn:
				if (spf.getBoolean("unlogin", true)) {
					startActivity(new Intent()
							.setClass(Activity_SeekJobDetal.this,
									Activity_Login.class));
				} else {
					System.out.println(spf.getBoolean("unlogin", true));
					startActivity(new Intent()
							.setClass(Activity_SeekJobDetal.this,
									TuiJianActivity.class)
							.putExtra("companyid", postDetail.data.companyid)
							.putExtra("companyname", postDetail.data.companyname)
							.putExtra("postid", postDetail.data.postid)
							.putExtra("wage", postDetail.data.wage)
							.putExtra("sex_req", postDetail.data.sex_req)
							.putExtra("age_req", postDetail.data.age_req)
							.putExtra("user_id", spf.getString("user_id", "")));
				}
				break;
			default:
				break;
			}

		}

	};

	/**
	 * Fetches the image on the calling thread and bounds it at its intrinsic size. Any exception,
	 * including a stream Drawable cannot decode, yields null.
	 */
	Html.ImageGetter imgGetter = new Html.ImageGetter() {

		public Drawable getDrawable(String source) {
			Drawable drawable;
			try {
				InputStream is = (InputStream) new URL(source).getContent();
				drawable = Drawable.createFromStream(is, "src"); // 获取网路图片
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				is.close();
			} catch (Exception e) {
				drawable = null;
			}
			return drawable;
		}
	};

	/**
	 * The reply may come back with a non-"0" code; handler case 1 checks it and shows a toast in
	 * that case.
	 */
	public void getPostDetail() {
		Map<String, String> map = new HashMap<String, String>();
		System.out.println("+++");
		map.put("postid", getIntent().getStringExtra("postid"));
		// user_id is sent only for a logged-in user, alongside the postid from the intent.
		if (!spf.getBoolean("unlogin", true)) {
			map.put("user_id", spf.getString("user_id", ""));
			
		}
		HttpUtils http = new HttpUtils();
		// The request body is built by ParamUtil.getSigAndParam from the map; the URL is the
		// shared base plus the detail path.
		http.send(HttpRequest.HttpMethod.POST, RequestUrl.url + RequestInterface.URL_POSTDETAIL,
				ParamUtil.getSigAndParam(map), new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Dismissing and nulling makes the dialog close once, whichever callback
						// runs.
						if (dialogProcess != null) {
							dialogProcess.dismiss();
							dialogProcess = null;
						}
						Toast.makeText(getApplicationContext(), "服务器数据获取失败！", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						System.out.println("+++00002");
						System.out.println(arg0.result);
						postDetail = GsonTools.changeGsonToBean(arg0.result,
								PostDetail.class);
                      	 // The flash array is parsed separately with org.json. If data or flash is
                      	 // missing, the exception is swallowed, piclist.data keeps its previous
                      	 // value, and message 1 is still sent.
                      	 try {
                      		JSONObject object = new JSONObject(arg0.result);
       						List<WorktypesE.WorktypesItem> listpic = new ArrayList<WorktypesE.WorktypesItem>();
       						JSONArray jsonArrayflash = object.getJSONObject("data").getJSONArray("flash");
        						for (int i = 0; i < jsonArrayflash.length(); i++) {
        							JSONObject jsonObject = jsonArrayflash.getJSONObject(i);
        							WorktypesE.WorktypesItem pic = new WorktypesE.WorktypesItem();
        							pic.pic = jsonObject.getString("pic");
        							listpic.add(pic);
        						}
        						piclist.data = listpic;
        						
                      	} catch (Exception e) {	
                      	}
						if (dialogProcess != null) {
							dialogProcess.dismiss();
							dialogProcess = null;
						}
						// Message 1 is sent after the dialog is dismissed, so the views are filled
						// with the dialog gone.
						Message msg = new Message();
						msg.what = 1;
						handle.sendMessage(msg);

					}
				});

	}

	/**
	 * Sends the postid and stored user_id; the collection result is read from the reply's code in
	 * handler case 2.
	 */
	public void getCollection() {
		Map<String, String> map = new HashMap<String, String>();
		System.out.println("+++");
		map.put("postid", getIntent().getStringExtra("postid"));
		map.put("user_id", spf.getString("user_id", ""));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, RequestUrl.url + RequestInterface.URL_Collection,
				ParamUtil.getSigAndParam(map), new RequestCallBack<String>() {

					// A failure is told; the icon is left unchanged.
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(getApplicationContext(), "服务器数据获取失败！", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						System.out.println(arg0.result);
						collectionentity = GsonTools.changeGsonToBean(
								arg0.result, CollectionEntity.class);
						Message msg = new Message();
						msg.what = 2;
						handle.sendMessage(msg);
					}
				});

	}

	/*
	 * 轮播图adapter
	 */
	class GuidePageAdapter extends PagerAdapter {

		// 视图销毁
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));

		}

		// 完成对当前视图的设置
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			// The page view itself is the key object, which is why isViewFromObject compares by
			// identity.
			return pageViews.get(position);
		}

		// 图片数量
		public int getCount() {
			return pageViews.size();
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * finishUpdate, startUpdate and restoreState are empty, and saveState returns null, so no
		 * pager state survives recreation.
		 */
		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public int getItemPosition(Object object) {
			// The default PagerAdapter result, POSITION_UNCHANGED, so existing pages are never
			// re-laid out on notifyDataSetChanged.
			return super.getItemPosition(object);
		}
	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Gives the chosen page's dot ic_indicator_normal and every other dot
		 * ic_indicator_selected; with 3 pages and arg0 = 1, dot 1 is normal and dots 0 and 2 are
		 * selected.
		 */
		public void onPageSelected(int arg0) {
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[arg0]
						.setBackgroundResource(R.drawable.ic_indicator_normal);
				if (arg0 != i) {
					imageViews[i]
							.setBackgroundResource(R.drawable.ic_indicator_selected);
				}
			}

		}
	}

	/**
	 * Literal, non-regex replacement of every occurrence, scanning left to right; null if any
	 * argument is null. Example: replace("/", "", "a/b/c") appends "a", then "b", then the
	 * remaining "c", giving "abc".
	 */
	public static String replace(String from, String to, String source) {
		if (source == null || from == null || to == null)
			return null;
		StringBuffer bf = new StringBuffer("");
		int index = -1;
		while ((index = source.indexOf(from)) != -1) {
			bf.append(source.substring(0, index) + to);
			source = source.substring(index + from.length());
		}
		bf.append(source);
		return bf.toString();
	}

	/**
	 * Created in handler case 1 and used by refreshView and onPostExecute when rendering post_duty
	 * as HTML.
	 */
	private NetworkImageGetter mImageGetter;

	private ImageView[] imageViews;
	private ViewPager viewPager;
	private ViewGroup group;
	private ArrayList<View> pageViews;
	private ImageView imageView;
	private String lbt;

	/**
	 * Renders post_duty into the gwzz TextView, letting mImageGetter supply images for img tags.
	 */
	private void refreshView() {
		String duty = postDetail.data.post_duty;
		tv_gwzz.setText(Html.fromHtml(duty, mImageGetter, null));
	}


	/**
	 * Html.fromHtml calls getDrawable for each image. A cached file is returned scaled to screen
	 * width; otherwise a download starts and null is returned for now.
	 */
	private final class NetworkImageGetter implements Html.ImageGetter {

		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			// 去掉斜杠和主机名后作为缓存文件名
			sourcename = replace("/", "", source);
			sourcename = replace("http:images.example", "", sourcename);
			System.out.println("source:" + sourcename);
			File file = new File(cacheUri, sourcename);

			if (source.startsWith("http")) {
				if (file.exists()) {
					drawable = Drawable.createFromPath(file.getAbsolutePath());
					// Integer division; on a 1080 px screen a 500 px wide image gives scale 2, so
					// bounds are 1080 wide and three times the intrinsic height.
					int scale = getResources().getDisplayMetrics().widthPixels
							/ drawable.getIntrinsicWidth();
					drawable.setBounds(0, 0, getResources().getDisplayMetrics().widthPixels, drawable.getIntrinsicHeight() * (scale + 1));
				} else {
					// Runs the download off the UI thread; onPostExecute re-renders so this getter
					// is asked again once the file exists.
					AsyncLoadNetworkPic networkPic = new AsyncLoadNetworkPic();
					networkPic.execute(source);
				}

			}

			return drawable;
		}
	}

	private final class AsyncLoadNetworkPic extends
			AsyncTask<String, Integer, Void> {

		@Override
		protected Void doInBackground(String... params) {
			String url = params[0];
			loadNetPic(url);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// fromHtml calls getDrawable synchronously, which loads the file into memory, so
			// deleting it afterwards leaves the shown image intact; a later render downloads it
			// again.
			tv_gwzz.setText(Html.fromHtml(postDetail.data.post_duty, mImageGetter, null));
			File file = new File(cacheUri,
					sourcename);
			if (file.exists()) {
				file.delete();
			}
		}

		private void loadNetPic(String... params) {
			FileOutputStream out = null;
			InputStream in = null;
			String path = params[0];
			File file = new File(cacheUri,
					sourcename);
			try {
				URL url = new URL(path);
				HttpURLConnection connUrl = (HttpURLConnection) url
						.openConnection();
				// Only the connect timeout is set to 5000 ms; the read timeout keeps its default.
				connUrl.setConnectTimeout(5000);
				connUrl.setRequestMethod("GET");
				int responseCode = connUrl.getResponseCode();

				// Only an HTTP 200 body is written to the cache file; other codes are logged and
				// no file is created.
				if (responseCode == HttpURLConnection.HTTP_OK) {
					in = connUrl.getInputStream();
					out = new FileOutputStream(file);
					// Copies the body in 1 KB chunks until read returns -1.
					byte[] buffer = new byte[1024];
					int len = 0;

					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}

				} else {
					Log.i("log--->", responseCode + "");

				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Each stream is closed in its own try, so a failure closing one still lets the
				// other close.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		
	}

}
