// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent): with no update server, every check reports no update.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static UmengUpdateListener sListener;

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sListener = listener;
	}

	/** The update dialog is never shown here: no check reports an update. */
	public static void setDialogListener(UmengDialogButtonListener listener) {
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}

	public static void forceUpdate(Context context) {
		final UmengUpdateListener listener = sListener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(UpdateStatus.No, null);
				}
			}
		});
	}
}
