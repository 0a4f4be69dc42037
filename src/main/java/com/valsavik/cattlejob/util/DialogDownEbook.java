/*
 * Centered dialog that asks the user to confirm an ebook download. The cancel view only dismisses
 * it, while the confirm view calls whatever listener was registered and leaves the dialog open.
 */
package com.valsavik.cattlejob.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.valsavik.cattlejob.R;

/***
 * 下载电子书弹框
 * */
public class DialogDownEbook extends Dialog {
	
	private TextView tv_title, tv_confirm, tv_cancle;
	private onDownEbookListen onDownListen;

	public DialogDownEbook(Context context) {
		super(context);
		setContentView(R.layout.dialog_ebook_download);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		// Taps outside the window do not close it, so the cancel view is the on-screen way out.
		setCanceledOnTouchOutside(false);
		// A fully transparent window background, so only the inflated layout is drawn.
		ColorDrawable dw = new ColorDrawable(0x0000000); 
        getWindow().setBackgroundDrawable(dw);
		
		tv_title = (TextView) findViewById(R.id.title);
		tv_confirm = (TextView) findViewById(R.id.yes);
		tv_cancle = (TextView) findViewById(R.id.no);
		
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Confirm does not dismiss the dialog itself; closing it is left to the listener.
				onDownDate();
			}
		});
	}
	
	/**
	 * Despite its name this is a setter; a later call replaces the earlier listener.
	 */
	public void onDownEbookListen(onDownEbookListen listen){
		this.onDownListen = listen;
	}
	
	/****
	 * 监听接口
	 * ***/
	public interface onDownEbookListen {
		public void onDown();
	}
	
	/***
	 * 下载电子书
	 * */
	public void onDownDate() {
		// With no listener registered, tapping confirm does nothing.
		if (onDownListen != null) {
			onDownListen.onDown();
		}
	}
	
	public void setTitle(String title) {
		this.tv_title.setText(title);
	}
}
