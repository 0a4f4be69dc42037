/*
 * Shows a filterable list of e-books with a picture carousel above it, and lets the user download
 * a chosen book to external storage. onCreateView resets the type, major and sort filters in
 * SharedPreferences and calls getebookList. That method posts the filters to the server, rebuilds
 * the list adapter and the popup option lists from the JSON answer, then sends message 1 to handle
 * so the carousel can be built from the flash pictures. Each popup pick writes its filter id to
 * SharedPreferences and calls getebookList again. Tapping a book stores its index in bookpo and
 * opens a dialog whose download action runs downEbook, which reports a fresh save through
 * EbookDown.
 */
package com.valsavik.cattlejob.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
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
import com.valsavik.cattlejob.adapter.EBookAdapter;
import com.valsavik.cattlejob.adapter.NormalAdapter;
import com.valsavik.cattlejob.entity.Ebook;
import com.valsavik.cattlejob.entity.Person;
import com.valsavik.cattlejob.entity.WorktypesE;
import com.valsavik.cattlejob.util.DialogDownEbook;
import com.valsavik.cattlejob.util.HttpDownloadUtil;
import com.valsavik.cattlejob.util.ParamUtil;
import com.valsavik.cattlejob.util.RequestInterface;
import com.valsavik.cattlejob.util.RequestUrl;
import com.valsavik.cattlejob.util.SharedPreferencesUtil;
import com.valsavik.cattlejob.view.DialogProcess;
import com.valsavik.cattlejob.view.PullPushRefreshListView;
import com.plattysoft.ui.GridItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElectronicBookFragment extends Fragment {
	private ViewGroup main, group;
	/**
	 * Flag kept as a string: "1" while the carousel is still to be built, "" afterwards.
	 */
	private String lbt;
	/**
	 * bookpo is the index in mlist of the last tapped book, set by the grid click and read later
	 * by downEbook and EbookDown. ecode is written by the download thread and read by the runnable
	 * it posts.
	 */
	private int ecode, bookpo;
	/**
	 * Each holder's data list is filled only by a successful parse in getebookList, except
	 * sortlist, which onCreateView fills with fixed entries.
	 */
	private WorktypesE piclist = new WorktypesE(), typelist = new WorktypesE(), majorlist = new WorktypesE(), sortlist = new WorktypesE();// 图片、类别、专业、排序列表数据
	private TextView tvtype, tvmajor, tvpaixu;
	HttpDownloadUtil httpDownloadUtil;
	private ListView normal;
	/**
	 * Replaced by a new list on every successful answer, so bookpo always indexes the list from
	 * the latest load.
	 */
	private List<Ebook> mlist;
	/**
	 * These three lists are the same objects handed to NormalAdapter each time a popup opens, so
	 * their contents at that moment are what the popup shows.
	 */
	private List<WorktypesE.WorktypesItem> typeitemList = new ArrayList<WorktypesE.WorktypesItem>();// 类别item中的 数据
	private List<WorktypesE.WorktypesItem> majoritemList = new ArrayList<WorktypesE.WorktypesItem>();// 专业item中的 数据
	private List<WorktypesE.WorktypesItem> sortitemList = new ArrayList<WorktypesE.WorktypesItem>();// 排序item中的 数据
	private SharedPreferencesUtil spf;
	private Person person;
	private EBookAdapter ebookAdapter;
	private PullPushRefreshListView ebookListview;
	private DialogDownEbook messageDialog;
	private ViewPager viewPager;// viewpager
	private ArrayList<View> pageViews;// 将要被添加的页面的集合
	private ImageView imageView;// 滑动的图标
	private ImageView[] imageViews;// 所有滑动图标
	/**
	 * Shown only in onCreateView and set to null after its first dismissal, so later reloads skip
	 * the dismiss.
	 */
	private DialogProcess dialogProcess = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		main = (ViewGroup) inflater.inflate(R.layout.fragment_activity_elecbook, null);
		// Arms the one-time carousel build that handle performs after the first answer.
		lbt = "1";
		dialogProcess = new DialogProcess(getActivity());
		dialogProcess.show();
		ebookListview = (PullPushRefreshListView) main.findViewById(R.id.elecbookGridview);
		tvtype = (TextView) main.findViewById(R.id.tvtype);
		tvmajor = (TextView) main.findViewById(R.id.tvmajor);
		tvpaixu = (TextView) main.findViewById(R.id.tvpaixu);
		main.findViewById(R.id.typee).setOnClickListener(mClickListener);
		main.findViewById(R.id.majore).setOnClickListener(mClickListener);
		main.findViewById(R.id.paixue).setOnClickListener(mClickListener);
		// The filters are reset to "" here, so a freshly created view requests the unfiltered
		// list; getebookList reads these same keys.
		spf = new SharedPreferencesUtil(getActivity());
		spf.putString("typeid", "");
		spf.putString("majorid", "");
		spf.putString("sortid", "");
		// Fixed sort choices: picking "最热排序" sends sort "1", and picking "最新排序" sends "", which is
		// the same value as the reset default.
		List<WorktypesE.WorktypesItem> listsort = new ArrayList<WorktypesE.WorktypesItem>();
		WorktypesE.WorktypesItem sort1 = new WorktypesE.WorktypesItem();
		WorktypesE.WorktypesItem sort2 = new WorktypesE.WorktypesItem();
		sort1.typename = "最热排序";
		sort1.worktypeid = "1";
		sort2.typename = "最新排序";
		sort2.worktypeid = "";
		listsort.add(sort1);
		listsort.add(sort2);
		sortlist.data = listsort;
		sortitemList.addAll(sortlist.data);
		// Starts the async load. The progress dialog shown above is dismissed in its success or
		// failure callback.
		getebookList();
		httpDownloadUtil = new HttpDownloadUtil();

		return main;
	}

	private Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				System.out.println("视频测试1");

				// lbt is "1" only until the carousel is first built, and this block clears it. Later
				// reloads from filter changes therefore do not rebuild the pager or add indicator
				// dots to group again. piclist.data stays null until an answer has parsed.
				if (lbt.equals("1") && piclist.data != null) {
					// Holds drawable ids that the loop below does not read. Each page image comes
					// from the pic URL of the matching flash item.
					int[] imgIds = new int[] { R.drawable.img_index, R.drawable.img_index, R.drawable.img_index, };
					pageViews = new ArrayList<View>();
					System.out.println("size++++++:" + piclist.data.size());
					for (int i = 0; i < piclist.data.size(); i++) {
						LinearLayout layout = new LinearLayout(getActivity());
						ViewGroup.LayoutParams ltp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
						// This local shadows the imageView field, so each Volley callback writes
						// to its own page image and not to the field that the indicator loop
						// reuses.
						final ImageView imageView = new ImageView(getActivity());
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						RequestQueue mQueue = CattleJobApplication.getRequestQueue(getActivity());
						// With max width and height 0, Volley decodes the bitmap without scaling.
						// RGB_565 uses two bytes per pixel instead of four. If the request fails,
						// the page shows the example drawable.
						ImageRequest imageRequest = new ImageRequest(piclist.data.get(i).pic,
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
						layout.addView(imageView, ltp);
						pageViews.add(layout);
					}
					// One indicator dot per page. For 3 pictures, 3 dots are added to group.
					imageViews = new ImageView[pageViews.size()];
					group = (ViewGroup) main.findViewById(R.id.viewGroup);
					viewPager = (ViewPager) main.findViewById(R.id.guidePages);
					for (int i = 0; i < pageViews.size(); i++) {
						imageView = new ImageView(getActivity());
						imageView.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
						imageView.setPadding(20, 0, 20, 0);
						imageViews[i] = imageView;
						// The current page's dot uses ic_indicator_normal and the other dots use
						// ic_indicator_selected. GuidePageChangeListener keeps this same pairing
						// when the page changes.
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
				break;
			}

			super.handleMessage(msg);
		}

	};

	public void downEbook() {

		// downFile runs off the main thread and stores its result code in ecode. The cases below
		// read -1 as a download error, 0 as saved and 1 as the file already existing. The toasts use
		// the activity taken now, as the user may have left the screen by the time the file is in.
		final Context context = getActivity();
		new Thread() {

			public void run() {
				// The book is saved directly under the external storage root, with a trailing "/"
				// so downFile receives a directory path.
				String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
				ecode = httpDownloadUtil
						.downFile(mlist.get(bookpo).ebook_url, sdPath,
								bookFileName(mlist.get(bookpo).ebook_title));
				// The toasts must be shown on the thread that owns handle, so the result is passed
				// back by posting to it.
				handle.post(new Runnable() {
					public void run() {
		switch (ecode) {
		case -1:
			Toast.makeText(context, "下载文件错误", Toast.LENGTH_SHORT).show();
			break;
		case 0:
			Toast.makeText(context,
					"成功下载到：" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
							+ bookFileName(mlist.get(bookpo).ebook_title), Toast.LENGTH_SHORT).show();
			// The server is told about the download only when a new file was saved, not on an
			// error or an existing file.
			EbookDown();// 记录下载次数
			break;
		case 1:
			Toast.makeText(context, "文件已经存在", Toast.LENGTH_SHORT).show();
			break;

		}
					}
				});
			}

		}.start();
		// This runs on the calling thread right after the download thread starts, before the
		// download has finished.
		System.out.println(mlist.get(bookpo).ebook_url);

	}

	/**
	 * Appends ".txt" and keeps only the part after the last path separator. For example, the title
	 * "Guide/Vol1" gives "Vol1.txt", so the file always lands directly in the target directory.
	 */
	private static String bookFileName(String title) {
		return new File(title + ".txt").getName();
	}

	/**
	 * 类别选择弹窗
	 * 
	 * @param context
	 * @param view
	 */
	@SuppressWarnings("deprecation")
	public void showPopupWindowDate(Context context, int view) {
		// The popup fills the screen and sits below the type header. A tap outside it or the back
		// key closes it, because a background drawable is set.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View vPopupWindow = inflater.inflate(R.layout.normalpopu, null, false);
		final PopupWindow pw = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
		pw.setFocusable(true);// 获取焦点
		pw.setOutsideTouchable(true);// 可以让没焦点的popupwindow被触碰
		pw.update();
		pw.setBackgroundDrawable(new BitmapDrawable());// 背景不可少 否则按返回键无效
		pw.showAsDropDown(getView().findViewById(R.id.typee));

		normal = (ListView) vPopupWindow.findViewById(R.id.normallist);
		NormalAdapter norAdapter = new NormalAdapter(getActivity(), typeitemList);
		normal.setAdapter(norAdapter);
		normal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 类别选择时赋值
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The chosen item's id becomes the type filter, and the list is reloaded with it
				// before the popup closes. For the "全部" item, the id is whatever WorktypesItem
				// holds by default, since parsing never sets one.
				spf.putString("typeid", typeitemList.get(arg2).worktypeid);
				tvtype.setText(typeitemList.get(arg2).typename);
				getebookList();
				pw.dismiss();
			}
		});
	}

	/**
	 * 排序选择弹窗
	 * 
	 * @param context
	 * @param view
	 */
	@SuppressWarnings("deprecation")
	public void showPopupWindowsort(Context context, int view) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View vPopupWindow = inflater.inflate(R.layout.normalpopu, null, false);
		final PopupWindow pw = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
		pw.setFocusable(true);// 获取焦点
		pw.setOutsideTouchable(true);// 可以让没焦点的popupwindow被触碰
		pw.update();
		pw.setBackgroundDrawable(new BitmapDrawable());// 背景不可少 否则按返回键无效
		// Same popup as the type chooser, but anchored below the sort header and backed by the
		// fixed sortitemList.
		pw.showAsDropDown(getView().findViewById(R.id.paixue), 0, 0);

		normal = (ListView) vPopupWindow.findViewById(R.id.normallist);
		NormalAdapter norAdapter = new NormalAdapter(getActivity(), sortitemList);
		normal.setAdapter(norAdapter);
		normal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 排序选择时赋值
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Stores "1" or "" as sortid. getebookList sends this value as the sort parameter.
				spf.putString("sortid", sortitemList.get(arg2).worktypeid);
				tvpaixu.setText(sortitemList.get(arg2).typename);
				getebookList();
				pw.dismiss();
			}
		});
	}

	/**
	 * 专业选择弹窗
	 * 
	 * @param context
	 * @param view
	 */
	@SuppressWarnings("deprecation")
	public void showPopupWindowmajor(Context context, int view) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View vPopupWindow = inflater.inflate(R.layout.normalpopu, null, false);
		final PopupWindow pw = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
		pw.setFocusable(true);// 获取焦点
		pw.setOutsideTouchable(true);// 可以让没焦点的popupwindow被触碰
		pw.update();
		pw.setBackgroundDrawable(new BitmapDrawable());// 背景不可少 否则按返回键无效
		// Anchored below the type header, as the type chooser is, even though the major chooser is
		// opened from the majore header.
		pw.showAsDropDown(getView().findViewById(R.id.typee));

		normal = (ListView) vPopupWindow.findViewById(R.id.normallist);
		NormalAdapter norAdapter = new NormalAdapter(getActivity(), majoritemList);
		normal.setAdapter(norAdapter);
		normal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 专业选择时赋值
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Besides the major filter, sets the "chooosemajor" preference to "1" on every
				// pick.
				spf.putString("chooosemajor", "1");
				spf.putString("majorid", majoritemList.get(arg2).worktypeid);
				tvmajor.setText(majoritemList.get(arg2).typename);
				getebookList();
				pw.dismiss();
			}
		});
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Maps each of the three header views to its popup. The int argument passed on is not
			// read by the popup methods.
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

			default:
				break;
			}
		}
	};

	/**
	 * Posts the ebook_id of mlist[bookpo], signed by ParamUtil.getSigAndParam. A failure is
	 * silent, and a success is only printed.
	 */
	public void EbookDown() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("ebook_id", mlist.get(bookpo).ebook_id);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, RequestUrl.url + RequestInterface.URL_EbookDown,
				ParamUtil.getSigAndParam(map), new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo);
					}
				});
	}

	public void getebookList() {

		Map<String, String> map = new HashMap<String, String>();
		// Always asks for page 1. Each filter value is the id last stored by a popup, or "" after
		// onCreateView.
		map.put("page", "1");
		map.put("type", spf.getString("typeid", ""));
		map.put("major", spf.getString("majorid", ""));
		map.put("sort", spf.getString("sortid", ""));
		// The popup lists are emptied before the request and refilled only when parsing reaches
		// the end of the answer. If the request fails or parsing throws earlier, the type and major popups open
		// empty.
		typeitemList.clear();
		majoritemList.clear();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, RequestUrl.url + RequestInterface.URL_EbookeList,
				ParamUtil.getSigAndParam(map), new RequestCallBack<String>() {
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
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// mlist is replaced before "data" is read, so a missing "data" object
							// leaves mlist empty while the list view keeps its previous adapter.
							mlist = new ArrayList<Ebook>();
							List<WorktypesE.WorktypesItem> listpic = new ArrayList<WorktypesE.WorktypesItem>();
							List<WorktypesE.WorktypesItem> listType = new ArrayList<WorktypesE.WorktypesItem>();
							List<WorktypesE.WorktypesItem> listmajor = new ArrayList<WorktypesE.WorktypesItem>();
							JSONObject data = jsonObject.getJSONObject("data");
							// Book parsing has its own catch, so a missing or malformed "list"
							// keeps the books parsed up to that point, and the rest of the answer
							// is still processed.
							try {
								JSONArray jsonArray = data.getJSONArray("list");
								for (int i = 0; i < jsonArray.length(); i++) {

									JSONObject listt = jsonArray.getJSONObject(i);
									Ebook temp = new Ebook();
									temp.ebook_date = listt.getString("ebook_date");
									temp.ebook_id = listt.getString("ebook_id");
									temp.ebook_title = listt.getString("ebook_title");
									temp.ebook_url = listt.getString("ebook_url");
									temp.ebook_type = listt.getString("ebook_type");
									temp.ebook_major = listt.getString("ebook_major");
									temp.ebook_downs = listt.getString("ebook_downs");
									mlist.add(temp);
								}

							} catch (Exception e) {

							}

							// A new adapter and download dialog are built on each load, and the
							// click listeners are attached to these new instances.
							ebookAdapter = new EBookAdapter(getActivity());
							messageDialog = new DialogDownEbook(getActivity());
							ebookAdapter.updateEbooks(mlist);
							ebookListview.setAdapter(ebookAdapter);
							ebookAdapter.setAbsListView(ebookListview);
							ebookAdapter.setOnGridClickListener(new GridItemClickListener() {
								@Override
								public void onGridItemClicked(View view, int position, long resId) {
									// Shows the tapped book's title and remembers its position, so
									// the dialog's download action acts on that book.
									messageDialog.setTitle(mlist.get(position).getBookTitle());
									bookpo = position;
									messageDialog.show();
								}
							});
							messageDialog.onDownEbookListen(new DialogDownEbook.onDownEbookListen() {
								@Override
								public void onDown() {
									downEbook();// 下载书籍
									messageDialog.dismiss();
								}
							});

							// 类别
							JSONArray jsonArraytypes = data.getJSONArray("type");
							for (int i = 0; i < jsonArraytypes.length(); i++) {
								JSONObject listtypes = jsonArraytypes.getJSONObject(i);
								WorktypesE.WorktypesItem typee = new WorktypesE.WorktypesItem();
								typee.worktypeid = listtypes.getString("typeid");
								typee.typename = listtypes.getString("typename");
								System.out.println(listtypes.getString("typename"));
								listType.add(typee);
							}

							// 添加保底 全部
							WorktypesE.WorktypesItem typeall = new WorktypesE.WorktypesItem();
							typeall.typename = "全部";
							listType.add(typeall);

							// 专业major
							System.out.println("major0");
							JSONArray jsonArraymajor = data.getJSONArray("major");
							System.out.println("major1");
							for (int i = 0; i < jsonArraymajor.length(); i++) {
								JSONObject listmajors = jsonArraymajor.getJSONObject(i);
								WorktypesE.WorktypesItem majore = new WorktypesE.WorktypesItem();
								majore.worktypeid = listmajors.getString("majorid");
								majore.typename = listmajors.getString("majorname");
								System.out.println("majorname:" + listmajors.getString("majorname"));
								listmajor.add(majore);
							}

							// 添加保底 全部 专业
							WorktypesE.WorktypesItem majorll = new WorktypesE.WorktypesItem();
							majorll.typename = "全部";
							listmajor.add(majorll);

							// 图片
							JSONArray jsonArrayflash = data.getJSONArray("flash");
							for (int i = 0; i < jsonArrayflash.length(); i++) {

								JSONObject pic = jsonArrayflash.getJSONObject(i);
								WorktypesE.WorktypesItem picurl = new WorktypesE.WorktypesItem();
								picurl.pic = pic.getString("pic");
								listpic.add(picurl);
							}

							// The holders are updated only after all three arrays have parsed.
							// This is what lets handle check piclist.data for null.
							majorlist.data = listmajor;
							piclist.data = listpic;
							typelist.data = listType;
							// Cleared again here, so answers of two filter picks in flight do not pile up.
							typeitemList.clear();
							majoritemList.clear();
							typeitemList.addAll(typelist.data);
							majoritemList.addAll(majorlist.data);

						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						// The progress dialog is dismissed and message 1 is sent even when parsing
						// failed. handle then builds nothing if piclist.data is still null.
						if (dialogProcess != null) {
							dialogProcess.dismiss();
							dialogProcess = null;
						}
						Log.i("response----->", responseInfo.result);
						Message msg = new Message();
						msg.what = 1;
						handle.sendMessage(msg);
					}
				});
	}

	// 指引页面数据适配器
	class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The object returned by instantiateItem is the page view itself, so an identity check
			// is enough.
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
			// Returns null, so the pager keeps no adapter state across saves.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}

	// 指引页面更改事件监听器
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// For 3 dots with page 2 selected, dots 0 and 1 get ic_indicator_selected and dot 2
			// gets ic_indicator_normal, the same pairing used when the dots were created.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[arg0].setBackgroundResource(R.drawable.ic_indicator_normal);

				if (arg0 != i) {
					imageViews[i].setBackgroundResource(R.drawable.ic_indicator_selected);
				}

			}

		}

	}

}
