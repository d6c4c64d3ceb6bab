/*
 * Eager singleton that gives the whole SDK one shared ConfigInfo.
 */
package com.cy.yyjia.sdk.center;

public class SdkManager {

	private static final SdkManager instance = new SdkManager();

	private final ConfigInfo configInfo = new ConfigInfo();

	public static SdkManager getInstance() {
		return instance;
	}

	public ConfigInfo getConfigInfo() {
		return configInfo;
	}
}
