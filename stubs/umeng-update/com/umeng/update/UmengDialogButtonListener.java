// Stand-in for the Umeng update SDK (com.umeng.update.UmengDialogButtonListener): told which update dialog button was pressed.
package com.umeng.update;

public interface UmengDialogButtonListener {

	void onClick(int status);
}
