package com.brivovo.wanshida.alertdialog;

import android.app.Dialog;

/**
 * An alert built around a Dialog. The factory fills the dialog; callers only show it.
 */
public abstract class AbstractBaseAlert {

	protected Dialog dialog;

	public interface OnPressOKButtonListener {
		void onOKButtonPressed();
	}

	public void show() {
		dialog.show();
	}
}
