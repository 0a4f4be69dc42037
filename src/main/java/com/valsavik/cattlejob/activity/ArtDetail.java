/*
 * Shows one article: the title and date come from the launching Intent, and the body is fetched by
 * article_id and rendered as HTML. The network callback stores the parsed NewsDetail and posts
 * message 1 to the handler. The handler parses the content with Jsoup, gives every img a max-width
 * style and loads the result into the WebView. NetworkImageGetter and AsyncLoadNetworkPic serve
 * Html.fromHtml for the TextView. Images missing from external storage are downloaded there, and
 * the content is rendered again as each download finishes. The names recorded in filelist are
 * deleted in onDestroy.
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
import android.view.Menu;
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

public class ArtDetail extends Activity {


	private TextView tv_artdetail,tv_artdate,tv_arttitle;
	private NetworkImageGetter mImageGetter;
	private NewsDetail newsdetail;
	/**
	 * Root of external storage; images are cached directly under it by file name.
	 */
	private String cacheUri;
	/**
	 * Names of images this screen started downloading; onDestroy deletes each one still on disk.
	 */
	private List<String> filelist;
	private String[] filename;
	private WebView wv_zxxq;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_art_detail);
		filelist = new ArrayList<String>();
		tv_artdate = (TextView) findViewById(R.id.newsdate);
		tv_arttitle = (TextView) findViewById(R.id.newstitle);
		tv_artdetail = (TextView) findViewById(R.id.newsdetail);
		tv_arttitle.setText(getIntent().getStringExtra("article_title"));
		tv_artdate.setText(getIntent().getStringExtra("article_date"));
		wv_zxxq = (WebView) findViewById(R.id.webView);
		findViewById(R.id.backer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Set before getArtDetail because image lookups build their file paths from it.
		cacheUri = Environment.getExternalStorageDirectory().getAbsolutePath();
		getArtDetail();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.art_detail, menu);
		return true;
	}
	public void getArtDetail(){
		Map<String, String> map = new HashMap<String, String>();
		System.out.println("+++");
		map.put("article_id", getIntent().getStringExtra("article_id"));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, RequestUrl.url+RequestInterface.URL_ArticlDetail,
				ParamUtil.getSigAndParam(map), new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(getApplicationContext(), "服务器数据获取失败！", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						System.out.println(response.result);
						// Kept in a field because the handler reads it after this callback
						// returns.
						newsdetail = GsonTools.changeGsonToBean(response.result, NewsDetail.class);
						Message msg = new Message();
						msg.what=1;
						handle.sendMessage(msg);
					}
				});
	}
	private Handler handle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A code of "0" means the data member holds the article; any other code shows the
				// failure toast.
				if(newsdetail.code.equals("0")){
					mImageGetter = new NetworkImageGetter();
					Document doc_Dis = Jsoup.parse(newsdetail.data.content);  
				    Elements ele_Img = doc_Dis.getElementsByTag("img");  
				    if(ele_Img.size() == 0){//没有图片
				    	
				    }else{//对图片处理
				    	// The inline style shrinks each image to at most the WebView width while
				    	// height:auto keeps its aspect ratio.
				    	for(Element element:ele_Img){
				    		element.attr("style", "max-width:100%;height:auto");
				    	}
				    }
				    String newHtmlContent = doc_Dis.toString();
				    wv_zxxq.loadDataWithBaseURL(null,newHtmlContent, "text/html",  "utf-8", null);
				}else{
					Toast.makeText(getApplicationContext(), "服务器数据获取失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	
	/**
	 * 利用HTML与ImageSpan显示网络图片
	 */
	private  final class NetworkImageGetter implements Html.ImageGetter {
		
		@Override
		public Drawable getDrawable(String source) {
			
			Drawable drawable = null;
			
			// The cache file name is the last path segment, e.g. a source ending in /img/a.jpg
			// gives a.jpg.
			String[] sources = source.split("/");
			String sourcename = sources[sources.length-1];
			sourcename=replace("http:api.example", "", sourcename);
			File file = new File(cacheUri,sourcename);
			System.out.println("source:"+source);
			// Only sources starting with http are looked up or downloaded; any other source
			// returns null.
			if(source.startsWith("http")){
				if(file.exists()){
					System.out.println("file:"+file.getAbsolutePath());
					drawable = Drawable.createFromPath(file.getAbsolutePath());
					try{
					// Integer scale, e.g. a 1080-pixel screen and a 500-pixel image give 2, so the
					// bounds become screen width by three times the image height; a null drawable
					// or zero width throws here and is swallowed, leaving bounds unset.
					int scale = getResources().getDisplayMetrics().widthPixels/drawable.getIntrinsicWidth();
					drawable.setBounds(0, 0, getResources().getDisplayMetrics().widthPixels, drawable.getIntrinsicHeight()*(scale+1));		
					}catch(Exception e){

					}
				}else{
					// Not on disk yet: the name is recorded for deletion and downloaded in the
					// background; null is returned now and the image appears after the re-render
					// in onPostExecute.
					filelist.add(sourcename);
					AsyncLoadNetworkPic networkPic = new AsyncLoadNetworkPic();
					networkPic.execute(source);
				}
			}
			
			return drawable;
		}
		
	}
	
	/**
	 * Replaces every occurrence of from in source, left to right, without regular expressions; any
	 * null argument gives null. Example: replace("ab", "x", "cabab") appends "c"+"x", then ""+"x",
	 * then the empty rest, giving "cxx".
	 */
	public static String replace(String from, String to, String source){
		  if(source==null||from==null||to==null)
		    return null;
		  StringBuffer bf = new StringBuffer("");

		  int index = -1;
		    while((index = source.indexOf(from))!=-1){
		      bf.append(source.substring(0,index)+to);
		      source = source.substring(index+from.length());
		      index = -1;
		    }

		    bf.append(source);
		  return bf.toString();
		}
	
	/**
	 * 异步访问网络加载图片
	 */
	private final class AsyncLoadNetworkPic extends AsyncTask<String, Integer, Void>{
		private String url;
		@Override
		protected Void doInBackground(String... params) {
			// Kept in a field so onPostExecute, on the main thread, can rebuild the file name.
			url = params[0];
			loadNetPic(url);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			String[] sources = url.split("/");
			String sourcename = sources[sources.length-1];
			// Renders the whole content again into the TextView; the getter now finds this image
			// on disk, while images still downloading return null until their own task finishes.
			tv_artdetail.setText(Html.fromHtml(newsdetail.data.content,mImageGetter,null));
			File file = new File(cacheUri,sourcename);
			if(file.exists()){
				System.out.println("exist"+sourcename);
			}
		}
		
		
		private void loadNetPic(String... params) {
			String path = params[0];
			String[] sources = path.split("/");
			String sourcename = sources[sources.length-1];
			File file = new File(cacheUri,sourcename);
			InputStream in = null;
			FileOutputStream out = null;
			try {
				URL url = new URL(path);
				HttpURLConnection connUrl = (HttpURLConnection)url.openConnection();
				// Five-second connect timeout for the image request.
				connUrl.setConnectTimeout(5*1000);
				connUrl.setRequestMethod("GET");
				// Only a 200 reply opens and fills the cache file; any other status is logged and
				// no file is written.
				if(connUrl.getResponseCode()==HttpURLConnection.HTTP_OK){
					in = connUrl.getInputStream();
					out = new FileOutputStream(file);
					byte [] buffer = new byte[1024];
					int len = 0;
					// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
					while((len=in.read(buffer))!=-1){
						out.write(buffer,0,len);
					}
				}else{
					Log.i("log--->", connUrl.getResponseCode()+"");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// Both streams are closed here whether the copy finished or threw.
				if(in!=null){
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(out!=null){
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("触发ondestroy");
		System.out.println(filelist+"size:"+filelist.size());
		// Deletes each recorded download still on disk; the exists check skips names that were
		// never written or were already removed.
		for(int i=0;i<filelist.size();i++){
			File file = new File(cacheUri,filelist.get(i));
			if(file.exists()){
				file.delete();
			}
		}
	}

}
