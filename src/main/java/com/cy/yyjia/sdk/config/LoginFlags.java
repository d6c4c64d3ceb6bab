package com.cy.yyjia.sdk.config;

public class LoginFlags {

	public static boolean showTelRegister = true;

	// The mode sent for account registration.
	public static String accountMode = "account";
}
