/*
 * Process-wide mutable switches. Tests that flip them must restore them.
 */
package com.cy.yyjia.sdk.config;

public class LoginFlags {

	public static boolean showTelRegister = true;

	public static String accountMode = "account";
}
