/*
 * Sends user feedback. The exit button closes the screen, and the confirm button calls fankui.
 * fankui checks the typed text, posts it with the stored phone number to the feedback endpoint
 * through xUtils, and answers the response code with a toast, finishing only on success.
 */
package com.valsavik.cattlejob.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valsavik.cattlejob.R;
import com.valsavik.cattlejob.entity.Person;
import com.valsavik.cattlejob.util.GsonTools;
import com.valsavik.cattlejob.util.ParamUtil;
import com.valsavik.cattlejob.util.RequestInterface;
import com.valsavik.cattlejob.util.RequestUrl;
import com.valsavik.cattlejob.util.SharedPreferencesUtil;
import com.valsavik.cattlejob.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FanActivity extends Activity {
	private EditText etfan;
	private Person person;
	private SharedPreferencesUtil spf;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fan);
		spf = new SharedPreferencesUtil(this);
		etfan=(EditText) findViewById(R.id.fankuineirong);
		findViewById(R.id.loginexit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		findViewById(R.id.qrxg).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				fankui();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fan, menu);
		return true;
	}

	/**
	 * The parameter map is filled before the blank check, but the request is sent only when the
	 * trimmed content is non-empty; otherwise a toast asks for input.
	 */
	public void fankui() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("content", etfan.getText().toString().trim());
		// Falls back to an empty phone when none is stored in preferences.
		map.put("user_phone", spf.getString("phone", ""));
		if (StringUtils.isBlank(etfan.getText().toString().trim())) {
			Toast.makeText(this, "请输入反馈内容!", Toast.LENGTH_SHORT).show();
		} else {
			HttpUtils http = new HttpUtils();
			// The request is asynchronous and its result arrives in the callback below, so this
			// method returns before any response.
			http.send(
					HttpRequest.HttpMethod.POST,
					RequestUrl.url + RequestInterface.URL_FeedBack,
					ParamUtil.getSigAndParam(map),
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(getApplicationContext(),
									"反馈失败", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> info) {
							try {
								JSONObject result = new JSONObject(info.result);
								// A missing code field throws JSONException, which lands in the
								// catch below just like malformed JSON.
								String code = result.getString("code");
								System.out.println(info.result);
								// Code "0" means success: the body is also mapped to a Person, a
								// toast is shown and the activity finishes. Code "1" and any other
								// code only show different failure toasts and leave the screen
								// open for another try.
								if (code.equals("0")) {
									person = GsonTools.changeGsonToBean(
											info.result, Person.class);
									Toast.makeText(getApplicationContext(),
											"反馈成功", Toast.LENGTH_SHORT).show();
									finish();
								} else if (code.equals("1")) {
									Toast.makeText(getApplicationContext(),
											"反馈失败", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(getApplicationContext(),
											"修改失败", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								Toast.makeText(getApplicationContext(),
										"服务器数据错误", Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
							System.out.println(info.result);
						}
					});
		}
	}
}
