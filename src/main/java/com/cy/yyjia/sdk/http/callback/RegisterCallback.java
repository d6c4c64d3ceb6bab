/*
 * Adds nothing to CodeCallback, only a distinct type for register.
 */
package com.cy.yyjia.sdk.http.callback;

public interface RegisterCallback extends CodeCallback {
}
