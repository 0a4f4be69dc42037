/*
 * Shows one company's details from values passed in the launching Intent. The counts, name, scale
 * and status go straight into text views, and the address is joined from three extras. The HTML
 * description is rewritten with Jsoup so its images fit the WebView, then loaded into it. The exit
 * button finishes the activity, and the static replace helper is not called by onCreate.
 */
package com.valsavik.cattlejob.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valsavik.cattlejob.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 公司详情页面
 *
 */
public class CompanyDetialActivity extends Activity {
	private TextView tv_browse_num;
	private TextView tv_enroll_num;
	private TextView tv_companyname;
	private TextView tv_company_status;
	private TextView tv_company_scale;
	private TextView tv_company_info;
	private TextView tv_company_address;
	private WebView wv_zxxq;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_detial);
		tv_browse_num = (TextView) findViewById(R.id.browse_num);
		tv_enroll_num = (TextView) findViewById(R.id.enroll_num);
		tv_companyname = (TextView) findViewById(R.id.cname);
		tv_company_status = (TextView) findViewById(R.id.cstatus);
		tv_company_scale = (TextView) findViewById(R.id.cscale);
		tv_company_info = (TextView) findViewById(R.id.cinfo);
		tv_company_address = (TextView) findViewById(R.id.caddress);
		tv_browse_num.setText(getIntent().getStringExtra("browse_num"));
		tv_enroll_num.setText(getIntent().getStringExtra("enroll_num"));
		tv_companyname.setText(getIntent().getStringExtra("companyname"));
		tv_company_scale.setText(getIntent().getStringExtra("company_scale"));
		tv_company_status.setText(getIntent().getStringExtra("company_status"));

		wv_zxxq= (WebView) findViewById(R.id.webView);
		
		//解析HTML，并设置图片宽高!
		String info=getIntent().getStringExtra("company_info");
		Document doc_Dis = Jsoup.parse(info);
        Elements ele_Img = doc_Dis.getElementsByTag("img");
        // Each img gets an inline style that caps its width at the page width and keeps its
        // proportions, so wide pictures shrink instead of forcing horizontal scrolling; any style
        // attribute already on an image is overwritten.
        if(ele_Img.size()!=0){
        	for (Element element : ele_Img) {
    			element.attr("style", "max-width:100%;height:auto");
    		}
        }
		
		String newHtmlContent = doc_Dis.toString(); 
        // The rewritten document, not the original extra, is what gets displayed.
        wv_zxxq.loadDataWithBaseURL(null, newHtmlContent, "text/html","utf-8",null );
		// City, town and street address are joined with no separator between them.
		tv_company_address.setText(getIntent().getStringExtra("city")+getIntent().getStringExtra("town")+getIntent().getStringExtra("address"));
		findViewById(R.id.exitcd).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();				
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.company_detial, menu);
		return true;
	}
	 
    /**
     * Replaces every non-overlapping occurrence of from in source with to, scanning left to right,
     * and returns null if any argument is null; for example replace("a", "b", "xaya") appends
     * "xb", then "yb", and returns "xbyb".
     */
    public static String replace(String from, String to, String source) {
        if (source == null || from == null || to == null) return null;
        StringBuffer bf = new StringBuffer("");
        int index = -1;
        while ((index = source.indexOf(from)) != -1) {
            bf.append(source.substring(0, index) + to);
            source = source.substring(index + from.length());
        }
        bf.append(source);
        return bf.toString();
    }
}
