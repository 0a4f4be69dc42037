/*
 * Shows a list of articles with a swipeable banner above it and three filter drop-downs for type,
 * major and sort. onCreateView resets the filter ids in SharedPreferences, seeds the two fixed
 * sort choices and calls getArticleList. getArticleList POSTs the current filters and, on success,
 * refills the article list and the type, major and banner data from the JSON reply. It then posts
 * message 1 to the handler, which builds the banner pages and dot indicators once, guarded by lbt.
 * Each popup writes the picked id to SharedPreferences and calls getArticleList again, so the
 * preferences are the state shared between the popups and the request.
 */
package com.valsavik.cattlejob.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.valsavik.cattlejob.adapter.ArticleAdapter;
import com.valsavik.cattlejob.adapter.NormalAdapter;
import com.valsavik.cattlejob.entity.Article;
import com.valsavik.cattlejob.entity.WorktypesE;
import com.valsavik.cattlejob.entity.WorktypesE.WorktypesItem;
import com.valsavik.cattlejob.util.ParamUtil;
import com.valsavik.cattlejob.util.RequestInterface;
import com.valsavik.cattlejob.util.RequestUrl;
import com.valsavik.cattlejob.util.SharedPreferencesUtil;
import com.valsavik.cattlejob.view.DialogProcess;
import com.valsavik.cattlejob.view.PullPushRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are looked up once in onCreateView; the list fields are rebuilt by each server reply and
 * read later by the handler and the popups.
 */
@SuppressLint("Instantiatable")
public class ArticleFragment extends Fragment {
	private PullPushRefreshListView artListView;
	private ViewGroup main;
	/**
	 * Banner guard: set to "1" before the first request, then to "" once the handler has built the
	 * banner, so later replies leave the pager and dots alone.
	 */
	private String lbt;
	private List<Article> artList;
	private ArticleAdapter artAdapter;
	private TextView tvtype, tvmajor, tvpaixu;
	/**
	 * One page per banner picture, built by the handler; the pager adapter serves these exact
	 * views.
	 */
	private ArrayList<View> pageViews;
	/**
	 * One dot per page, indexed by page position in onPageSelected.
	 */
	private ImageView[] imageViews;
	/**
	 * Holds only the most recently built indicator dot; the banner loop declares its own local of
	 * the same name.
	 */
	private ImageView imageView;
	private ViewGroup group;
	private ViewPager viewPager;
	/**
	 * These holders keep data null until a reply has been parsed through its type, major and flash
	 * arrays.
	 */
	private WorktypesE piclist = new WorktypesE();
	private WorktypesE typelist = new WorktypesE();
	private WorktypesE majorlist = new WorktypesE();
	private WorktypesE sortlist = new WorktypesE();
	/**
	 * Backing lists handed straight to NormalAdapter in the popups; getArticleList clears them
	 * when a request starts and refills them from the reply.
	 */
	private List<WorktypesItem> typeitemList = new ArrayList<WorktypesItem>();
	private List<WorktypesItem> majoritemList = new ArrayList<WorktypesItem>();
	private List<WorktypesItem> sortitemList = new ArrayList<WorktypesItem>();
	private ListView normal;
	private SharedPreferencesUtil spf;
	private DialogProcess dialogProcess = null;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		main = (ViewGroup) inflater.inflate(R.layout.fragment_activity_article, null);
		artListView = (PullPushRefreshListView) main.findViewById(R.id.articleListview);
		dialogProcess = new DialogProcess(getActivity());
		// Shown before the first request; whichever callback runs first dismisses it.
		dialogProcess.show();
		tvtype = (TextView) main.findViewById(R.id.tvtype);
		tvmajor = (TextView) main.findViewById(R.id.tvmajor);
		tvpaixu = (TextView) main.findViewById(R.id.tvpaixu);
		main.findViewById(R.id.typee).setOnClickListener(mClickListener);
		main.findViewById(R.id.majore).setOnClickListener(mClickListener);
		main.findViewById(R.id.paixue).setOnClickListener(mClickListener);

		spf = new SharedPreferencesUtil(getActivity());
		// Reset each time the view is created, so the first request carries no filter left over
		// from an earlier visit.
		spf.putString("typeid", "");
		spf.putString("majorid", "");
		spf.putString("sortid", "");
		List<WorktypesItem> listsort = new ArrayList<WorktypesItem>();
		WorktypesItem sort1 = new WorktypesItem();
		WorktypesItem sort2 = new WorktypesItem();

