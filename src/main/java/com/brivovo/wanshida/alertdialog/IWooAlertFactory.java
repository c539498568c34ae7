/*
 * Creates alert dialogs; its one method builds a message dialog with OK and Cancel buttons.
 */
package com.brivovo.wanshida.alertdialog;

import android.content.Context;

public interface IWooAlertFactory {

	AbstractBaseAlert createOkCancelAlert(Context context, String message,
			AbstractBaseAlert.OnPressOKButtonListener okListener);
}
