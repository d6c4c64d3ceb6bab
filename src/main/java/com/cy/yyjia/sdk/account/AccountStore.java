/*
 * Keeps the player's sign-in data in one private SharedPreferences file, "yyj_sdk_account". Each
 * setter writes one key and commits it with apply, which returns before the disk write ends. Only
 * the account has a getter, and it yields "" when nothing was saved.
 */
package com.cy.yyjia.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;

public class AccountStore {

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("yyj_sdk_account", Context.MODE_PRIVATE);
	}

	public static void saveAccount(Context context, String account) {
		preferences(context).edit().putString("account", account).apply();
	}

	public static String getAccount(Context context) {
		return preferences(context).getString("account", "");
	}

	public static void savePassword(Context context, String password) {
		preferences(context).edit().putString("password", password).apply();
	}

	public static void saveEmail(Context context, String email) {
		preferences(context).edit().putString("email", email).apply();
	}

	public static void saveLoginMode(Context context, String account, String mode) {
		preferences(context).edit().putString("login_mode_" + account, mode).apply();
	}

	public static void setRememberPassword(Context context, boolean remember) {
		preferences(context).edit().putBoolean("remember_password", remember).apply();
	}

	public static void setAutoLogin(Context context, boolean autoLogin) {
		preferences(context).edit().putBoolean("auto_login", autoLogin).apply();
	}

	public static void setGuestAccount(Context context, boolean guest) {
		preferences(context).edit().putBoolean("guest_account", guest).apply();
	}
}
