/*
 * Resets a password using a phone number, a new password and an SMS verification code. Tapping the
 * code button first starts a 60-second countdown that locks the button, then posts the phone
 * number. If that request fails, the countdown is cancelled and the button is unlocked at once. A
 * content observer on the SMS store hands a received code to mHandler, which fills it into the
 * code field. The reset posts all three fields, and a server code of "0" opens the login screen
 * and closes this one.
 */
package com.valsavik.cattlejob.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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
import com.valsavik.cattlejob.app.BaseActivity;
import com.valsavik.cattlejob.common.SmsObserver;
import com.valsavik.cattlejob.util.ParamUtil;
import com.valsavik.cattlejob.util.RequestInterface;
import com.valsavik.cattlejob.util.RequestUrl;
import com.valsavik.cattlejob.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ForgetPwd  extends BaseActivity{
	private EditText et_phone,et_pwd,et_code;
	private String phone,password,code;
	//定时器
	private TimeCount time;
	//验证码处理
	private TextView tv_yzm ;
	private View yzm;
	/**
	 * The message type mHandler expects from SmsObserver, with the code string carried in msg.obj.
	 */
	public static final int MSG_RECEIVED_CODE = 1;
	private SmsObserver mObserver;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Any other what value is ignored.
			switch (msg.what) {
			case MSG_RECEIVED_CODE: // 验证码已得到
				String code = (String) msg.obj;
				et_code.setText(code);
				break;
			}
		}

	};
	private View.OnClickListener mOnclickListen = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.getcode://验证码
				// A request is sent only while the label shows its idle text. During the countdown
				// the label shows seconds, so taps do nothing until onFinish restores the text.
				if(tv_yzm.getText().equals("获取验证码")){
					getCode();//验证码
				}
				break;
			case R.id.regist://重置密码
				Regist();
				break;
			default:
				break;
			}
		}
	};
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpwd);
		
		et_phone = (EditText) findViewById(R.id.phone);			
		et_pwd = (EditText) findViewById(R.id.pwd);
		et_code = (EditText) findViewById(R.id.code);
		
		findViewById(R.id.regist).setOnClickListener(mOnclickListen);
		findViewById(R.id.getcode).setOnClickListener(mOnclickListen);
		
		findViewById(R.id.fogetpwdexit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		/**
		 * 短信读取
		 */
		// 注册一个内容观察者
		mObserver = new SmsObserver(Activity_ForgetPwd.this, mHandler);
		// 第二个参数设置为true，会匹配prefix相同的所有uri
		Uri uri = Uri.parse("content://sms");
		// 设置监听 有短信到来就会回调onChange()方法
		getContentResolver().registerContentObserver(uri, true, mObserver);

		
		//定时器
		tv_yzm = (TextView) findViewById(R.id.getcode);
		yzm = findViewById(R.id.getcodee);
		// A 60000 ms countdown that ticks every 1000 ms, so the label counts down from about 60
		// seconds.
		time = new TimeCount(60000, 1000);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerContentObserver call in onCreate, so the resolver stops calling
		// into this activity once it is destroyed; a running countdown stops with it.
		getContentResolver().unregisterContentObserver(mObserver);
		time.cancel();
	}
	
	//重置密码
	public void Regist(){
	
		phone = et_phone.getText().toString().trim();
		password = et_pwd.getText().toString().trim();
		code = et_code.getText().toString().trim();
		
		// All three trimmed fields must be non-blank, so whitespace-only input is rejected without
		// a request.
		if (!StringUtils.isBlank(phone) && !StringUtils.isBlank(password)&& !StringUtils.isBlank(code)){
			Map<String, String> param = new HashMap<String,String>();
			
			param.put("user_phone", phone);
			param.put("user_pass", password);
			param.put("code", code);
			
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,
					RequestUrl.url+RequestInterface.URL_FORGETPWD,
					ParamUtil.getSigAndParam(param), new RequestCallBack<String>() {
						
						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(getApplicationContext(), "修改失败！", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							System.out.println(responseInfo.result);
							JSONObject jo;
							try {
								jo = new JSONObject(responseInfo.result);
								// "0" means success. Codes "1" to "4" show the server's info text,
								// and any other code shows nothing.
								if(jo.getString("code").equals("0")){
									Toast.makeText(getApplicationContext(), "修改成功！", Toast.LENGTH_SHORT).show();
									
									startActivity(new Intent(Activity_ForgetPwd.this,Activity_Login.class));
									finish();
								}
								else if(jo.getString("code").equals("1")){
									Toast.makeText(getApplicationContext(), jo.getString("info"), Toast.LENGTH_SHORT).show();
								}
								else if(jo.getString("code").equals("2")){
									Toast.makeText(getApplicationContext(), jo.getString("info"), Toast.LENGTH_SHORT).show();
								}
								else if(jo.getString("code").equals("3")){
									Toast.makeText(getApplicationContext(), jo.getString("info"), Toast.LENGTH_SHORT).show();
								}
								else if(jo.getString("code").equals("4")){
									Toast.makeText(getApplicationContext(), jo.getString("info"), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
		else {
			Toast.makeText(getApplicationContext(), "手机号，密码或验证码不能为空！", Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	//获取验证码
	public void getCode(){
		phone = et_phone.getText().toString().trim();
		Map<String, String> param = new HashMap<String, String>();
		System.out.println(phone);
		// A blank number returns before the timer starts, so the button stays usable.
		if(StringUtils.isBlank(phone)){
			Toast.makeText(getApplicationContext(), "手机号不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}else{
			// The countdown starts before the request is sent, so the button locks at once
			// whatever the outcome.
			time.start();
		}
		param.put("user_phone", phone);
		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,RequestUrl.url+RequestInterface.URL_VALID,ParamUtil.getSigAndParam(param),
				new RequestCallBack<String>() {
		
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							if(jo.getString("code").equals("0")){
								Toast.makeText(getApplicationContext(), "验证码获取成功！", Toast.LENGTH_SHORT).show();
							}
							else{
								Toast.makeText(getApplicationContext(), "该手机号已注册,请登录！", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), "验证码获取失败！", Toast.LENGTH_SHORT).show();
						// cancel() does not call onFinish, so it is called directly to restore the
						// label and clickability right away.
						time.cancel();
						time.onFinish();
					}
				});
	}
	
	/**
	 * Drives the code button's lockout. onTick disables the getcodee view and shows the remaining
	 * seconds on the label, and onFinish re-enables it and restores the idle text.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {

			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {

			tv_yzm.setText("获取验证码");

			yzm.setClickable(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {

			yzm.setClickable(false);

			// Integer division drops the fraction. For example, 42500 ms remaining shows as 42.
			tv_yzm.setText(millisUntilFinished / 1000 + "秒");

		}
	}
}
