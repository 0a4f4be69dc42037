/*
 * Signs a user in by posting the trimmed phone and password to the login endpoint and, on a
 * success code, copying the returned profile into SharedPreferencesUtil before closing. The stored
 * "unlogin" and "unregist" flags and the profile keys (user_id, username, phone, money, imgurl and
 * others) are the shared state that Activity_MyInfo reads to decide whether a user is signed in.
 * onCreate only wires the buttons. Login() runs from the sign-in button and does its work in the
 * asynchronous HttpUtils callback, so the preference writes and finish() happen after the response
 * arrives.
 */
package com.valsavik.cattlejob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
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

public class Activity_Login extends BaseActivity {
	private SharedPreferencesUtil spf ;
	private String phone;
	private String password;
	private Person person ;
	private EditText et_phone,et_pwd;
	/**
	 * Base address joined in front of the avatar file name the server returns, so the "imgurl"
	 * preference holds a full address that Activity_MyInfo loads with Volley.
	 */
	private String prefix="http://avatar-host.example/uploads/avatar/";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 透明状态栏
		spf=new SharedPreferencesUtil(this);
		final View zhucer=findViewById(R.id.zhucer);
		zhucer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// finish() only schedules this screen to close, so the registration screen below
				// still starts and login is not kept on the back stack.
				finish();
				Intent intent=new Intent(Activity_Login.this,Activity_Regist.class);
				startActivity(intent);
			}
		});
		
		findViewById(R.id.ljdl).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Login();
			}
		});
		findViewById(R.id.loginexit).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Activity_Login.this.finish();

			}
		});
		findViewById(R.id.wjmm).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(Activity_Login.this,Activity_ForgetPwd.class));
				Activity_Login.this.finish();
			}
		});
	}
	public void Login() {

		et_phone=(EditText)findViewById(R.id.phone);
		et_pwd=(EditText)findViewById(R.id.pwd);
		phone=et_phone.getText().toString().trim();
		password=et_pwd.getText().toString().trim();
		// The map is built before the blank check but is sent only when both fields are non-blank;
		// getSigAndParam's result is passed as the request parameters.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_phone", phone);
		map.put("user_pass", password);
		
 		// Both values were trimmed above, so whitespace-only input counts as empty and shows the
 		// toast without sending a request.
 		if(StringUtils.isBlank(phone) || StringUtils.isBlank(password)){
			Toast.makeText(this, "手机号或者密码不能为空!", Toast.LENGTH_SHORT).show();	}
		// 登陆异步请求
		else{
		HttpUtils http = new HttpUtils();
		// 发送http请求
		http.send(HttpRequest.HttpMethod.POST,RequestUrl.url+RequestInterface.URL_LOGIN,ParamUtil.getSigAndParam(map), new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(getApplicationContext(),"服务器数据错误",Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						
						try {
							JSONObject json=new JSONObject(response.result);
							// The "code" field selects the outcome: "0" is success, "1" a wrong
							// password, and any other value is reported as an unknown account; a
							// missing code throws JSONException and lands in the catch below.
							String result = json.getString("code");
							System.out.println(response.result);
							if (result.equals("0")) {
								
								System.out.println("1111111");
								// Only on success is the whole body mapped to Person with Gson;
								// every stored value comes from person.data, so a success reply
								// must carry a data object.
								person=GsonTools.changeGsonToBean(response.result, Person.class);		
		  		    			System.out.println("22222");	
		  		    			spf.putString("user_id",person.data.user_id);//返回用户id
		  		    			System.out.println("测试user_id:"+person.data.user_id);//返回用户id
		  		    			spf.putString("user_cardid",person.data.user_cardid);//返回用户邀请码
		  		    			spf.putString("username",person.data.user_nicename);//返回用户呢称
		  		    			spf.putString("phone",person.data.user_phone);//返回用户手机号
		  		    			spf.putString("money",person.data.user_reward);//返回用户钱包钱数
		  		    			spf.putString("jifen",person.data.user_goal);//返回用户积分
		  		    			spf.putString("imgurl",prefix+person.data.user_avatar);//返回图片地址
		  		    			spf.putString("user_card",person.data.user_card);
		  		    			// Clearing "unlogin" marks the user as signed in for the rest of
		  		    			// the app; Activity_MyInfo reads it with a default of true.
		  		    			spf.putBoolean("unlogin",false);
		  		    			spf.putBoolean("unregist",false);
		  		    			Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();	
		  		    			Intent i = new Intent(Activity_Login.this, Activity_MyInfo.class);
		  		    			System.out.println("3333");
		  		    			if (spf.getBoolean("unlogin", true)) {
		  		    				System.out.println("未登录为真");
		  		    				i.putExtra("user_id", person.data.user_id);
		  		    				i.putExtra("username", person.data.user_nicename);
		  		    				i.putExtra("money", person.data.user_reward);
		  		    				i.putExtra("phone", person.data.user_phone);
		  			  		    	spf.putString("user_id",person.data.user_id);//返回用户id
			  			  			System.out.println("测试user_id:"+person.data.user_id);//返回用户id
			  			  			spf.putString("user_cardid",person.data.user_cardid);//返回用户邀请码
			  			  			spf.putString("username",person.data.user_nicename);//返回用户呢称
			  			  			spf.putString("phone",person.data.user_phone);//返回用户手机号
			  			  			spf.putString("money",person.data.user_reward);//返回用户钱包钱数
			  			  			spf.putString("jifen",person.data.user_goal);//返回用户积分
			  			  			spf.putString("imgurl",prefix+person.data.user_avatar);//返回图片地址
			  			  			spf.putString("user_card",person.data.user_card);
			  			  			spf.putBoolean("unlogin",false);
			  			  			spf.putBoolean("unregist",false);
			  			  			System.out.println("放入信息");
		  			  			}
		  		    			
		  		    			// When the screen that opened login is Activity_MyInfo, its
		  		    			// onResume re-reads the profile stored above.
		  		    			finish();
							}else if(result.equals("1")){
								Toast.makeText(getApplicationContext(),"密码错误",Toast.LENGTH_SHORT).show();
							}else {								Toast.makeText(getApplicationContext(),"账户不存在",Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(getApplicationContext(),"服务器数据错误",Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
				

						System.out.println(response.result);
					}
				});
		}
		
	}
}
