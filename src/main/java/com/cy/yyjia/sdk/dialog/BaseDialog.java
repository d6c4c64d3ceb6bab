/*
 * Base for SDK dialogs. A subclass names its layout and fills the inflated view in initView, and
 * show wraps that view in a title-less Dialog.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.cy.yyjia.sdk.utils.ResourceUtils;

public abstract class BaseDialog {

	protected Activity activity;
	private Dialog dialog;

	protected abstract void initView(View view);

	protected abstract String getLayoutName();

	public void show(Activity activity) {
		// Set before initView runs, so subclasses can read activity there.
		this.activity = activity;
		View view = View.inflate(activity, ResourceUtils.getLayoutId(activity, getLayoutName()), null);
		initView(view);
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Valid only after show, since dialog is null until then.
	 */
	public void dismiss() {
		dialog.dismiss();
	}
}
