/*
 * Builds a centred dialog from the view_dialog layout in the IDialog style; a touch outside it
 * does not dismiss it, and callers wire both buttons.
 */
package com.valsavik.cattlejob.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.valsavik.cattlejob.R;

/***
 * 去评价提示框：取消 tv_view_dialog_cancel，确定 tv_view_dialog_ok，点击由调用者设置
 * */
public class ViewDialog extends Dialog {

	public ViewDialog(Context context) {
		super(context, R.style.IDialog);
		setContentView(R.layout.view_dialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		setCanceledOnTouchOutside(false);
	}

}
