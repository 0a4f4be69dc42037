/*
 * Lets the user change their display name on the server. xiugai trims the input, rejects blank
 * names, and POSTs user_name with the stored user_id. The response's "code" field decides the
 * outcome: "0" stores the new name in preferences under "username", shows success and closes the
 * screen. Any other code shows a failure toast. A body that is not JSON, or has no "code", shows a
 * server data error.
 */
package com.valsavik.cattlejob.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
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

public class Changeusername extends Activity {
	/**
	 * Input field holding the new name.
	 */
	private EditText etnicename;
	/**
	 * Confirm button; tapping it runs xiugai.
	 */
	private TextView tvxgnc;
	/**
	 * Preference store that supplies user_id and receives the new username.
	 */
	private SharedPreferencesUtil spf;
	private Person person;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changeusername);
		spf = new SharedPreferencesUtil(this);
		etnicename = (EditText) findViewById(R.id.nicename);
		tvxgnc = (TextView) findViewById(R.id.qrxg);
		findViewById(R.id.loginexit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tvxgnc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				xiugai();
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.changeusername, menu);
		return true;
	}

	/**
	 * The map is filled before validation, but it is only sent when the trimmed name is non-blank.
	 */
	public void xiugai() {
		Map<String, String> map = new HashMap<>();
		map.put("user_name", etnicename.getText().toString().trim());
		map.put("user_id", spf.getString("user_id", ""));
		// Checks the trimmed text, so input of only spaces is rejected with a toast and no request
		// is made.
		if (StringUtils.isBlank(etnicename.getText().toString().trim())) {
			Toast.makeText(Changeusername.this, "请输入新昵称!", Toast.LENGTH_SHORT)
					.show();
		} else {
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,
					RequestUrl.url + RequestInterface.URL_ChangeUserName,
					ParamUtil.getSigAndParam(map),
					new RequestCallBack<String>() {

						// A network failure says the change failed and leaves the screen open for
						// another try.
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(getApplicationContext(), "修改失败",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(arg0.result);
								// getString throws JSONException when "code" is absent, which
								// lands in the catch below.
								String code = jsonObject.getString("code");
								System.out.println(arg0.result);
								// Codes "1" and any other non-zero code both show the same failure
								// toast. Their early return also skips the final println, so for
								// code "1" only the first print of the body happens.
								if (!code.equals("0")) {
									if (code.equals("1")) {
										Toast.makeText(
												getApplicationContext(), "修改失败",
												Toast.LENGTH_SHORT).show();
										return;
									} else {
										Toast.makeText(
												getApplicationContext(), "修改失败",
												Toast.LENGTH_SHORT).show();
										return;
									}
								} else {
									person = GsonTools.changeGsonToBean(
											arg0.result, Person.class);
									// Saves the name that was sent, whatever the field holds now.
									spf.putString("username", map.get("user_name"));
									Toast.makeText(getApplicationContext(),
											"修改成功", Toast.LENGTH_SHORT).show();
									finish();
								}
							} catch (JSONException e) {
								// Reached when the body cannot be parsed, for example an HTML
								// error page; the screen stays open.
								Toast.makeText(getApplicationContext(), "服务器数据错误",
										Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
							System.out.println(arg0.result);

						}
					});
		}
	}
}
