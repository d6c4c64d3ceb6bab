/*
 * Builds the agreement page URL, so SdkConfig.baseUrl must end with "/".
 */
package com.cy.yyjia.sdk.center;

import com.cy.yyjia.sdk.config.SdkConfig;

public class ConfigInfo {

	public String getRegistrationAgreementUrl() {
		return SdkConfig.baseUrl + "agreement.html";
	}
}
