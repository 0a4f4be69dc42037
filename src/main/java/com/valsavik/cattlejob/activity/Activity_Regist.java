/*
 * Registers a new account: the user enters phone, password, name, verification code and an
 * optional inviting phone, asks the server to text a code, then submits the form. A TimeCount
 * countdown drives the code button. It relabels the button each second and makes the code view
 * unclickable until the countdown finishes or the request fails. The isSend flag guards
 * submission: it is set before validation and cleared on each path that leaves the screen open, so
 * a second tap during a pending request does nothing. On a successful reply the returned profile
 * is written through SharedPreferencesUtil and the activity finishes.
 */
package com.valsavik.cattlejob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.valsavik.cattlejob.app.BaseActivity;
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

public class Activity_Regist extends BaseActivity{
	
	/**
	 * Trimmed form values, read again from the EditTexts at the start of getCode and Regist.
	 */
	private String phone,password,code,xm,password2;
	private EditText et_phone,et_pwd,et_xm,et_code,et_invitephone;
	private TextView tv_yzm,tv_login;
	private View yzm;
	private SharedPreferencesUtil spf;
	private TimeCount time;
	private Person person;
	private String prefix = "http://api.example/";
	/**
	 * True while a registration is being validated or is pending; the submit handler does nothing
	 * while it is set.
	 */
	private Boolean isSend=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spf =new SharedPreferencesUtil(this);
		setContentView(R.layout.activity_regist);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		et_phone= (EditText) findViewById(R.id.phone);
		et_pwd = (EditText) findViewById(R.id.pwd);
		et_xm = (EditText) findViewById(R.id.etxm);
		et_code =(EditText) findViewById(R.id.code);
		et_invitephone = (EditText) findViewById(R.id.tvinvitephone);
		findViewById(R.id.hqyzm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label matches the idle text only when no countdown is running, because
				// onTick overwrites it with the seconds left, so repeat code requests are ignored
				// for 60 seconds.
				if(tv_yzm.getText().equals("获取验证码")) {
					getCode();
				}
			}
		});
		findViewById(R.id.ljzc).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println(isSend);
				if(!isSend){
					System.out.println("注册测试");
					// Set before validation so a double tap can't start two requests; every
					// rejection below and in Regist resets it.
					isSend=true;
					// The inviting phone is optional: an empty one goes straight to Regist,
					// otherwise it must be exactly 11 characters after trimming; 12 characters
					// shows the error and re-enables submission.
					if(!et_invitephone.getText().toString().trim().equals("")){
						if(et_invitephone.getText().toString().trim().length()==11){
							Regist();
							System.out.println("regist");
						}else{
							Toast.makeText(Activity_Regist.this, "手机号错误！", Toast.LENGTH_SHORT).show();
							isSend=false;
						}
					}else{
						Regist();
						System.out.println("regist");
					}
				}
			}
		});
		findViewById(R.id.registexit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// tv_yzm is the same view that carries the code click listener; it is assigned before any
		// click can run.
		tv_yzm = (TextView) findViewById(R.id.hqyzm);
		yzm = findViewById(R.id.getcode);
		// A 60-second countdown ticking once per second, created once and started again for each
		// code request.
		time = new TimeCount(60000, 1000);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ticks so they don't update views after the activity is destroyed.
		time.cancel();
	}
	public void getCode(){
		phone = et_phone.getText().toString().trim();
		Map<String, String> map = new HashMap<String, String>();
		System.out.println(phone);
		if(StringUtils.isBlank(phone)){
			Toast.makeText(getApplicationContext(), "手机号不能为空！", Toast.LENGTH_SHORT).show();
		}else {
			// The countdown starts before the reply arrives, so the button stays locked while the
			// request is in flight.
			time.start();
			map.put("user_phone", phone);
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, RequestUrl.url+RequestInterface.URL_VALID2,
					ParamUtil.getSigAndParam(map), new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							System.out.println("failure");
							Toast.makeText(getApplicationContext(), "验证码获取失败！", Toast.LENGTH_SHORT).show();
							// cancel alone doesn't call onFinish, so it is called directly to
							// restore the label and clickability at once.
							time.cancel();
							time.onFinish();
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							System.out.println(response.result);
							try {
								JSONObject jo = new JSONObject(response.result);
								// A code of "0" means the text was sent; any other code shows the
								// server's info text, and a body that isn't JSON only prints the
								// stack trace.
								if(jo.getString("code").equals("0")) {
									Toast.makeText(getApplicationContext(), "验证码获取成功！", Toast.LENGTH_SHORT).show();
								}else {
									Toast.makeText(getApplicationContext(), jo.getString("info"), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}
	public void Regist(){
		xm = et_xm.getText().toString().trim();
		phone = et_phone.getText().toString().trim();
		password = et_pwd.getText().toString().trim();
		code = et_code.getText().toString().trim();
		// All four fields are required; the invite phone is not checked here, so an empty one is
		// sent as an empty string.
		if(StringUtils.isBlank(phone) || StringUtils.isBlank(password) || StringUtils.isBlank(code) || StringUtils.isBlank(xm)){
			Toast.makeText(getApplicationContext(), "姓名，手机号，密码或验证码不能为空！", Toast.LENGTH_SHORT).show();
			isSend=false;
		}else{
			Map<String, String>map = new HashMap<String, String>();
			map.put("user_phone", phone);
			map.put("user_pass", password);
			map.put("code", code);
			map.put("user_name", et_xm.getText().toString().trim());
			map.put("invite_phone", et_invitephone.getText().toString().trim());
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, RequestUrl.url+RequestInterface.URL_REGIST,
					ParamUtil.getSigAndParam(map), new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(getApplicationContext(), "注册失败！", Toast.LENGTH_SHORT).show();
							isSend =false;
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							System.out.println("注册："+response.result);
							try {
								JSONObject jSON=new JSONObject(response.result);
								if(jSON.getString("code").equals("0")){
									//登陆
									person = GsonTools.changeGsonToBean(response.result, Person.class);
									Toast.makeText(getApplicationContext(), "注册成功！", Toast.LENGTH_SHORT).show();

									Intent i = new Intent(Activity_Regist.this,Activity_MyInfo.class);
									i.putExtra("userid", person.data.user_id);
									i.putExtra("username", person.data.user_nicename);
									i.putExtra("money", person.data.user_reward);
									i.putExtra("phone", person.data.user_phone);
									// Saves the returned profile fields, with the avatar path
									// appended to the fixed prefix.
									spf.putString("user_id", person.data.user_id);
									spf.putString("user_cardid", person.data.user_cardid);
									spf.putString("username",person.data.user_nicename);
									spf.putString("phone",person.data.user_phone);
									spf.putString("money",person.data.user_reward);
									spf.putString("jifen", person.data.user_goal);
									spf.putString("imgurl", prefix+person.data.user_avatar);
									spf.putString("user_card",person.data.user_card);
									spf.putBoolean("unlogin", false);
									spf.putBoolean("unregist", false);
									// isSend stays true on this path because the screen closes.
									Activity_Regist.this.finish();
								}else{
									Toast.makeText(getApplicationContext(), jSON.getString("info"), Toast.LENGTH_SHORT).show();
									isSend=false;
								}
							} catch (JSONException e) {
								// A malformed body counts as a failure and re-enables submission.
								e.printStackTrace();
								Toast.makeText(getApplicationContext(), "注册失败！", Toast.LENGTH_SHORT).show();
								isSend=false;
							}
						}
					});
		}
	}
	/**
	 * Controls the code button's label and clickability during the 60-second wait.
	 */
	class TimeCount extends CountDownTimer{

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
			// Integer division floors the seconds: 59400 ms left shows 59.
			tv_yzm.setText(millisUntilFinished/1000+"秒");
		}
		
	}
}
