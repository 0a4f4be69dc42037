/*
 * Progress dialog shown centred over its screen with a transparent window background; a touch
 * outside does not close it.
 */
package com.valsavik.cattlejob.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.WindowManager;

import com.valsavik.cattlejob.R;

public class DialogProcess extends Dialog {
	public DialogProcess(Context context) {
		super(context, R.style.IDialog);
		setContentView(R.layout.cmp_progress_dialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		getWindow().setType(
		// 普通应用窗口，随所在界面显示和关闭，不需要悬浮窗权限
		WindowManager.LayoutParams.TYPE_APPLICATION);
		setCanceledOnTouchOutside(false);
		// 0x00000000 is ARGB with zero alpha, so only the dialog layout itself is visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		getWindow().setBackgroundDrawable(dw);
	}

}
