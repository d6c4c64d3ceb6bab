/*
 * Shows the phone registration layout exactly as inflated, with nothing filled in by code.
 */
package com.cy.yyjia.sdk.dialog;

import android.view.View;

// Phone registration itself is not in this code.
public class PhoneRegisterDialog extends BaseDialog {

	@Override
	protected void initView(View view) {
	}

	@Override
	protected String getLayoutName() {
		return "yyj_sdk_dialog_phone_register";
	}
}
