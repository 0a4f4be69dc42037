/*
 * Displays one news article fetched by the id passed in the starting Intent. getNewsDetail posts
 * that id, maps the response to a NewsDetail with Gson and messages the handler. When code is "0",
 * the handler fills the title, date and view count and rewrites every img tag to fit the screen
 * width before loading the HTML into the WebView. NetworkImageGetter and AsyncLoadNetworkPic form
 * a separate image path for Html.fromHtml: pictures are looked up as files under external storage,
 * missing ones are downloaded there with their names recorded in filelist, and onDestroy deletes
 * every recorded file.
 */
package com.valsavik.cattlejob.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valsavik.cattlejob.R;
import com.valsavik.cattlejob.entity.NewsDetail;
import com.valsavik.cattlejob.util.GsonTools;
import com.valsavik.cattlejob.util.ParamUtil;
import com.valsavik.cattlejob.util.RequestInterface;
import com.valsavik.cattlejob.util.RequestUrl;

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

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 新闻详情界面
 */
public class Newsdetail extends Activity {

	private NewsDetail newsdetail;
	private TextView tv_newstitle;
	private TextView tv_newsdetail;
	private TextView tv_newsdate;
	private String sourcename;
	private NetworkImageGetter mImageGetter;
	private TextView tv_count;
	private WebView wv_zxxq;
	/**
	 * Names of image files queued for download; an entry is added before its download starts so
	 * onDestroy can delete it from cacheUri.
	 */
	private List<String> filelist;
	/**
	 * Root of external storage; cached images are written directly into it by file name.
	 */
	private String cacheUri;
	private String[] filename;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsdetail);
		filelist = new ArrayList<String>();
		tv_newstitle = (TextView) findViewById(R.id.newstitle);
		tv_newsdetail = (TextView) findViewById(R.id.newsdetail);
		tv_newsdate = (TextView) findViewById(R.id.newsdate);
		tv_count = (TextView) findViewById(R.id.tvcount);
		wv_zxxq = (WebView) findViewById(R.id.webView);
		
		findViewById(R.id.iv_activity_new_detail_back)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		cacheUri = Environment.getExternalStorageDirectory().getAbsolutePath()
				;
		getNewsDetail();
	}

	// 获取新闻详情
	public void getNewsDetail() {
		Map<String, String> map = new HashMap<String, String>();
		System.out.println("+++");
		// The id comes from the newid extra of the Intent that opened this screen.
		map.put("newid", getIntent().getStringExtra("newid"));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, RequestUrl.url
				+ RequestInterface.URL_NEWDETAIL, ParamUtil.getSigAndParam(map),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						System.out.println(response.result);
						// The raw JSON is mapped onto NewsDetail; the handler reads code and data
						// from it, so it is assigned before message 1 is sent.
						newsdetail = GsonTools.changeGsonToBean(response.result,
								NewsDetail.class);
						Message msg = new Message();
						msg.what = 1;
						handle.sendMessage(msg);

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(getApplicationContext(), "服务器数据获取失败！", Toast.LENGTH_SHORT).show();
					}
				});
	}

	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A code other than "0" only shows a toast and leaves the views empty.
				if (newsdetail.code.equals("0")) {
					mImageGetter = new NetworkImageGetter();
					tv_count.setText("浏览人数：" + newsdetail.data.count + "人");
					tv_newstitle.setText(newsdetail.data.title);
					tv_newsdate.setText(newsdetail.data.date);
					
					Document doc_Dis = Jsoup.parse(newsdetail.data.content);
			        Elements ele_Img = doc_Dis.getElementsByTag("img");
			        //如果存在img标签，则对img的样式进行设置
			        if (ele_Img.size() != 0) {
			                for (Element element : ele_Img) {
			                    // max-width:100% with height:auto shrinks each picture to the
			                    // WebView width while keeping its aspect ratio, e.g. a 1600 px
			                    // wide image on a narrower screen is scaled down instead of
			                    // forcing sideways scrolling.
			                    element.attr("style","max-width:100%;height:auto");
			                }
			        }
			        String newHtmlContent = doc_Dis.toString();
			        wv_zxxq.loadDataWithBaseURL(null, newHtmlContent, "text/html", "utf-8",null);
					
				} else {
					Toast.makeText(getApplicationContext(), "服务器数据获取失败！", Toast.LENGTH_SHORT)
							.show();
				}
			}
			super.handleMessage(msg);
		}
	};

	// 去掉图片链接中多余的部分用以缓存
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("触发ondestroy");
		System.out.println(filelist + "size:" + filelist.size());
		File file;

		// Every file named during image loading is removed when the screen closes; names whose
		// download never wrote a file are skipped by the exists check.
		for (int i = 0; i < filelist.size(); i++) {
			file = new File(cacheUri, filelist.get(i));
			if (file.exists()) {
				file.delete();
			}
		}
	}

	// 加载网络图片的任务
	private final class AsyncLoadNetworkPic extends
			AsyncTask<String, Integer, Void> {

		private String url;

		@Override
		protected Void doInBackground(String... params) {
			url = params[0];
			loadNetPic(url);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The last path segment is the cache file name, the same name loadNetPic wrote to.
			String[] sources = url.split("/");
			String sourcename = sources[sources.length - 1];
			// 对网络图片加载处理
			tv_newsdetail.setText(Html.fromHtml(newsdetail.data.content,
					mImageGetter, null));
			File file = new File(cacheUri, sourcename);
			if (file.exists()) {
				System.out.println("exist"+sourcename);
			}

		}

		private void loadNetPic(String... params) {
			String path = params[0];
			String[] sources = path.split("/");
			// The file is named by the URL's last path segment, e.g. .../a/b/pic.jpg is stored as
			// pic.jpg, so two URLs ending in the same name share one file.
			String sourcename = sources[sources.length - 1];

			File file = new File(cacheUri, sourcename);
			InputStream in = null;
			FileOutputStream out = null;
			try {
				URL url = new URL(path);
				HttpURLConnection connUrl = (HttpURLConnection) url
						.openConnection();
				// Only the connect step has a 5000 ms limit; no read timeout is set here.
				connUrl.setConnectTimeout(5 * 1000);
				connUrl.setRequestMethod("GET");

				// Only an HTTP 200 response creates the file; any other code is logged and nothing
				// is written.
				if (connUrl.getResponseCode() == HttpURLConnection.HTTP_OK) {
					in = connUrl.getInputStream();
					out = new FileOutputStream(file);

					// Copies the body in 1024-byte chunks until read returns -1 at end of stream.
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} else {
					Log.i("log--->", connUrl.getResponseCode() + "");
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Each stream is closed in its own try so a failure closing one still lets the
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

	// 自定义Image加载接口
	private final class NetworkImageGetter implements Html.ImageGetter {

		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			String[] sources = source.split("/");
			String sourcename = sources[sources.length - 1];
			// The fixed marker text is stripped from the file name before the lookup, and filelist
			// records this stripped name.
			sourcename = replace("http:img.example", "", sourcename);
			File file = new File(cacheUri, sourcename);

			System.out.println("source:" + source);
			// Only sources starting with http are handled; any other source returns null.
			if (source.startsWith("http")) {
				if (file.exists()) {
					System.out.println("file:" + file.getAbsolutePath());
					drawable = Drawable.createFromPath(file.getAbsolutePath());
					try {
						// scale is integer division, e.g. a 1080 px wide screen and a 400 px image
						// give 2, so the bounds become 1080 wide and three times the image height;
						// a zero width or a file that fails to decode throws, and the swallowed
						// exception leaves the drawable unbounded or null.
						int scale = getResources().getDisplayMetrics().widthPixels
								/ drawable.getIntrinsicWidth();
						drawable.setBounds(0, 0,
								getResources().getDisplayMetrics().widthPixels,
								drawable.getIntrinsicHeight() * (scale + 1));
					} catch (Exception e) {
					}
				} else {
					// A missing file is recorded for deletion and fetched in the background; this
					// call returns null, so the image stays absent until the text is rendered
					// again.
					filelist.add(sourcename);
					AsyncLoadNetworkPic networkPic = new AsyncLoadNetworkPic();
					networkPic.execute(source);
				}
			}
			return drawable;
		}
	}
}
