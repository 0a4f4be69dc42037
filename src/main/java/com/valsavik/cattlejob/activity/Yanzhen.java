/*
 * Collects a name and an ID card number, sends them with the stored user id to the card-change
 * endpoint, and on success saves both locally and closes the screen. onCreate wires the back and
 * submit buttons to one shared listener, and submit calls Yanzhen(), which checks the input,
 * builds the parameter map and posts it with xUtils HttpUtils. The reply's code field decides the
 * result. The name and card fields keep the trimmed input so the success callback saves the same
 * values that were sent.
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

public class Yanzhen extends Activity {

	private EditText etname,etcard;
	/**
	 * Set by Yanzhen() just before the request is sent, and read again in onSuccess when the
	 * values are saved.
	 */
	private String name,card;
	private Person person;
	private SharedPreferencesUtil spf;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yanzhen);
		// Must exist before any click, because Yanzhen() reads user_id from it and onSuccess
		// writes to it.
		spf = new SharedPreferencesUtil(this);
		findViewById(R.id.back).setOnClickListener(mOnClickListen);
		findViewById(R.id.tjyz).setOnClickListener(mOnClickListen);
		etname = (EditText)findViewById(R.id.user_name);
		etcard = (EditText)findViewById(R.id.user_card);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.yanzhen, menu);
		return true;
	}

	/**
	 * Serves both buttons by branching on the view id: back closes the screen, tjyz submits, and
	 * any other id does nothing.
	 */
	private View.OnClickListener mOnClickListen = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.tjyz:
				Yanzhen();
				break;
			default:
				break;
			}
			
		}

		 
	};
	/**
	 * 身份验证
	 */
	public void Yanzhen(){
		card = etcard.getText().toString().trim();
		name = etname.getText().toString().trim();
		// Both values were trimmed, so an entry of only spaces is empty here. In that case nothing
		// is sent and only the toast appears.
		if(StringUtils.isBlank(card)||StringUtils.isBlank(name)){
			Toast.makeText(getApplicationContext(), "姓名或身份证号不能为空！", Toast.LENGTH_SHORT).show();
		}
		else{
			Map<String, String> map = new HashMap<String, String>();
			map.put("user_card", card);
			map.put("user_name", name);
			// If no user_id is stored, the empty default is sent and the request still goes out.
			map.put("user_id", spf.getString("user_id", ""));
			HttpUtils http = new HttpUtils();
			// The map goes through ParamUtil.getSigAndParam before it is posted to RequestUrl.url
			// joined with the card-change path. The result arrives later in one of the two
			// callbacks below.
			http.send(HttpRequest.HttpMethod.POST, RequestUrl.url+RequestInterface.URL_ChangeUserCard, ParamUtil.getSigAndParam(map),new RequestCallBack<String>(){

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A transport failure shows the same message as a reply that cannot be
						// read.
						Toast.makeText(getApplicationContext(), "修改失败！", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						System.out.println("验证："+info.result);
						JSONObject json;
						try {
							json = new JSONObject(info.result);
							// Only the code "0" counts as success. Any other code shows the
							// server's "info" text. A reply that is not JSON or lacks these keys
							// ends in the JSONException handler, which says the change failed.
							if(json.getString("code").equals("0")){
								person = GsonTools.changeGsonToBean(info.result, Person.class);
								Toast.makeText(getApplicationContext(), "修改成功！", Toast.LENGTH_SHORT).show();
								// Saves the trimmed values that were sent under username and
								// user_cardid, then closes the screen.
								spf.putString("username", name);
								spf.putString("user_cardid", card);
								finish();
							}else{
								Toast.makeText(getApplicationContext(), json.getString("info"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "修改失败！", Toast.LENGTH_SHORT).show();
						}
					
						
					}
				
			});
		}
	}
}
