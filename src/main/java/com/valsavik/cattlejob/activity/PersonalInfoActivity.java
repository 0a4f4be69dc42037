/*
 * Shows the stored name, phone and ID card number, and opens the nickname and verification screens
 * on taps. All three texts are reloaded from the shared preferences file in onResume, so anything
 * those screens save is visible after returning. A missing key shows as empty.
 */
package com.valsavik.cattlejob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.valsavik.cattlejob.R;
import com.valsavik.cattlejob.util.SharedPreferencesUtil;

/**
 * 个人信息
 * 显示登录或注册时保存的姓名、手机号和身份证号，点击可修改昵称或进行身份验证
 */
public class PersonalInfoActivity extends Activity {
	private TextView tv_name, tv_phone, tv_card;
	private SharedPreferencesUtil spf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		spf = new SharedPreferencesUtil(this);
		tv_name = (TextView) findViewById(R.id.tvnicename);
		tv_phone = (TextView) findViewById(R.id.perPhone);
		tv_card = (TextView) findViewById(R.id.user_cardid);
		findViewById(R.id.nicenamee).setOnClickListener(new OnClickListener() {/*修改昵称*/

			@Override
			public void onClick(View arg0) {
				// Only opens the screen; any new value comes back through shared preferences, not
				// an activity result.
				startActivity(new Intent(PersonalInfoActivity.this, Changeusername.class));
			}
		});
		findViewById(R.id.yanzhen).setOnClickListener(new OnClickListener() {/*身份验证*/

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(PersonalInfoActivity.this, Yanzhen.class));
			}
		});
	}

	/**
	 * 从修改昵称或身份验证页返回时显示新保存的值
	 */
	@Override
	protected void onResume() {
		super.onResume();
		tv_name.setText(spf.getString("username", ""));
		tv_phone.setText(spf.getString("phone", ""));
		tv_card.setText(spf.getString("user_cardid", ""));
	}
}
