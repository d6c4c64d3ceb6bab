/*
 * Sends account requests to the SDK server. register and sendCode pass their arguments to post as
 * alternating name/value pairs. On a new thread, post builds a form body that starts with the
 * SdkConfig identity fields, POSTs it to SdkConfig.baseUrl plus the path, and reads back a JSON
 * reply. Every outcome, including a thrown exception, ends in exactly one callback call.
 */
package com.cy.yyjia.sdk.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cy.yyjia.sdk.config.SdkConfig;
import com.cy.yyjia.sdk.http.callback.CodeCallback;
import com.cy.yyjia.sdk.http.callback.RegisterCallback;
import com.cy.yyjia.sdk.utils.ResourceUtils;

import org.json.JSONObject;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Scanner;

public class AccountApi {

	public static void register(Context context, String account, String password, String code, String mode,
			String phone, String areaCode, RegisterCallback callback) {
		// Names and values alternate. For example, "account", account becomes "&account=" plus the
		// encoded value.
		post(context, "register", callback, "account", account, "password", password, "code", code, "mode", mode,
				"phone", phone, "area_code", areaCode);
	}

	public static void sendCode(Context context, String phone, String areaCode, String email, String type,
			CodeCallback callback) {
		post(context, "send_code", callback, "phone", phone, "area_code", areaCode, "email", email, "type", type);
	}

	// The answer {"code":N,"msg":"..."} reaches the callback on the main thread.
	private static void post(Context context, String path, CodeCallback callback, String... pairs) {
		Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				String body = "sdk_id=" + SdkConfig.sdkId + "&app_key=" + SdkConfig.appKey + "&package_name="
						+ SdkConfig.packageName + "&version=" + SdkConfig.version;
				for (int i = 0; i < pairs.length; i += 2) {
					body += "&" + pairs[i] + "=" + URLEncoder.encode(pairs[i + 1], "UTF-8");
				}
				URLConnection connection = new URL(SdkConfig.baseUrl + path).openConnection();
				// Asking for output makes an HTTP URLConnection send a POST instead of a GET.
				connection.setDoOutput(true);
				connection.getOutputStream().write(body.getBytes("UTF-8"));
				// The "\\A" delimiter makes next() return the whole stream as one token.
				JSONObject answer = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
				int code = answer.getInt("code");
				String message = answer.getString("msg");
				mainHandler.post(() -> {
					// Only code 0 counts as success. Any other server code goes to onFailure with
					// a null exception.
					if (code == 0) {
						callback.onSuccess(message);
					} else {
						callback.onFailure(code, message, null);
					}
				});
			} catch (Exception e) {
				// A connection error, a non-JSON body or a missing "code" or "msg" all end here as
				// code -1.
				String message = ResourceUtils.getString(context, "yyj_sdk_network_error") + " " + e;
				mainHandler.post(() -> callback.onFailure(-1, message, e));
			}
		}).start();
	}
}
