/*
 * Shows an enrollment form for one job post and sends the user's sign-up to the server. Company,
 * wage, and sex and age requirements come from the launching Intent's extras, while phone, card id
 * and name come from SharedPreferencesUtil. Tapping enroll sets isSend and calls submitenroll,
 * which checks the fields and POSTs the request. The callback parses the body into enroll and
 * posts message 1 to handle, which opens Enrollsuccess or shows the server's info text. isSend
 * blocks repeat taps until the request fails, validation fails or the handler has handled the
 * reply.
 */
package com.valsavik.cattlejob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valsavik.cattlejob.R;
import com.valsavik.cattlejob.entity.Enroll;
import com.valsavik.cattlejob.util.GsonTools;
import com.valsavik.cattlejob.util.ParamUtil;
import com.valsavik.cattlejob.util.RequestInterface;
import com.valsavik.cattlejob.util.RequestUrl;
import com.valsavik.cattlejob.util.SharedPreferencesUtil;
import com.valsavik.cattlejob.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class BaoMingActivity extends Activity {
	
	/**
	 * Written by the request callback just before message 1 is sent, and read by handle when that
	 * message arrives.
	 */
	private Enroll enroll;
	private TextView tv_user_cardid,tv_companyname,tv_sexage_req,tv_wage,tv_user_phone;
	private EditText et_user_name;
	private SharedPreferencesUtil spf;
	/**
	 * Guards against double submission; it stays true from the tap until the handler, onFailure or
	 * the validation branch clears it.
	 */
	private Boolean isSend=false;
	/**
	 * Built with the default constructor, so messages run on the thread that created the activity.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Server code "0" means the enrollment was accepted; any other code shows
				// enroll.info and keeps the form open.
				if (enroll.code.equals("0")) {
					startActivity(new Intent(BaoMingActivity.this, Enrollsuccess.class)
							.putExtra("companyname", getIntent().getStringExtra("companyname")).putExtra("sctitle", "报名成功"));
					finish();
				} else{
					Toast.makeText(getApplicationContext(), enroll.info, Toast.LENGTH_SHORT).show();
				}
				// Cleared after either outcome, so a rejected enrollment can be sent again.
				isSend=false;
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bao_ming);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		spf=new SharedPreferencesUtil(BaoMingActivity.this);
		tv_companyname=(TextView) findViewById(R.id.companyname);
		tv_user_cardid=(TextView)findViewById(R.id.user_cardid);
		tv_user_phone=(TextView)findViewById(R.id.user_phone);
		et_user_name=(EditText) findViewById(R.id.user_name);
		tv_wage=(TextView) findViewById(R.id.wage);
		tv_sexage_req=(TextView) findViewById(R.id.sexage_req);
		tv_companyname.setText(getIntent().getStringExtra("companyname"));
		tv_user_phone.setText(spf.getString("phone", ""));
		tv_user_cardid.setText(spf.getString("user_cardid", ""));
		// Replaces the first literal question mark in the wages string resource with the wage
		// extra; for example, a template "?/month" with wage "3000" shows "3000/month".
		tv_wage.setText(getResources().getString(R.string.wages).replaceFirst("\\?", getIntent().getStringExtra("wage")));
		et_user_name.setText(spf.getString("username", ""));
		String sexreq;
		// Maps sex_req "0" to no restriction and "1" to male only; every other value falls through
		// to female only.
		if (getIntent().getStringExtra("sex_req").equals("0")) {
			sexreq = "男女不限";
		} else {
			if (getIntent().getStringExtra("sex_req").equals("1")) {
				sexreq = "限男性";
			} else {
				sexreq = "限女性";
			}
		}
		String agereq;
		// Only the exact value "不限" is reworded; any other age_req text is shown unchanged.
		if (getIntent().getStringExtra("age_req").equals("不限")) {
			agereq = "年龄不限";

		} else {
			agereq = getIntent().getStringExtra("age_req");
		}
		tv_sexage_req.setText(sexreq + " " + agereq);
		tv_user_cardid.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens Yanzhen only while no card id is shown; once one is filled in, taps do
				// nothing.
				if(tv_user_cardid.getText().equals("")){
				startActivity(new Intent(BaoMingActivity.this, Yanzhen.class));
				}
			}
		});
		findViewById(R.id.backer).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.enroll).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(isSend!=true){
					isSend=true;
					submitenroll();
					System.out.println("发送报名记录——————————————");
				}
				
			}
		});
	}
	
	
	public void submitenroll(){
		// Name, card id and phone must all be non-blank; the card id is checked here but is not
		// one of the values put into the map.
		if(!StringUtils.isBlank(et_user_name.getText().toString())&&!StringUtils.isBlank(tv_user_cardid.getText().toString())&&!StringUtils.isBlank(tv_user_phone.getText().toString()))
		{ 
			Map<String, String> map=new HashMap<>();
			map.put("postid", getIntent().getStringExtra("postid"));
			map.put("companyid", getIntent().getStringExtra("companyid"));
			map.put("user_id", spf.getString("user_id", ""));
			System.out.println(getIntent().getStringExtra("companyid")+"测试"+spf.getString("user_id", ""));
			map.put("user_name", et_user_name.getText().toString());
			map.put("user_phone", tv_user_phone.getText().toString());
			HttpUtils http=new HttpUtils();
			// The body comes from ParamUtil.getSigAndParam, which is given the map of post,
			// company and user values.
			http.send(HttpRequest.HttpMethod.POST, RequestUrl.url+RequestInterface.URL_ENROLL, ParamUtil.getSigAndParam(map), new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// allow the user to retry after a failed request
					isSend=false;
					Toast.makeText(getApplicationContext(), "报名失败！", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					System.out.println(arg0.result);
					System.out.println(arg0);
					// The parsed result goes through the handler rather than being acted on in the
					// callback, so handle is the only place that reacts to the reply.
					enroll=GsonTools.changeGsonToBean(arg0.result, Enroll.class);
					Message msg = new Message();
					msg.what=1;
					handle.sendMessage(msg);
				}
			});
		}else{
			// Reset here because no request was started, so the user can fix the fields and tap
			// again.
			isSend=false;
	    	Toast toast = Toast.makeText(getApplicationContext(), "请完善报名信息！", Toast.LENGTH_SHORT);
	    	toast.setGravity(Gravity.CENTER, 0, 0);
	    	toast.show();
			
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.bao_ming, menu);
		return true;
	}

	@Override
	public void onResume() {
		// Rereads the stored card id on every resume, such as when coming back from Yanzhen, but
		// only overwrites the view when a non-empty value is stored.
		if (!spf.getString("user_cardid", "").equals(""))
			tv_user_cardid.setText(spf.getString("user_cardid", ""));
		MobclickAgent.onResume(BaoMingActivity.this);
		super.onResume();
	}
}
