/*
 * Shows the balance and linked card stored in shared preferences, and opens the card-linking
 * screen on a tap. Both texts are read in onResume rather than onCreate, so values written by the
 * card screen appear after returning. A missing key shows an empty string.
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
 * 我的钱包
 * 显示余额和关联的银行卡，点击关联卡片进入绑定银行卡
 */
public class MyWalletActivity extends Activity {
	private TextView tv_money, tv_card;
	private SharedPreferencesUtil spf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		spf = new SharedPreferencesUtil(this);
		tv_money = (TextView) findViewById(R.id.count);
		tv_card = (TextView) findViewById(R.id.guanliankapian);
		findViewById(R.id.RelCardClick).setOnClickListener(new OnClickListener() {/*关联卡片*/

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(MyWalletActivity.this, RelCardActivity.class));
			}
		});
	}

	/**
	 * 绑定银行卡成功后返回时显示新卡号
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The stored money string is shown as is; no number formatting is applied.
		tv_money.setText(spf.getString("money", ""));
		tv_card.setText(spf.getString("user_card", ""));
	}
}
