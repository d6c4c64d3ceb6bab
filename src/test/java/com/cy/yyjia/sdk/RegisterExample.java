/*
 * Renders the register dialog under Robolectric with native graphics, so the result can be viewed
 * as an image.
 */
package com.cy.yyjia.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.cy.yyjia.sdk.dialog.RegisterDialog;
import com.cy.yyjia.sdk.utils.ValidationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

// The game's part: shows the register dialog and draws it into target/register.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterExample {

	@Test
	public void showRegisterDialog() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		new RegisterDialog().show(activity);
		// Runs pending main-looper work so the dialog is shown and laid out before it is drawn.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		// Draws the window's decor view. The target directory must already exist, or
		// FileOutputStream throws.
		ValidationUtils.captureView(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/register.png"));
	}
}
