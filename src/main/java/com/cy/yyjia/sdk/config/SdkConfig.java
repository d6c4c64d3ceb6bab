package com.cy.yyjia.sdk.config;

import android.os.Environment;

public class SdkConfig {

    public static String version = "1.12.5"; // 版本号

    public static String baseUrl = "https://api.sdk-host.example/";


    public static int sdkId = 123; // 渠道id
    public static String appKey = "123"; //渠道键
    public static String packageName = "com.example.game"; // 游戏包名

    /**
     * Resolved once when the class loads; the trailing slash lets callers append file names
     * directly.
     */
    public static final String storageDir = Environment.getExternalStorageDirectory() + "/";

}
