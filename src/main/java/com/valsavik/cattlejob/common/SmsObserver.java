/*
 * When the watched content changes, reads the body of the newest inbox message and extracts the
 * first run of four to six digits. It posts that run to the handler as a received-code message.
 * The handler is also passed to the superclass, so onChange is delivered on that handler's thread.
 */
package com.valsavik.cattlejob.common;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.valsavik.cattlejob.activity.Activity_ForgetPwd;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信观察者：收到短信时读取最新一条，把其中的验证码发给handler
 */
public class SmsObserver extends ContentObserver {
	private Activity mActivity;
	private Handler mHandler;
	// 4到6位连续数字
	private Pattern pattern = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

	public SmsObserver(Activity activity, Handler handler) {
		super(handler);
		this.mActivity = activity;
		this.mHandler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = mActivity.getContentResolver().query(
				Uri.parse("content://sms/inbox"), new String[] { "body" },
				null, null, "date desc");
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				String body = cursor.getString(cursor.getColumnIndex("body"));
				Matcher matcher = pattern.matcher(body);
				if (matcher.find()) {
					// For example, a body containing 12345678 yields no match, while one
					// containing 582913 yields 582913.
					mHandler.obtainMessage(Activity_ForgetPwd.MSG_RECEIVED_CODE,
							matcher.group()).sendToTarget();
				}
			}
		} finally {
			cursor.close();
		}
	}
}
