/*
 * Shows itself as soon as it is constructed. initView puts the saved account, or "" when none is
 * saved, into the layout's root view, which must be a TextView.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cy.yyjia.sdk.account.AccountStore;

// Logging in itself is not in this code.
public class LoginDialog extends BaseDialog {

	public LoginDialog(Activity activity) {
		show(activity);
	}

	@Override
	protected void initView(View view) {
		((TextView) view).setText(AccountStore.getAccount(activity));
	}

	@Override
	protected String getLayoutName() {
		return "yyj_sdk_dialog_login";
	}
}
