/*
 * Checks account and password input, and turns a laid-out view into a PNG file under
 * SdkConfig.storageDir.
 */
package com.cy.yyjia.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.util.Patterns;
import android.view.View;

import com.cy.yyjia.sdk.config.SdkConfig;

import java.io.FileOutputStream;
import java.io.IOException;

public class ValidationUtils {

	public static boolean isValidAccount(String account) {
		return account.matches("\\w{6,20}") || Patterns.EMAIL_ADDRESS.matcher(account).matches();
	}

	public static boolean isValidPassword(String password) {
		// "abc 123" is refused because of the space, while "abc123" passes.
		return password.matches("[A-Za-z0-9]{6,20}");
	}

	public static Bitmap captureView(View view) {
		// The view must already be laid out, because a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static void saveImage(Context context, Bitmap bitmap) {
		// storageDir must end with a separator. The millisecond stamp gives each save a new name,
		// and write errors are only logged.
		try (FileOutputStream out = new FileOutputStream(SdkConfig.storageDir + "yyj_sdk_" + System.currentTimeMillis() + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Log.e("ValidationUtils", "", e);
		}
	}
}
