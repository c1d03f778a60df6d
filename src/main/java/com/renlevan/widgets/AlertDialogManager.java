package com.renlevan.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.belvofen.neemuchtimes.R;

/**
 * Shows a simple alert with an OK button.
 */
public class AlertDialogManager {

	/**
	 * @param status true shows the success icon, false the fail icon, null no icon
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		if (status != null) {
			// The null check must come first, because unboxing a null Boolean throws
			// NullPointerException.
			alertDialog.setIcon(status ? R.drawable.success : R.drawable.fail);
		}
		// The only button; it just closes the dialog and runs nothing else.
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}
}
