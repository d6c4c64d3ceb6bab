/*
 * Server call outcome. The exception is null when the server answered with a nonzero code.
 */
package com.cy.yyjia.sdk.http.callback;

public interface CodeCallback {

	void onSuccess(String message);

	void onFailure(int code, String message, Exception exception);
}
