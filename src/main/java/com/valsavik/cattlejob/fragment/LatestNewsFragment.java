/*
 * Shows a news list with a category strip and, on the first load of a view, an image banner with
 * dot indicators. getNewList posts the category id kept in shared preferences, with page 1, and
 * parses the reply's list, newtypes and flash arrays into list, typeitemList and piclist. It then
 * sends message 1 to the handler. The handler rebuilds the list and category adapters from those
 * fields on each message, and builds the banner pages only while lbt is "1". A category tap saves
 * its id and calls getNewList again, which repeats the same cycle.
 */
package com.valsavik.cattlejob.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.valsavik.cattlejob.activity.Newsdetail;
import com.valsavik.cattlejob.adapter.HorizontalListViewAdapter;
import com.valsavik.cattlejob.adapter.MessageAdapter;
import com.valsavik.cattlejob.entity.Messagem;
import com.valsavik.cattlejob.entity.WorktypesE;
import com.valsavik.cattlejob.util.ParamUtil;
import com.valsavik.cattlejob.util.RequestInterface;
import com.valsavik.cattlejob.util.RequestUrl;
import com.valsavik.cattlejob.util.SharedPreferencesUtil;
import com.valsavik.cattlejob.view.DialogProcess;
import com.valsavik.cattlejob.view.HorizontalListView;
import com.valsavik.cattlejob.view.PullPushRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LatestNewsFragment extends Fragment{
	private PullPushRefreshListView newsListview;
	/**
	 * Backing list for each MessageAdapter. The same instance is cleared and refilled, never
	 * replaced, and it is also passed whole to the detail screen.
	 */
	private List<Messagem.MsgItem> msgList = new ArrayList<Messagem.MsgItem>();
	private ArrayList<View> pageViews;
	/**
	 * One dot view per banner page, indexed like pageViews; onPageSelected changes their
	 * backgrounds.
	 */
	private ImageView[] imageViews;
	private ImageView imageView;
	private ViewPager viewPager;
	private MessageAdapter msgAdapter;
	private SharedPreferencesUtil spf;
	/**
	 * piclist holds the banner picture URLs from the flash array, and ntypelist holds the parsed
	 * categories plus the appended all entry, which are then copied into typeitemList.
	 */
	private WorktypesE piclist = new WorktypesE();
	private WorktypesE ntypelist = new WorktypesE();
	private List<WorktypesE.WorktypesItem> typeitemList = new ArrayList<WorktypesE.WorktypesItem>();
	private HorizontalListViewAdapter hListViewAdapter;
	private HorizontalListView horizonListView;
	private List<String> typelist;
	/**
	 * Banner gate: set to "1" in onCreateView and to "" once the banner is built, so later reloads
	 * in the same view skip the banner.
	 */
	private String lbt;
	/**
	 * Holds the last parsed reply. Its data stays null until the first parse gets past the news
	 * array, and the handler checks for that.
	 */
	private Messagem list = new Messagem();
	private ViewGroup main;
	private ViewGroup group;
	private DialogProcess dialogProcess = null;

	/**
	 * Message 1 is the only case. It is sent after every response that reaches the success
	 * callback, and it redraws from list, typeitemList and piclist.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				// If the first load's parse fails, data is still null and the else branch runs,
				// which attaches an adapter over the empty msgList.
				if (list.data != null) {
					System.out.println("0");
					// Cleared first, so answers of two category taps in flight do not pile up.
					msgList.clear();
					msgList.addAll(list.data);
					msgAdapter = new MessageAdapter(getActivity(), msgList);
					newsListview.setAdapter(msgAdapter);
					msgAdapter.notifyDataSetChanged();
					newsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {

							// The row position is reduced by one to index list.data, so tapping
							// position 1 opens list.data.get(0). The intent carries that item's
							// five fields.
							Intent intent = new Intent(getActivity(),
									Newsdetail.class)
									.putExtra("newid",
											list.data.get(position - 1).newid)
									.putExtra("title",
											list.data.get(position - 1).title)
									.putExtra("date",
											list.data.get(position - 1).date)
									.putExtra("image",
											list.data.get(position - 1).image)
									.putExtra("excerpt",
											list.data.get(position - 1).excerpt);
							Bundle mBundle = new Bundle();
							// The cast works because msgList is always the ArrayList made in its
							// initializer, and ArrayList is Serializable.
							mBundle.putSerializable("cslist",
									(Serializable) msgList);
							intent.putExtras(mBundle);
							startActivity(intent);

						}

					});

					typelist = new ArrayList<String>();

					typelist.add("行业");
					typelist.add("军事");
					typelist.add("科技");
					typelist.add("农业");
					typelist.add("工业");
					typelist.add("趣闻");

					// A new adapter wraps typeitemList on each message, so the strip shows the
					// categories of the latest reply.
					hListViewAdapter = new HorizontalListViewAdapter(getActivity(),
							typeitemList);
					horizonListView = (HorizontalListView) getView().findViewById(
							R.id.newtypeList);
					horizonListView.setAdapter(hListViewAdapter);
					horizonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int pos, long arg3) {
							System.out.println(pos);
							// Saving the tapped id before calling getNewList is what makes the new
							// request carry it. Tapping the all entry saves an empty id.
							spf.putString("newtypeid",
									typeitemList.get(pos).worktypeid);
							getNewList();
						}
					});
					// Builds one banner page per flash picture, each loading its image through the
					// shared Volley queue.
					if (lbt.equals("1")) {

						int[] imgResources = {
								R.drawable.img_index,
								R.drawable.img_index,
								R.drawable.img_index
								};

						pageViews = new ArrayList<View>();
						// piclist.data is replaced by each full parse. An empty flash array yields
						// zero pages and zero dots.
						for (int i = 0; i < piclist.data.size(); i++) {
							LinearLayout layout = new LinearLayout(getActivity());
							ViewGroup.LayoutParams ltp = new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.FILL_PARENT,
									ViewGroup.LayoutParams.FILL_PARENT);
							// A final local, so each listener fills its own page. On error the
							// page shows a bundled drawable instead.
							final ImageView imageView = new ImageView(
									getActivity());
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							RequestQueue mQueue = CattleJobApplication.getRequestQueue(getActivity());
							// A max width and height of 0 make Volley keep the decoded size, and
							// RGB_565 stores two bytes per pixel.
							ImageRequest imageRequest = new ImageRequest(
									piclist.data.get(i).pic,
									new Response.Listener<Bitmap>() {
										@Override
										public void onResponse(Bitmap response) {
											imageView.setImageBitmap(response);
										}
									}, 0, 0, Bitmap.Config.RGB_565,
									new Response.ErrorListener() {
										@Override
										public void onErrorResponse(
												VolleyError error) {
											imageView.setImageResource(R.drawable.example);
										}
									});
							mQueue.add(imageRequest);
							layout.addView(imageView, ltp);
							pageViews.add(layout);

						}
						imageViews = new ImageView[pageViews.size()];

						// The dots go into the viewGroup container and the pages into guidePages,
						// both looked up through the inflated root kept in main.
						group = (ViewGroup) main.findViewById(R.id.viewGroup);
						viewPager = (ViewPager) main.findViewById(R.id.guidePages);

						for (int i = 0; i < pageViews.size(); i++) {
							imageView = new ImageView(getActivity());
							imageView.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
							imageView.setPadding(20, 0, 20, 0);
							imageViews[i] = imageView;
							// Page 0 starts with the normal drawable and the rest with the
							// selected one, the same pattern onPageSelected applies around the
							// shown page.
							if (i == 0) {
								imageViews[i]
										.setBackgroundResource(R.drawable.ic_indicator_normal);
							} else {
								imageViews[i]
										.setBackgroundResource(R.drawable.ic_indicator_selected);
							}
							group.addView(imageViews[i]);
						}
						viewPager.setAdapter(new GuidePageAdapter());
						viewPager.setOnPageChangeListener(new GuidePageChangeListener());
						// Cleared so that category reloads, which send message 1 again, do not add
						// a second set of dots and pages.
						lbt = "";
					}
					break;
				} else {
					msgAdapter = new MessageAdapter(getActivity(), msgList);
					newsListview.setAdapter(msgAdapter);

				}

			}
			super.handleMessage(msg);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root is kept in main because the handler later finds the banner views through it
		// rather than through a new inflate.
		main = (ViewGroup) inflater.inflate(
				R.layout.fragment_activity_latestnews, null);
		lbt = "1";

		dialogProcess = new DialogProcess(getActivity());

		dialogProcess.show();
		System.out.println("createOver0");
		spf = new SharedPreferencesUtil(getActivity());
		// Resetting newtypeid makes each new view start from the empty id, which is the id the
		// appended all entry carries, instead of an id left from a previous visit.
		spf.putBoolean("isNewLastest", true);
		spf.putString("newtypeid", "");

		 System.out.println("createOver1");
		 newsListview = (PullPushRefreshListView) main
		 .findViewById(R.id.latestnewslist);

		 System.out.println("createOver2");

		 System.out.println("createOver3");
		 getNewList();

		return main;
	}

	public void getNewList() {
		System.out.println("getNewList start");
		// Only page 1 is ever requested. ParamUtil.getSigAndParam builds the request body from
		// these two entries.
		Map<String, String> map = new HashMap<String, String>();
		map.put("newtypeid", spf.getString("newtypeid", ""));
		map.put("page", "1");
		System.out.println("getNewList start0");

		// Both lists are emptied before the request is sent, and the success path refills them.
		// Until the response arrives, the adapters built over them are told so and show nothing.
		msgList.clear();
		typeitemList.clear();
		if (msgAdapter != null) {
			msgAdapter.notifyDataSetChanged();
		}
		if (hListViewAdapter != null) {
			hListViewAdapter.notifyDataSetChanged();
		}
		System.out.println("getNewList start0.1");
		HttpUtils http = new HttpUtils();
		// 使用xutils发送post请求
		System.out.println("getNewList start1");
		http.send(HttpRequest.HttpMethod.POST, RequestUrl.url
				+ RequestInterface.URL_NEWLIST, ParamUtil.getSigAndParam(map),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						System.out.println(arg0);
						System.out.println("getNewList fail");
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
					public void onSuccess(ResponseInfo<String> response) {
						if (getActivity() == null) {
							return;
						}
						try {
							System.out.println("getNewList success");
							// Any missing key or wrong type throws JSONException, which is caught
							// below. Fields set before that point, such as code and info, keep
							// their new values.
							JSONObject object = new JSONObject(response.result);

							list.code = object.getString("code");
							list.info = object.getString("info");

							List<Messagem.MsgItem> listNews = new ArrayList<Messagem.MsgItem>();
							List<WorktypesE.WorktypesItem> listpic = new ArrayList<WorktypesE.WorktypesItem>();
							List<WorktypesE.WorktypesItem> listtype = new ArrayList<WorktypesE.WorktypesItem>();

							JSONObject jsonObjectData = object
									.getJSONObject("data");

							// Each news item must have all five string keys, or parsing stops at
							// that item and none of the news is kept.
							JSONArray jsonArrayWork = jsonObjectData.getJSONArray("list");

							for (int i = 0; i < jsonArrayWork.length(); i++) {
								System.out.println("length:"+jsonArrayWork.length());
								JSONObject jsonObject = jsonArrayWork
										.getJSONObject(i);
								Messagem.MsgItem news = new Messagem.MsgItem();
								
								news.newid = jsonObject.getString("newid");
								System.out.println("newid:"+news.newid);
								news.title = jsonObject.getString("title");
								System.out.println("title:"+news.title);
								news.date = jsonObject.getString("date");
								news.excerpt = jsonObject.getString("excerpt");
								news.image = jsonObject
										.getString("image");
								listNews.add(news);
							}
							JSONArray jsonArraynewtypes = jsonObjectData.getJSONArray("newtypes");
							
							for (int i = 0; i < jsonArraynewtypes.length(); i++) {
								JSONObject jsonObject = jsonArraynewtypes.getJSONObject(i);
								WorktypesE.WorktypesItem type = new WorktypesE.WorktypesItem();
								type.worktypeid = jsonObject.getString("newtypeid");
								type.typename = jsonObject.getString("typename");
								listtype.add(type);
							}
							//增加全部
							WorktypesE.WorktypesItem typec = new WorktypesE.WorktypesItem();
							// The all entry is added last, after the server's categories, with an
							// empty id.
							typec.worktypeid = "";
							typec.typename = "全部";
							listtype.add(typec);
							ntypelist.data = listtype;
							JSONArray jsonArrayflash = jsonObjectData.getJSONArray("flash");
							for (int i = 0; i < jsonArrayflash.length(); i++) {
								JSONObject jsonObject = jsonArrayflash.getJSONObject(i);
								WorktypesE.WorktypesItem pic = new WorktypesE.WorktypesItem();
								pic.pic = jsonObject.getString("pic");
								listpic.add(pic);
							}
							piclist.data = listpic;
							
							// list.data and typeitemList change only after all three arrays have
							// parsed. A failure earlier leaves the previous news in list.data and
							// an empty category strip.
							list.data = listNews;
							typeitemList.clear();
							typeitemList.addAll(ntypelist.data);

						} catch (JSONException e) {
							e.printStackTrace();
							// Execution continues past the toast, so the dialog is still dismissed
							// and message 1 is still sent.
							Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
						}
						// The dialog is shown only in onCreateView. Nulling it here (and on a failure)
						// means later reloads from the category strip skip the dismiss.
						if (dialogProcess != null) {
							dialogProcess.dismiss();
							dialogProcess = null;
						}
						Log.i("response----->", response.result);

						System.out.println(list.data);

						// Sent even after a parse failure, so the handler redraws from whatever
						// list.data holds at that point.
						Message msg = new Message();
						msg.what = 1;

						handle.sendMessage(msg);

					}

				});

	}

	/**
	 * The pages are the prebuilt views in pageViews, added to and removed from the pager by
	 * position. Each view also serves as its own key object, which isViewFromObject compares by
	 * identity.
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
			// No pager state is saved, so restoreState has nothing to restore.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// The dot of the selected page gets the normal drawable and every other dot the
			// selected one. For example, with three pages and arg0 of 1, dot 1 becomes normal and
			// dots 0 and 2 become selected.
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

	@Override
	public void onResume() {
		System.out.println("onResume start");
		// Reports the screen's resume to Umeng analytics, using the host activity.
		MobclickAgent.onResume(getActivity());
		super.onResume();

	}
}
