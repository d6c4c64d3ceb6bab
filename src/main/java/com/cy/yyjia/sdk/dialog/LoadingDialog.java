/*
 * Keeps at most one spinner. show hides any earlier one first, and hide does nothing when none is
 * showing.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

public class LoadingDialog {

	private static ProgressDialog dialog;

	public static void show(Activity activity) {
		hide();
		dialog = ProgressDialog.show(activity, null, null);
	}

	public static void hide() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
