/*
 * Shows a list of videos, an image carousel and three filter pop-ups, all filled from one POST
 * request. onCreateView resets the type, major and sort ids kept in SharedPreferences, shows a
 * progress dialog and calls getMovieList. Each pick in a pop-up stores its id and calls
 * getMovieList again. getMovieList sends page 1 with those three ids, parses the JSON into the
 * list adapter and the filter rows, then sends message 1 to the handler. The handler builds the
 * carousel pages and dot indicators once per view, guarded by lbt, and GuidePageAdapter and
 * GuidePageChangeListener then drive the paging and the dots.
 */
package com.valsavik.cattlejob.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.valsavik.cattlejob.activity.Activity_MovieDetail2;
import com.valsavik.cattlejob.adapter.MovieAdapter;
import com.valsavik.cattlejob.adapter.NormalAdapter;
import com.valsavik.cattlejob.entity.Movie;
import com.valsavik.cattlejob.entity.MovieE;
import com.valsavik.cattlejob.entity.WorktypesE;
import com.valsavik.cattlejob.util.ParamUtil;
import com.valsavik.cattlejob.util.RequestInterface;
import com.valsavik.cattlejob.util.RequestUrl;
import com.valsavik.cattlejob.util.SharedPreferencesUtil;
import com.valsavik.cattlejob.view.DialogProcess;
import com.valsavik.cattlejob.view.PullPushRefreshListView;
import com.plattysoft.ui.GridItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieFragment extends Fragment{

	private PullPushRefreshListView movieListview;
	private ViewGroup group;
	private ViewGroup main;
	private SharedPreferencesUtil spf;
	private TextView tvpaixu;
	private TextView tvtype;
	private TextView tvmajor;
	private ViewPager viewPager;
	/**
	 * Carousel pages, each a LinearLayout wrapping one ImageView per flash picture;
	 * GuidePageAdapter serves pages from this list by index.
	 */
	private ArrayList<View> pageViews;
	private ImageView imageView;
	/**
	 * Dot indicators, one per page and in the same order as pageViews, so onPageSelected can index
	 * both with the page position.
	 */
	private ImageView[] imageViews;
	private MovieAdapter movieAdapter;
	private ListView normal;
	/**
	 * Rows behind the type pop-up. getMovieList clears it before each request and refills it from
	 * the response, so it is empty while a request is pending.
	 */
	private List<WorktypesE.WorktypesItem> typeitemList = new ArrayList<>();
	/**
	 * Rows behind the major pop-up, cleared and refilled by getMovieList the same way as
	 * typeitemList.
	 */
	private List<WorktypesE.WorktypesItem> majoritemList = new ArrayList<>();
	/**
	 * Rows behind the sort pop-up; they are fixed in onCreateView, not taken from the server.
	 */
	private List<WorktypesE.WorktypesItem> sortitemList = new ArrayList<>();
	/**电影列表信息*/
	private MovieE list;
	/**电影轮播信息*/
	private WorktypesE piclist;
	/**电影分类信息*/
	private WorktypesE typelist;
	/**电影行业信息*/
	private WorktypesE majorlist;
	/**电影排序信息*/
	private WorktypesE sortlist;
	
	/**
	 * Movies in the current list. The grid click listener reads this field at click time, so a
	 * clicked position maps into the latest parsed response.
	 */
	private List<Movie> mlist;
	/**
	 * Set to null once dismissed, so only the first response or failure closes it.
	 */
	private DialogProcess dialogProcess = null;
	/**
	 * Holds "1" while the carousel still has to be built for the current view. The handler empties
	 * it after building, so later filter reloads leave the carousel alone.
	 */
	private String lbt;
	
	/**
	 * Gives each holder an object up front, so the parser and the handler can write to and read
	 * their fields directly.
	 */
	public MovieFragment(){
		list = new MovieE();
		piclist = new WorktypesE();
		typelist = new WorktypesE();
		majorlist = new WorktypesE();
		sortlist = new WorktypesE();
	} 
	
	/**
	 * Created on the looper of the thread that constructs the fragment; onSuccess in getMovieList
	 * sends it message 1 after parsing, and the carousel views are built here.
	 */
	private Handler handle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				System.out.println("视频测试0");
				// A result code of "1" from the server produces a toast saying zero results were
				// found.
				if(list.code.equals("1")){
					Toast.makeText(getActivity(), "共找到0个结果！", Toast.LENGTH_SHORT).show();
				}
				// majorlist.data is assigned only after the type, major and flash arrays have all
				// parsed, so the carousel waits for such a response.
				if(majorlist.data!=null){
					System.out.println("视频测试1");
					if(lbt.equals("1")){
						int[] imgs = new int[]{ R.drawable.img_index, R.drawable.img_index,R.drawable.img_index};  //图片
						
						pageViews = new ArrayList<View>();
						System.out.println("size++++++:"+piclist.data.size());
						// One page per flash entry; an empty flash array gives the pager no pages
						// and no dots.
						for (int i = 0; i <piclist.data.size(); i++) {
							
							LinearLayout parent = new LinearLayout(getActivity());
							ViewGroup.LayoutParams ltp = new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT);
							final ImageView imageView = new ImageView(getActivity());
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							
							// Each carousel image loads asynchronously on the app's shared request
							// queue. A failed load falls back to R.drawable.example.
							RequestQueue mQueue = CattleJobApplication.getRequestQueue(getActivity());
							// A maximum width and height of 0 make Volley decode the image at full
							// size, and RGB_565 stores two bytes per pixel.
							ImageRequest imageRequest = new ImageRequest(
									piclist.data.get(i).pic,
									new Response.Listener<Bitmap>() {
										@Override
										public void onResponse(Bitmap response) {
											imageView.setImageBitmap(response);
										}
									}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
										@Override
										public void onErrorResponse(VolleyError error) {
											imageView.setImageResource(R.drawable.example);
										}
									});
							mQueue.add(imageRequest);
							parent.addView(imageView, ltp);
							pageViews.add(parent);
						}
						
						imageViews = new ImageView[pageViews.size()];

						// Both lookups go through main, the view inflated in onCreateView; group
						// is the container that receives the dots.
						group = (ViewGroup)main.findViewById(R.id.viewGroup);
						viewPager = (ViewPager) main.findViewById(R.id.guidePages); 
						for (int i=0; i<pageViews.size(); i++) {
							// Each dot is 40 by 40 pixels with 20 pixels of padding on each side.
							// Dot 0 starts with ic_indicator_normal and every other dot with
							// ic_indicator_selected, the same pairing that onPageSelected applies
							// to the current page.
							imageView = new ImageView(getActivity());
							imageView.setLayoutParams(new ViewGroup.LayoutParams(40,40));
							imageView.setPadding(20, 0, 20, 0);
							imageViews[i] = imageView;
							if (i == 0) {
								imageViews[i].setBackgroundResource(R.drawable.ic_indicator_normal);
							} else {
								imageViews[i].setBackgroundResource(R.drawable.ic_indicator_selected);
							}

							group.addView(imageViews[i]);
						}
						viewPager.setAdapter(new GuidePageAdapter());
						viewPager.setOnPageChangeListener(new GuidePageChangeListener());
						lbt="";
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so container's layout params are not applied. main is kept
		// because the handler looks up the carousel views in it later.
		main = (ViewGroup) inflater.inflate(R.layout.fragment_activity_movie,
				null);
		// Marks the carousel as not yet built for this new view.
		lbt = "1";
		dialogProcess = new DialogProcess(getActivity());
		// The dialog is dismissed on the first response, or on the first failure.
		dialogProcess.show();
		movieListview = (PullPushRefreshListView) main.findViewById(R.id.movieGridview);
		spf = new SharedPreferencesUtil(getActivity());
		// Clearing the three filter ids makes the first request of each new view unfiltered, which
		// matches labels that still show the layout's text.
		spf.putString("typeid", "");
		spf.putString("majorid", "");
		spf.putString("sortid", "");

		main.findViewById(R.id.typee).setOnClickListener(mClickListener);
		main.findViewById(R.id.majore).setOnClickListener(mClickListener);
		main.findViewById(R.id.paixue).setOnClickListener(mClickListener);
		tvtype = (TextView) main.findViewById(R.id.tvtype);
		tvmajor = (TextView) main.findViewById(R.id.tvmajor);
		tvpaixu = (TextView) main.findViewById(R.id.tvpaixu);
		
		
		// The sort choices are fixed: hottest first with id "1" and newest first with an empty id.
		// The chosen id is what getMovieList sends as the sort parameter.
		List<WorktypesE.WorktypesItem> listsort = new ArrayList<WorktypesE.WorktypesItem>();
		WorktypesE.WorktypesItem sort1 = new WorktypesE.WorktypesItem();
		WorktypesE.WorktypesItem sort2 = new WorktypesE.WorktypesItem();
		sort1.typename="最热排序";
		sort1.worktypeid = "1";
		sort2.typename="最新排序";
		sort2.worktypeid = "";
		listsort.add(sort1);
		listsort.add(sort2);
		sortlist.data = listsort;
		sortitemList.addAll(sortlist.data);
		
		
		//图片视频网络获取
		this.getMovieList();
		return main;
	}

	/**
	 * Routes each of the three filter buttons to its pop-up.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.typee:
				showPopupWindowDate(getActivity(), R.id.typee);
				break;
			case R.id.majore:
				showPopupWindowmajor(getActivity(), R.id.typee);
				break;
			case R.id.paixue:
				showPopupWindowsort(getActivity(), R.id.paixue);
				break;

			}
		}
	};
	
	/**
	 * Shows the sort choices as a full-size drop-down under the sort button. Picking a row stores
	 * its id under sortid, shows its name in the label, reloads page 1 with the new filter and
	 * closes the pop-up.
	 */
	public void showPopupWindowsort(Context mContext,int id) {
		View mViewPopupWindow = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.normalpopu, null, false);
		final PopupWindow pw = new PopupWindow(mViewPopupWindow,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.update();

		// An empty background drawable is what lets a PopupWindow close on outside touches and on
		// the back key on older Android releases.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.showAsDropDown(this.getView().findViewById(R.id.paixue), 0, 0);

		normal = (ListView) mViewPopupWindow.findViewById(R.id.normallist);

		NormalAdapter norAdapter = new NormalAdapter(getActivity(),sortitemList);
		normal.setAdapter(norAdapter);
		// 加入点击事件

		normal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				spf.putString("sortid", sortitemList.get(arg2).worktypeid);
				tvpaixu.setText(sortitemList.get(arg2).typename);
				getMovieList();
				pw.dismiss();
			}
		});

	}
	
	/**
	 * Same pattern as the sort pop-up, but over typeitemList, which holds the server's types plus
	 * a trailing 全部 entry; the pick is stored under typeid.
	 */
	public void showPopupWindowDate(Context mContext,int id) {
		View mViewPopupWindow = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.normalpopu, null, false);
		final PopupWindow pw = new PopupWindow(mViewPopupWindow,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.update();

		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.showAsDropDown(this.getView().findViewById(R.id.typee));

		normal = (ListView) mViewPopupWindow.findViewById(R.id.normallist);

		NormalAdapter norAdapter = new NormalAdapter(getActivity(),
				typeitemList);
		normal.setAdapter(norAdapter);
		// 加入点击事件

		normal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				spf.putString("typeid", typeitemList.get(arg2).worktypeid);
				tvtype.setText(typeitemList.get(arg2).typename);
				getMovieList();
				pw.dismiss();
			}
		});

	}
	
	/**
	 * Same pattern over majoritemList. The pick is stored under majorid, and chooosemajor is set
	 * as a flag alongside it.
	 */
	public void showPopupWindowmajor(Context mContext,int id) {
		View mViewPopupWindow = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.normalpopu, null, false);
		final PopupWindow pw = new PopupWindow(mViewPopupWindow,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.update();

		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.showAsDropDown(this.getView().findViewById(R.id.typee));

		normal = (ListView) mViewPopupWindow.findViewById(R.id.normallist);

		NormalAdapter norAdapter = new NormalAdapter(getActivity(),majoritemList);
		normal.setAdapter(norAdapter);
		// 加入点击事件

		normal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				spf.putString("chooosemajor", "1");
				spf.putString("majorid", majoritemList.get(arg2).worktypeid);
				tvmajor.setText(majoritemList.get(arg2).typename);
				getMovieList();
				pw.dismiss();
			}
		});

	}
	
	
	/**
	 * Requests page 1 of the video list, sending the filter ids from SharedPreferences signed
	 * through ParamUtil. On success it rebuilds the list adapter, the type and major pop-up rows
	 * and the carousel data. Each call replaces the adapter rather than appending to it, so the
	 * list shows only the latest response.
	 */
	public void getMovieList() {

		Map<String, String> map = new HashMap<>();
		map.put("page", "1");//刷新
		map.put("type", spf.getString("typeid", ""));//添加分类
		map.put("major", spf.getString("majorid", ""));//添加行业
		map.put("sort", spf.getString("sortid", ""));//添加排序
		
		// Emptied now, so a pop-up opened while the request is pending shows no stale rows.
		typeitemList.clear();
		majoritemList.clear();
		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, RequestUrl.url
				+ RequestInterface.URL_VideoList, ParamUtil.getSigAndParam(map),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						System.out.println(arg0);
						// An answer that comes after the user has left the screen is dropped.
						if (getActivity() == null) {
							return;
						}
						if (dialogProcess != null) {
							dialogProcess.dismiss();
							dialogProcess = null;
						}
						Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (getActivity() == null) {
							return;
						}
						try {
							// code and info are read first. If the data object is missing, a
							// JSONException skips all parsing below, but the dialog is still
							// closed and message 1 is still sent.
							JSONObject json = new JSONObject(responseInfo.result);
							list.code = json.getString("code");
							list.info = json.getString("info");
							mlist = new ArrayList<Movie>();
							List<MovieE.MovieItem> listPost = new ArrayList<MovieE.MovieItem>();
							
							List<WorktypesE.WorktypesItem> listpic = new ArrayList<WorktypesE.WorktypesItem>();
								
							
							List<WorktypesE.WorktypesItem> listType = new ArrayList<WorktypesE.WorktypesItem>();
							List<WorktypesE.WorktypesItem> listmajor = new ArrayList<WorktypesE.WorktypesItem>();
							
							JSONObject jsonObjectData = json.getJSONObject("data");
							// 解析视频列表
							try {
								// The video list has its own catch. A bad entry keeps the rows
								// parsed before it, and parsing then goes on with the types,
								// majors and flash pictures.
								JSONArray jsonArrayWork = jsonObjectData
										.getJSONArray("list");
								for (int i = 0; i < jsonArrayWork.length(); i++) {
									JSONObject jsonObject = jsonArrayWork
											.getJSONObject(i);
									MovieE.MovieItem post = new MovieE.MovieItem();
									
									// Each entry fills two objects, a MovieItem kept in list.data
									// and a Movie handed to the adapter, so both lists grow in
									// step.
									post.video_id = jsonObject.getString("video_id");
									post.video_date = jsonObject.getString("video_date");
									post.video_img = jsonObject.getString("video_img");
									post.video_major = jsonObject.getString("video_major");
									post.video_title = jsonObject.getString("video_title");
									post.video_type = jsonObject.getString("video_type");
									post.video_url = jsonObject.getString("video_url");
									
									Movie movie = new Movie();
									movie.setTitle(jsonObject.getString("video_title"));
									System.out.println(jsonObject.getString("video_title"));
									movie.setType(jsonObject.getString("video_type"));
									movie.setImgurl(jsonObject.getString("video_img"));
									movie.url=jsonObject
											.getString("video_url");
									mlist.add(movie);
									listPost.add(post);
								}
							} catch (Exception e) {
								Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
							}
							// A new adapter is built for each response and bound to the list view,
							// so the results replace the previous page.
							movieAdapter = new MovieAdapter(getActivity());
							movieListview.setAdapter(movieAdapter);
							movieAdapter.setAbsListView(movieListview);
							movieAdapter.updateMovies(mlist);
							movieAdapter
									.setOnGridClickListener(new GridItemClickListener() {
										@Override
										public void onGridItemClicked(
												View v, int position,
												long itemId) {
											// Opens the detail screen with the video URL of the
											// clicked row.
											startActivity(new Intent(getActivity(),
													Activity_MovieDetail2.class)
													.putExtra("movieurl", mlist
															.get(position).url));
										}
									});

							JSONArray jsonArraytypes = jsonObjectData
									.getJSONArray("type");
							for (int i = 0; i < jsonArraytypes.length(); i++) {
								JSONObject jsonObject = jsonArraytypes
										.getJSONObject(i);
								WorktypesE.WorktypesItem item = new WorktypesE.WorktypesItem();
								item.worktypeid = jsonObject.getString("typeid");
								item.typename = jsonObject.getString("typename");
								System.out.println(jsonObject.getString("typename"));
								listType.add(item);
							}
							// A trailing 全部 item with no id assigned is appended, so after any
							// response whose type array parses, the type pop-up has at least one
							// row.
							WorktypesE.WorktypesItem worktype = new WorktypesE.WorktypesItem();
							worktype.typename = "全部";
							listType.add(worktype);
							System.out.println("major0");
							JSONArray jsonArraymajor = jsonObjectData
									.getJSONArray("major");
							System.out.println("major1");
							for (int i = 0; i < jsonArraymajor.length(); i++) {
								JSONObject jsonObject = jsonArraymajor
										.getJSONObject(i);
								WorktypesE.WorktypesItem item = new WorktypesE.WorktypesItem();
								item.worktypeid = jsonObject.getString("majorid");
								item.typename = jsonObject.getString("majorname");
								System.out.println("majorname:"+jsonObject.getString("majorname"));
								listmajor.add(item);
							}
							
							WorktypesE.WorktypesItem worktypemajor = new WorktypesE.WorktypesItem();
							worktypemajor.typename = "全部";
							listmajor.add(worktypemajor);
							
							
							JSONArray jsonArrayflash = jsonObjectData
									.getJSONArray("flash");
							// Only the pic URL of each flash entry is kept; the handler turns each
							// one into a carousel page.
							for (int i = 0; i < jsonArrayflash.length(); i++) {
								JSONObject jsonObject = jsonArrayflash
										.getJSONObject(i);
								WorktypesE.WorktypesItem item = new WorktypesE.WorktypesItem();
								item.pic = jsonObject.getString("pic");
								listpic.add(item);
							}
							
							// The holder fields are assigned only after all four arrays have
							// parsed, so a JSONException leaves them holding the previous
							// response's data.
							majorlist.data = listmajor;
							piclist.data = listpic;
							list.data = listPost;
							typelist.data = listType;
							// Cleared again here, so answers of two filter picks in flight do not pile up.
							typeitemList.clear();
							majoritemList.clear();
							typeitemList.addAll(typelist.data);
							majoritemList.addAll(majorlist.data);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Dismissed whether or not parsing succeeded.
						if (dialogProcess != null) {
							dialogProcess.dismiss();
							dialogProcess = null;
						}
						Log.i("response----->", responseInfo.result);
						// Message 1 tells the handler to check the result code and to build the
						// carousel if it is still pending.
						Message msg = new Message();
						msg.what = 1;
						handle.sendMessage(msg);
					}
				});
	}
	
	//指引页面数据适配器  
	class GuidePageAdapter extends PagerAdapter{  

		/**
		 * The page count follows pageViews, which does not change once the carousel is built.
		 */
		@Override  
		public int getCount() {  
			return pageViews.size();  
		}  

		@Override  
		public boolean isViewFromObject(View arg0, Object arg1) {  
			// instantiateItem returns each page as its own key, so an identity check matches a
			// view to its key.
			return arg0==arg1;  
		}  

		@Override  
		public int getItemPosition(Object object) {  
			// Returning the default keeps pages where they are, since pageViews does not change
			// after setup.
			return super.getItemPosition(object);  
		}  

		@Override  
		public void destroyItem(View arg0, int arg1, Object arg2) {  
			((ViewPager)arg0).removeView(pageViews.get(arg1));  
		}  

		/**
		 * Adds the prebuilt page to the pager instead of inflating one. destroyItem removes the
		 * same object by position, so the pages are reused, not recreated.
		 */
		@Override  
		public Object instantiateItem(View arg0, int arg1) {  
			((ViewPager)arg0).addView(pageViews.get(arg1));  
			return pageViews.get(arg1);  
		}  

		@Override  
		public void restoreState(Parcelable arg0, ClassLoader arg1) {  

		}  

		@Override  
		public Parcelable saveState() {  
			// No pager state is saved, and restoreState ignores what it is given.
			return null;  
		}  

		@Override  
		public void startUpdate(View arg0) {  

		}  

		@Override  
		public void finishUpdate(View arg0) {  

		}  
	}  

	//指引页面更改事件监听器  
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener{  
		@Override  
		public void onPageScrollStateChanged(int arg0) {  

		}  
		@Override  
		public void onPageScrolled(int arg0, float arg1, int arg2) {  

		}  
		@Override  
		public void onPageSelected(int arg0) { 
			// Gives the selected dot ic_indicator_normal and every other dot
			// ic_indicator_selected. For example, with three pages and page 2 selected, dot 2 gets
			// normal while dots 0 and 1 get selected.
			for (int i = 0; i < imageViews.length; i++) {  
				imageViews[arg0].setBackgroundResource(R.drawable.ic_indicator_normal);  
				if (arg0 != i) {  
					imageViews[i].setBackgroundResource(R.drawable.ic_indicator_selected);  
				}  
			} 
		}  
	}  
}