		// Sort choices are fixed here rather than sent by the server: hottest first with id "1",
		// newest first with an empty id.
		sort1.typename = "最热排序";
		sort1.worktypeid = "1";
		sort2.typename = "最新排序";
		// This id equals the value the reset above stores, so the first load and picking this
		// choice send the same sort value.
		sort2.worktypeid = "";
		listsort.add(sort1);
		listsort.add(sort2);
		sortlist.data = listsort;
		sortitemList.addAll(sortlist.data);

		// Must be set before the request so its reply builds the banner.
		lbt = "1";
		getArticleList();

		return main;
	}

	/**
	 * A Handler built with no Looper binds to the creating thread's looper, normally the main one,
	 * so handleMessage may touch views.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:

					// Null means no reply has yet been parsed through the major and flash arrays;
					// then nothing is built. piclist.data is assigned in the same step, so it is
					// non-null here.
					if (majorlist.data != null) {
						System.out.println("视频测试1");
						if (lbt.equals("1")) {

							int[] imgs = {R.drawable.img_index,R.drawable.img_index,R.drawable.img_index};
							pageViews = new ArrayList<View>();
							System.out.println("size++++++:"+piclist.data.size());
							// One page per flash entry; zero entries give an empty pager and no
							// dots.
							for (int i = 0; i < piclist.data.size(); i++) {
								LinearLayout layout=new LinearLayout(getActivity());
								ViewGroup.LayoutParams ltp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
								// Final so each Volley callback fills the page it was created for.
								final ImageView imageView = new ImageView(getActivity());
								imageView.setScaleType(ImageView.ScaleType.FIT_XY);
								// Banner images go on the app's shared request queue. Width and height 0
								// decode the image at full size. RGB_565 uses 2 bytes per pixel,
								// so a 1000x500 image takes about 1 MB instead of 2 MB at
								// ARGB_8888.
								RequestQueue mQueue = CattleJobApplication.getRequestQueue(getActivity());
//2.创建图片请求对象(ImageRequest)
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
										// If a picture fails to load, that page shows the bundled
										// example drawable.
										imageView.setImageResource(R.drawable.example);
									}
								});
//3.将图片请求对象添加到请求队列中
								mQueue.add(imageRequest);
								// The page is added at once; its bitmap arrives later through the
								// listener.
								layout.addView(imageView,ltp);
								pageViews.add(layout);
							}

                            // Sized to the pages, so every page has exactly one dot.
                            imageViews = new ImageView[pageViews.size()];
                            group = (ViewGroup)main.findViewById(R.id.viewGroup);
                            viewPager = (ViewPager) main.findViewById(R.id.guidePages);

							for (int i = 0; i < pageViews.size(); i++) {
								imageView = new ImageView(getActivity());
								// Size and padding are raw pixels, not dp.
								imageView.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
								imageView.setPadding(20, 0, 20, 0);
								imageViews[i] = imageView;
								// The first dot gets ic_indicator_normal and the others
								// ic_indicator_selected, matching what onPageSelected sets for
								// page 0.
								if (i == 0) {
									imageViews[i].setBackgroundResource(R.drawable.ic_indicator_normal);
								} else {
									imageViews[i].setBackgroundResource(R.drawable.ic_indicator_selected);
								}
								group.addView(imageViews[i]);
							}

							viewPager.setAdapter(new GuidePageAdapter());
							viewPager.setOnPageChangeListener(new GuidePageChangeListener());
							lbt = "";
						}
					}

					break;
			}
			super.handleMessage(msg);
		}
	};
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
	 * Shows the type choices under the typee view; a pick stores its id, updates the label,
	 * refetches and closes the popup.
	 */
	public void showPopupWindowDate(Context context, int id) {
		View vPopupWindow = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.normalpopu, null, false);

		// Full-screen and focusable, so it takes key and touch input until dismissed.
		final PopupWindow pw = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.update();
		// On older Android a popup only closes on an outside touch or the back key when it has a
		// background drawable.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.showAsDropDown(getView().findViewById(R.id.typee));
		normal = (ListView) vPopupWindow.findViewById(R.id.normallist);

		// The adapter wraps typeitemList itself; while a request is in flight that list has been
		// cleared, so the popup can show no rows.
		NormalAdapter norAdapter = new NormalAdapter(getActivity(), typeitemList);
		normal.setAdapter(norAdapter);
		normal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("NewApi")
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Stored before getArticleList, which reads the filters back from the preferences.
				spf.putString("typeid", typeitemList.get(position).worktypeid);
				tvtype.setText(typeitemList.get(position).typename);
				getArticleList();
				pw.dismiss();
			}
		});
	}

	/**
	 * Same flow as the type popup, over the fixed sort choices, anchored under the paixue view.
	 */
	public void showPopupWindowsort(Context context, int id) {
		View vPopupWindow = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.normalpopu, null, false);

		final PopupWindow pw = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.update();
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.showAsDropDown(getView().findViewById(R.id.paixue), 0, 0);
		normal = (ListView) vPopupWindow.findViewById(R.id.normallist);

		NormalAdapter norAdapter = new NormalAdapter(getActivity(), sortitemList);
		normal.setAdapter(norAdapter);
		normal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("NewApi")
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				spf.putString("sortid", sortitemList.get(position).worktypeid);
				tvpaixu.setText(sortitemList.get(position).typename);
				getArticleList();
				pw.dismiss();
			}
		});
	}

	/**
	 * Same flow over the major choices; it is anchored under the typee view, as the type popup is.
	 */
	public void showPopupWindowmajor(Context context, int id) {
		View vPopupWindow = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.normalpopu, null, false);

		final PopupWindow pw = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.update();
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.showAsDropDown(getView().findViewById(R.id.typee));
		normal = (ListView) vPopupWindow.findViewById(R.id.normallist);

		NormalAdapter norAdapter = new NormalAdapter(getActivity(), majoritemList);
		normal.setAdapter(norAdapter);
		normal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("NewApi")
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Also writes "1" under the "chooosemajor" key before storing the major id.
				spf.putString("chooosemajor", "1");

				spf.putString("majorid", majoritemList.get(position).worktypeid);
				tvmajor.setText(majoritemList.get(position).typename);
				getArticleList();
				pw.dismiss();
			}
		});
	}

	/**
	 * Always asks for page 1. The filters come from the preferences; for example, after picking a
	 * type with id "3" only, it sends page=1, type=3 and empty major and sort.
	 */
	public void getArticleList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", "1");
		map.put("type", spf.getString("typeid", ""));
		map.put("major", spf.getString("majorid", ""));
		map.put("sort", spf.getString("sortid", ""));

		// Cleared before sending, so the popups stay empty until a reply refills them.
		typeitemList.clear();
		majoritemList.clear();

		HttpUtils http = new HttpUtils();
		// The filter map goes through ParamUtil.getSigAndParam before being posted to the article
		// list URL.
		http.send(HttpRequest.HttpMethod.POST, RequestUrl.url + RequestInterface.URL_ArticleList, ParamUtil.getSigAndParam(map), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println(arg0);
				// An answer that comes after the user has left the screen is dropped.
				if (getActivity() == null) {
					return;
				}
				// Dismissed only if still showing; later failures just show the toast.
				if (dialogProcess != null) {
					dialogProcess.dismiss();
					dialogProcess = null;
				}
				Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
			}

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				if (getActivity() == null) {
					return;
				}
				try {
					// A JSONException from here on skips the rest of the parsing, but the dialog
					// is still dismissed and message 1 still sent.
					JSONObject object = new JSONObject(response.result);
					artList = new ArrayList<Article>();
					Article art;
					List<WorktypesItem> listpic = new ArrayList<WorktypesItem>();
					List<WorktypesItem> listType = new ArrayList<WorktypesItem>();
					List<WorktypesItem> listmajor1 = new ArrayList<WorktypesItem>();
					JSONObject jsonObjectData = object.getJSONObject("data");
                    JSONArray jsonArrayWork;
                    // A missing list or a bad item ends this loop quietly, keeping the articles
                    // parsed so far; for example, 5 items where the 4th lacks article_share give 3
                    // articles.
                    try {
                        jsonArrayWork = jsonObjectData.getJSONArray("list");
                        for (int i = 0; i < jsonArrayWork.length(); i++) {
                            JSONObject jsonObject = jsonArrayWork.getJSONObject(i);
                            art = new Article();
                            art.article_id = jsonObject.getString("article_id");
                            art.article_title = jsonObject.getString("article_title");
                            art.article_browse = jsonObject.getString("article_browse");
                            art.article_date = jsonObject.getString("article_date");
                            art.article_major = jsonObject.getString("article_major");
                            art.article_share = jsonObject.getString("article_share");
                            art.article_type = jsonObject.getString("article_type");
                            System.out.println(jsonObject.getString("article_title"));
                            artList.add(art);
                        }
                    } catch (Exception ignored) {
                    }

					// A new adapter is set on every reply, even when no articles were parsed.
					artAdapter = new ArticleAdapter(getActivity(), artList);
					artListView.setAdapter(artAdapter);

					// Unlike "list", a missing "type", "major" or "flash" array aborts the rest of
					// the parse.
					JSONArray jsonArraytypes = jsonObjectData.getJSONArray("type");
					for (int i = 0; i < jsonArraytypes.length(); i++) {
						JSONObject jsonObject = jsonArraytypes.getJSONObject(i);
						WorktypesItem type = new WorktypesItem();
						type.worktypeid = jsonObject.getString("typeid");
						type.typename = jsonObject.getString("typename");
						System.out.println(jsonObject.getString("typename"));
						listType.add(type);
					}
					// An "all" row (全部) goes after the server types, with only typename set; 3
					// server types give 4 rows, the last one "all".
					WorktypesItem type1 = new WorktypesItem();
					type1.typename = "全部";
					listType.add(type1);
					System.out.println("major0");
					JSONArray jsonArraymajor = jsonObjectData.getJSONArray("major");
					System.out.println("major1");
					for (int i = 0; i < jsonArraymajor.length(); i++) {
						JSONObject jsonObject = jsonArraymajor.getJSONObject(i);
						WorktypesItem major = new WorktypesItem();
						major.worktypeid = jsonObject.getString("majorid");

						major.typename = jsonObject.getString("majorname");
						System.out.println("majorname:" + jsonObject.getString("majorname"));
						listmajor1.add(major);
					}
					// Same "all" row after the majors.
					WorktypesItem major1 = new WorktypesItem();
					major1.typename = "全部";
					listmajor1.add(major1);

					// Each entry carries a banner picture URL; the handler reads them only when it
					// first builds the banner.
					JSONArray jsonArrayflash = jsonObjectData.getJSONArray("flash");
					for (int i = 0; i < jsonArrayflash.length(); i++) {
						JSONObject jsonObject = jsonArrayflash.getJSONObject(i);
						WorktypesItem pic = new WorktypesItem();
						pic.pic = jsonObject.getString("pic");
						listpic.add(pic);
					}


					// Reached only after all three arrays parsed, so a JSONException leaves the
					// previous data and the item lists stay cleared.
					majorlist.data = listmajor1;
					piclist.data = listpic;
					typelist.data = listType;
					// Cleared again here, so answers of two filter picks in flight do not pile up.
					typeitemList.clear();
					majoritemList.clear();
					typeitemList.addAll(typelist.data);
					majoritemList.addAll(majorlist.data);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The loading dialog is shown only in onCreateView. Nulling it here means only the
				// first response (or failure) dismisses it.
				if (dialogProcess != null) {
					dialogProcess.dismiss();
					dialogProcess = null;
				}
				Log.i("response----->", response.result);
				// Sent even when parsing failed; the handler's null check on majorlist.data
				// decides whether anything is built.
				Message msg = new Message();
				msg.what = 1;
				handle.sendMessage(msg);
			}

		});
	}


	/**
	 * Serves the pre-built pages: instantiateItem adds the page to the pager and returns the view
	 * itself as the key, isViewFromObject compares by identity, and destroyItem removes the page
	 * at that position.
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

		@Override
		public Parcelable saveState() {
			// No pager state is kept, so restoreState has nothing to read back.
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
	 * Keeps the dot indicators in step with the selected banner page.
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
			// The selected page's dot gets ic_indicator_normal and every other dot
			// ic_indicator_selected; with 3 pages, selecting page 1 leaves dot 1 normal and dots 0
			// and 2 selected.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[arg0].setBackgroundResource(R.drawable.ic_indicator_normal);

				if (arg0 != i) {
					imageViews[i].setBackgroundResource(R.drawable.ic_indicator_selected);
				}
			}

		}
	}

}
