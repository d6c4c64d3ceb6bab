/*
 * Drives the register dialog through Robolectric against a local SdkServer, with a fresh server
 * and dialog for each test. Views are looked up by resource name. Server replies arrive from
 * AccountApi's worker thread, so answer polls the main looper for the reply's toast, while click
 * reads a toast that appears at once.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.*;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.cy.yyjia.sdk.activity.WebViewActivity;
import com.cy.yyjia.sdk.config.*;
import com.cy.yyjia.sdk.utils.ResourceUtils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import stubs.SdkServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterDialogTest {

	private static final String EMAIL = "player@example.com";

	private SdkServer server;
	private Activity activity;
	private Dialog dialog;

	@Before
	public void open() throws Exception {
		// Port 0 lets the system pick a free port, and the real port is read back from the bound
		// address. baseUrl keeps the trailing "/" that paths are appended to.
		server = new SdkServer(0);
		SdkConfig.baseUrl = "http://127.0.0.1:" + server.http.getAddress().getPort() + "/";
		activity = Robolectric.setupActivity(Activity.class);
		dialog = show();
	}

	@After
	public void close() {
		// Stops with no delay so the next test can bind its own server.
		server.http.stop(0);
	}

	private Dialog show() {
		new RegisterDialog().show(activity);
		// The dialog appears through main-looper work, so the looper must be idled before
		// getLatestDialog can find it.
		shadowOf(getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	private <T extends View> T view(String name) {
		return dialog.findViewById(ResourceUtils.getId(activity, name));
	}

	private TextView text(String name) {
		return view(name);
	}

	/**
	 * Returns the latest toast, which is an older one if the click showed none.
	 */
	private String click(String name) {
		view(name).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	// Clicks, then waits for the answer's toast.
	private String answer(String name) throws InterruptedException {
		int count = ShadowToast.shownToastCount();
		view(name).performClick();
		// Polls up to 200 times at 25 ms, about 5 s, idling the main looper each round so the
		// posted callback can run. On timeout it returns the last toast.
		for (int i = 0; i < 200 && ShadowToast.shownToastCount() == count; i++) {
			Thread.sleep(25);
			shadowOf(getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	private String icon(String name) {
		// Names the drawable resource the image was created from, for example yyj_sdk_ic_check.
		return activity.getResources().getResourceEntryName(shadowOf(((ImageView) view(name)).getDrawable()).getCreatedFromResId());
	}

	private String shown() {
		// Root text of the newest dialog, which tells which dialog opened: login shows "" or the
		// saved account.
		return "" + ((TextView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getText();
	}

	@Test
	public void opensInEmailModeAndSwitchesMode() {
		// 0 is View.VISIBLE and 8 is View.GONE, so the code field hides in account mode.
		assertEquals("Email registration0", "" + text("tv_title").getText() + view("lay_identify_code").getVisibility());
		click("tv_change_mail_register");
		assertEquals("Account registration8", "" + text("tv_title").getText() + view("lay_identify_code").getVisibility());
	}

	@Test
	public void labelAndIconToggleTheAgreement() {
		click("tv_agree");
		assertEquals("yyj_sdk_ic_check", icon("iv_read_agreement"));
		click("iv_read_agreement");
		assertEquals("yyj_sdk_ic_uncheck", icon("iv_read_agreement"));
	}

	@Test
	public void opensTheAgreementPage() {
		click("tv_agreement");
		// Builds the started intent into a real WebViewActivity so its title and loaded URL can be
		// read.
		Activity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		String url = shadowOf((WebView) shadowOf(page).getContentView()).getLastLoadedUrl();
		assertEquals("Registration agreement " + SdkConfig.baseUrl + "agreement.html", page.getTitle() + " " + url);
	}

	@Test
	public void showsThePassword() {
		click("iv_show_password");
		assertEquals("144yyj_sdk_ic_show_password", text("et_password").getInputType() + icon("iv_show_password"));
	}

	@Test
	public void savesThePanelAsPng() throws Exception {
		File directory = new File(SdkConfig.storageDir);
		directory.mkdirs();
		assertEquals("Screen saved", click("btn_save_screen"));
		// Reads only the first listed file, so the directory should hold nothing but panel PNGs.
		assertEquals(view("ll_register_panel").getWidth(), ImageIO.read(directory.listFiles()[0]).getWidth());
	}

	@Test
	public void backOpensLoginAndDismissOnlyCloses() {
		click("iv_dismiss");
		// Dismiss opens nothing new. Back closes the dialog and opens login, which shows ""
		// because no account was saved.
		assertSame(dialog, ShadowDialog.getLatestDialog());
		dialog = show();
		click("iv_back");
		assertFalse(dialog.isShowing());
		assertEquals("", shown());
	}

	@Test
	public void phoneLinkOpensPhoneRegistrationUnlessHidden() {
		click("tv_change_tel_register");
		assertFalse(dialog.isShowing());
		assertEquals("Phone registration", shown());
		LoginFlags.showTelRegister = false;
		dialog = show();
		// Restored before the assertion, because the static flag outlives this test.
		LoginFlags.showTelRegister = true;
		assertEquals(View.GONE, view("tv_change_tel_register").getVisibility());
	}

	// Each register check refuses in turn until all pass.
	@Test
	public void sendsAnEmailCodeThenRegistersOnce() throws Exception {
		text("et_account").setText("abc");
		assertEquals("Enter a valid email address", click("btn_send_code"));
		// Checks refuse in this order: account, empty password, password format, code length (3
		// digits fail, 4 pass), then agreement.
		assertEquals("6-20 letters, digits, _ or an email", click("btn_enter_game"));
		text("et_account").setText(EMAIL);
		assertEquals("Enter a password", click("btn_enter_game"));
		text("et_password").setText("abc 123");
		assertEquals("Password: 6-20 letters or digits", click("btn_enter_game"));
		text("et_password").setText("abc123");
		text("et_identifying_code").setText("123");
		assertEquals("Enter the code", click("btn_enter_game"));
		text("et_identifying_code").setText("1234");
		assertEquals("Please accept the agreement", click("btn_enter_game"));

		assertEquals("A code was sent to " + EMAIL, answer("btn_send_code"));
		// After 30 s the button is still disabled and after 61 s it is enabled, so the cooldown
		// ends between the two.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertFalse(view("btn_send_code").isEnabled());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertTrue(view("btn_send_code").isEnabled());

		String code = server.codes.get(EMAIL);
		click("iv_read_agreement");
		// Picks a code that surely differs from the real one.
		text("et_identifying_code").setText(code.equals("1234") ? "4321" : "1234");
		assertEquals("Wrong code", answer("btn_enter_game"));
		text("et_identifying_code").setText(code);
		assertEquals("Registered", answer("btn_enter_game"));
		// Success saves the mode per account, closes the dialog and opens login showing the new
		// account.
		assertEquals("email", activity.getSharedPreferences("yyj_sdk_account", 0).getString("login_mode_" + EMAIL, ""));
		assertFalse(dialog.isShowing());
		assertEquals(EMAIL, shown());
		// The server keeps the account, so a second try with the same views is refused.
		assertEquals("This account already exists", answer("btn_enter_game"));
	}
}
