/*
 * Implements the alert factory with a private subclass that wraps a Dialog using the blank_dialog
 * style and the common_dialog layout. Callers get back only the base type and call show() on it.
 */
package com.brivovo.wanshida.alertdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brivovo.lovelycowcake.R;

public class WooAlertDialogFactory implements IWooAlertFactory {

	@Override
	public AbstractBaseAlert createOkCancelAlert(Context context, String message,
			AbstractBaseAlert.OnPressOKButtonListener okListener) {
		return new OkCancelAlert(context, message, okListener);
	}

	/**
	 * The message with OK and Cancel. OK calls the listener and then closes the dialog; Cancel
	 * only closes it.
	 */
	private static class OkCancelAlert extends AbstractBaseAlert {

		OkCancelAlert(Context context, String message, final OnPressOKButtonListener okListener) {
			// Fills the dialog field inherited from AbstractBaseAlert, which show() relies on.
			dialog = new Dialog(context, R.style.blank_dialog);
			dialog.setContentView(R.layout.common_dialog);
			((TextView) dialog.findViewById(R.id.dialog_title)).setText("提示");
			((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
			dialog.findViewById(R.id.dialog_sure).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is called without a null check, so callers must pass one. It
					// runs before dismiss, while the dialog is still on screen.
					okListener.onOKButtonPressed();
					dialog.dismiss();
				}
			});
			dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	}
}
