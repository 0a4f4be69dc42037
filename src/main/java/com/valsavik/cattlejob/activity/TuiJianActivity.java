/*
 * Lets the user recommend another person for a job whose company name, wage, sex and age
 * requirements, post id and company id all arrive as intent extras. The submit button first blocks
 * entering the user's own stored phone, then submitrecommend checks for blank fields and posts a
 * signed request. The network callback parses the reply into the recommend field and posts message
 * 1 to the handler, which reads that field to choose between the success screen and a failure
 * toast.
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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.valsavik.cattlejob.R;
import com.valsavik.cattlejob.entity.Recommend;
import com.valsavik.cattlejob.util.GsonTools;
import com.valsavik.cattlejob.util.ParamUtil;
import com.valsavik.cattlejob.util.RequestInterface;
import com.valsavik.cattlejob.util.RequestUrl;
import com.valsavik.cattlejob.util.SharedPreferencesUtil;
import com.valsavik.cattlejob.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class TuiJianActivity extends Activity {

	private TextView tv_companyname, tv_wage, tv_sexage_req;
	private SharedPreferencesUtil spf;
	private EditText et_user_name, et_user_phone;
	/**
	 * Written by the network success callback and read by the handler; it is only valid once
	 * message 1 has been posted.
	 */
	private Recommend recommend;

	/**
	 * Created as a field of the activity, so it is tied to the main thread's looper and its branch
	 * can start activities and show toasts.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				
				if (recommend.code.equals("0")) {
					
					// Success opens Enrollsuccess with the original company name and a fixed
					// success title, then closes this screen so back does not return to the form.
					startActivity(new Intent(TuiJianActivity.this, Enrollsuccess.class).putExtra("companyname", getIntent().getStringExtra("companyname")).putExtra("sctitle", "推荐成功"));
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "报名失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tui_jian);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		spf = new SharedPreferencesUtil(this);

		tv_companyname = (TextView) findViewById(R.id.companyname);
		tv_wage = (TextView) findViewById(R.id.wage);
		tv_sexage_req = (TextView) findViewById(R.id.sexage_req);
		et_user_name = (EditText) findViewById(R.id.user_name);
		et_user_phone = (EditText) findViewById(R.id.user_phone);

		tv_companyname.setText(getIntent().getStringExtra("companyname"));
		// The wage extra replaces the first literal "?" in the wages string resource; the
		// backslashes make "?" a plain character rather than a regex quantifier.
		tv_wage.setText(getString(R.string.wages).replaceFirst("\\?", getIntent().getStringExtra("wage")));
		String sexreq;
		// sex_req "0" means no restriction, "1" means male only, and any other value is shown as
		// female only.
		if (getIntent().getStringExtra("sex_req").equals("0")) {
			sexreq = "男女不限";
		} else if (getIntent().getStringExtra("sex_req").equals("1")) {
			sexreq = "限男性";
		} else {
			sexreq = "限女性";
		}
		String agereq;
		// An age_req of "不限" gets a fuller wording; any other value is shown as received, after
		// the sex text and a space.
		if (getIntent().getStringExtra("age_req").equals("不限")) {
			agereq = "年龄不限";
		} else {
			agereq = getIntent().getStringExtra("age_req");
		}
		tv_sexage_req.setText(sexreq + " " + agereq);

		findViewById(R.id.recommend).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A phone matching the stored account phone counts as recommending oneself; the
				// field is cleared and nothing is sent.
				if (et_user_phone.getText().toString().equals(spf.getString("phone", ""))) {

					System.out.println(et_user_phone.getText() + ":::::" + spf.getString("phone", ""));
					Toast.makeText(getApplicationContext(), "请输入被推荐人手机号码！", Toast.LENGTH_SHORT).show();
					et_user_phone.setText("");
				} else {

					System.out.println(et_user_phone.getText() + ":::::" + spf.getString("phone", ""));
					submitrecommend();
				}
			}
		});
		findViewById(R.id.backer).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.tui_jian, menu);
		return true;
	}

	public void submitrecommend() {
		// Name and phone are checked without trimming, so whitespace-only input is left to
		// StringUtils.isBlank.
		if (StringUtils.isBlank(et_user_name.getText().toString()) || StringUtils.isBlank(et_user_phone.getText().toString())) {
			Toast toast = Toast.makeText(getApplicationContext(), "请完善推荐信息！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			Map<String, String> map = new HashMap<String, String>();
			// postid and companyid come from the launching intent; user_id defaults to an empty
			// string when preferences hold none.
			map.put("postid", getIntent().getStringExtra("postid"));
			map.put("companyid", getIntent().getStringExtra("companyid"));
			map.put("user_id", spf.getString("user_id", ""));
			System.out.println(getIntent().getStringExtra("companyid")+"测试"+spf.getString("user_id", ""));
			map.put("recom_name", et_user_name.getText().toString());
			map.put("recom_phone", et_user_phone.getText().toString());
			HttpUtils http = new HttpUtils();

			// A network failure shows the same failure toast as a refusal.
			http.send(HttpMethod.POST, RequestUrl.url + RequestInterface.URL_RECOMMEND, ParamUtil.getSigAndParam(map), new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Toast.makeText(getApplicationContext(), "报名失败！", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					System.out.println(response.result);
					System.out.println(response);
					recommend = GsonTools.changeGsonToBean(response.result, Recommend.class);
					Message msg = new Message();
					msg.what = 1;
					handle.sendMessage(msg);
				}
			});

		}

	}
}
