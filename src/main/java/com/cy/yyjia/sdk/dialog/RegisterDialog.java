/*
 * Holds process-wide SDK settings in static fields, mostly mutable, plus a storage path fixed at
 * class load from the external storage root.
 */
package com.cy.yyjia.sdk.dialog;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.yyjia.sdk.account.AccountApi;
import com.cy.yyjia.sdk.account.AccountStore;
import com.cy.yyjia.sdk.activity.WebViewActivity;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.config.LoginFlags;
import com.cy.yyjia.sdk.http.callback.CodeCallback;
import com.cy.yyjia.sdk.http.callback.RegisterCallback;
import com.cy.yyjia.sdk.utils.ResourceUtils;
import com.cy.yyjia.sdk.utils.ToastUtils;
import com.cy.yyjia.sdk.utils.ValidationUtils;

public class RegisterDialog extends BaseDialog implements OnClickListener {

	private ImageView backIcon, dismissIcon, showPasswordIcon, readAgreementIcon;
	private EditText accountInput, passwordInput, repeatPasswordInput, identifyingCodeInput;
	private Button enterGameButton, saveScreenButton, sendCodeButton;
	private LinearLayout registerPanel, identifyingCodeLayout;
	private TextView changeTelRegisterView;
	private TextView changeMailRegisterView;
	private TextView titleText;

	/**
	 * Starts false, so the agreement must be ticked before submitting. Only toggleListener changes
	 * it.
	 */
	private boolean agreed;

	/**
	 * True means email registration. It is read by refreshModeViews, the code check on submit and
	 * the mode string sent to the server.
	 */
	private boolean emailMode = true;

	@Override
	protected void initView(View view) {
		// IDs are resolved by name at runtime through ResourceUtils, so these strings must match
		// the ids in the layout named by getLayoutName.
		backIcon = view.findViewById(ResourceUtils.getId(activity, "iv_back"));
		dismissIcon = view.findViewById(ResourceUtils.getId(activity, "iv_dismiss"));
		accountInput = view.findViewById(ResourceUtils.getId(activity, "et_account"));
		passwordInput = view.findViewById(ResourceUtils.getId(activity, "et_password"));
		repeatPasswordInput = view.findViewById(ResourceUtils.getId(activity, "et_repeat_password"));
		enterGameButton = view.findViewById(ResourceUtils.getId(activity, "btn_enter_game"));
		saveScreenButton = view.findViewById(ResourceUtils.getId(activity, "btn_save_screen"));
		registerPanel = view.findViewById(ResourceUtils.getId(activity, "ll_register_panel"));
		changeTelRegisterView = view.findViewById(ResourceUtils.getId(activity, "tv_change_tel_register"));
		changeMailRegisterView = view.findViewById(ResourceUtils.getId(activity, "tv_change_mail_register"));
		titleText = view.findViewById(ResourceUtils.getId(activity, "tv_title"));
		identifyingCodeLayout = view.findViewById(ResourceUtils.getId(activity, "lay_identify_code"));
		sendCodeButton = view.findViewById(ResourceUtils.getId(activity, "btn_send_code"));
		identifyingCodeInput = view.findViewById(ResourceUtils.getId(activity, "et_identifying_code"));

		backIcon.setOnClickListener(this);
		dismissIcon.setOnClickListener(this);
		readAgreementIcon = view.findViewById(ResourceUtils.getId(activity, "iv_read_agreement"));

		// agreeText and agreementText are fields declared lower in the class, beside the timer.
		agreeText = view.findViewById(ResourceUtils.getId(activity, "tv_agree"));
		agreementText = view.findViewById(ResourceUtils.getId(activity, "tv_agreement"));

		showPasswordIcon = view.findViewById(ResourceUtils.getId(activity, "iv_show_password"));
		showPasswordIcon.setOnClickListener(this);

		// Applies the starting email mode to the title, hint and code row before any toggle
		// happens.
		refreshModeViews();


		changeMailRegisterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// One view switches both ways. refreshModeViews labels it with the name of the
				// mode not in use.
				emailMode = !emailMode;
				refreshModeViews();
			}
		});


		//切换到手机注册
		changeTelRegisterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				new PhoneRegisterDialog().show(activity);
			}
		});

		//动态设置手机注册入口的显示与隐藏
		if (false == LoginFlags.showTelRegister) {
			changeTelRegisterView.setVisibility(View.GONE);
		}


		// A single listener is shared by the icon and agreeText, so tapping either one flips
		// agreed and swaps the icon to match.
		OnClickListener toggleListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (agreed) {
					readAgreementIcon.setImageResource(ResourceUtils.getDrawableId(activity, "yyj_sdk_ic_uncheck"));
					agreed = false;
				} else {
					readAgreementIcon.setImageResource(ResourceUtils.getDrawableId(activity, "yyj_sdk_ic_check"));
					agreed = true;
				}
			}
		};
		readAgreementIcon.setOnClickListener(toggleListener);
		agreeText.setOnClickListener(toggleListener);
		// Opening the agreement page leaves agreed unchanged; the user still has to tick it.
		agreementText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, WebViewActivity.class);
				intent.putExtra("title", ResourceUtils.getString(activity, "yyj_sdk_registration_agreement"));
				intent.putExtra("url", SdkManager.getInstance().getConfigInfo().getRegistrationAgreementUrl());
				activity.startActivity(intent);
			}
		});

		sendCodeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendEmailCode();
			}
		});

		enterGameButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order: account, empty password, password rule, code (email
				// mode only), agreement. The first failure shows its toast and returns, so only
				// one message appears. In email mode the account is still checked with
				// isValidAccount, not with the email pattern.
				if (!ValidationUtils.isValidAccount(accountInput.getText().toString())) {
					ToastUtils.show(activity, ResourceUtils.getString(activity, "yyj_sdk_common_account_input_tip"));
					return;
				}
				if (TextUtils.isEmpty(passwordInput.getText().toString())) {
					ToastUtils.show(activity, ResourceUtils.getString(activity, "yyj_sdk_input_password"));
					return;
				}
				if (!ValidationUtils.isValidPassword(passwordInput.getText().toString())) {
					ToastUtils.show(activity, ResourceUtils.getString(activity, "yyj_sdk_password_input_tip"));
					return;
				}
				if (emailMode) {
					// A code shorter than 4 characters is rejected; for example "123" shows the
					// empty-code tip.
					if (TextUtils.isEmpty(identifyingCodeInput.getText().toString())
							|| identifyingCodeInput.getText().length() < 4) {
						ToastUtils.show(activity, ResourceUtils.getString(activity, "yyj_sdk_identifying_code_is_empty"));
						return;
					}
				}

				if (!agreed) {
					ToastUtils.show(activity, ResourceUtils.getString(activity, "yyj_sdk_please_consent_to_registration_agreement"));
					return;
				}

				// Effectively final so the callback can read it. Email mode always sends "email";
				// account mode sends whatever LoginFlags.accountMode holds.
				String mode = emailMode ? "email" : LoginFlags.accountMode;

				// The loading dialog is shown before the request, and both callbacks hide it.
				LoadingDialog.show(activity);
				// The code field is sent in both modes. In account mode it is hidden but still holds
				// any text typed before switching.
				AccountApi.register(
					activity,
					accountInput.getText().toString(),
						passwordInput.getText().toString(),
						identifyingCodeInput.getText().toString(),
					mode,
					"",
					"",
						new RegisterCallback() {
						@Override
						public void onSuccess(String message) {
							// The field texts are read again when the callback runs, so what is
							// stored is the current contents of the fields, not the values at
							// click time.
							AccountStore.saveAccount(activity, accountInput.getText().toString());
							AccountStore.savePassword(activity, passwordInput.getText().toString());
							AccountStore.setRememberPassword(activity, true);
							AccountStore.setAutoLogin(activity, true);
							AccountStore.setGuestAccount(activity, false);
							// The email is saved only when registering in email mode.
							if (mode.equals("email")) {
								AccountStore.saveEmail(activity, accountInput.getText().toString());
							}
							// Keyed by the account saved just above, so that saveAccount has to
							// run first.
							AccountStore.saveLoginMode(activity, AccountStore.getAccount(activity), mode);

							// A new LoginDialog is built before this dialog is dismissed and the
							// loading dialog is hidden.
							new LoginDialog(activity);
							ToastUtils.show(activity, ResourceUtils.getString(activity, "yyj_sdk_register_success"));
							dismiss();

							LoadingDialog.hide();
						}
						@Override
						public void onFailure(int code, String message, Exception exception) {
							ToastUtils.show(activity, message);
							LoadingDialog.hide();
						}
					});

			}
		});

		saveScreenButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The register panel is captured as an image and saved. The success toast is shown
				// without checking the result of the save.
				ValidationUtils.saveImage(activity, ValidationUtils.captureView(registerPanel));
				ToastUtils.show(activity, ResourceUtils.getString(activity, "yyj_sdk_save_screen_success"));
			}
		});
	}

	@Override
	protected String getLayoutName() {
		return "yyj_sdk_dialog_common_register";
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceUtils.getId(activity, "iv_dismiss")) {
			dismiss();
		} else if (id == ResourceUtils.getId(activity, "iv_back")) {
			dismiss();
			// Back closes this dialog and returns to a new login dialog.
			new LoginDialog(activity);
		} else if (id == ResourceUtils.getId(activity, "iv_show_password")){
			// Only the exact text|password type counts as hidden. Revealing sets just the
			// visible-password variation, which no longer equals that value, so the next tap takes
			// the else branch and hides it again.
			if(passwordInput.getInputType()==(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
				passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				showPasswordIcon.setImageResource(ResourceUtils.getDrawableId(activity, "yyj_sdk_ic_show_password"));
			} else {
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				showPasswordIcon.setImageResource(ResourceUtils.getDrawableId(activity, "yyj_sdk_ic_hide_password"));
			}
		}
	}

	/**
	 * The title shows the current mode and the toggle shows the other one. The hint follows the
	 * mode, and the code row is visible only for email.
	 */
	private void refreshModeViews(){
		String emailWord = ResourceUtils.getString(activity, "yyj_sdk_mail_register");
		String accountWord = ResourceUtils.getString(activity, "yyj_sdk_comment_register");

		String accountTip = ResourceUtils.getString(activity, "yyj_sdk_common_account_input_tip");
		String emailTip = ResourceUtils.getString(activity, "yyj_sdk_mail_input_tip");

		if (emailMode){
			titleText.setText(emailWord);
			changeMailRegisterView.setText(accountWord);
			accountInput.setHint(emailTip);
			identifyingCodeLayout.setVisibility(View.VISIBLE);
		} else{
			titleText.setText(accountWord);
			changeMailRegisterView.setText(emailWord);
			accountInput.setHint(accountTip);
			identifyingCodeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Counts down 60 s in 1 s ticks. The button stays disabled while ticking and is re-enabled
	 * with the get-code text when the count finishes.
	 */
	private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the remainder, so 45300 ms left shows as "45s".
			sendCodeButton.setText(millisUntilFinished / 1000 + "s");
			sendCodeButton.setEnabled(false);
		}

		@Override
		public void onFinish() {
			sendCodeButton.setEnabled(true);
			sendCodeButton.setText(ResourceUtils.getString(activity, "yyj_sdk_get_code"));
		}
	};
	private TextView agreeText;
	private TextView agreementText;

	private void sendEmailCode() {
		// Needs non-empty text that matches Patterns.EMAIL_ADDRESS; otherwise no request is sent
		// and the timer does not start.
		if (TextUtils.isEmpty(accountInput.getText().toString()) || !Patterns.EMAIL_ADDRESS.matcher(accountInput.getText()).matches()) {
			ToastUtils.show(activity, ResourceUtils.getString(activity, "yyj_sdk_email_unvalid"));
			return;
		}

		LoadingDialog.show(activity);
		// The countdown starts before the reply arrives, so the button stays locked for 60 s even
		// if sending fails.
		countDownTimer.start();

		// Only the address is filled here, with purpose "reg". Both callbacks toast the server's
		// message and hide the loading dialog.
		AccountApi.sendCode(
			activity,
			"", "", accountInput.getText().toString(),
				"reg",
				new CodeCallback() {
					@Override
					public void onSuccess(String message) {
						ToastUtils.show(activity, message);
					LoadingDialog.hide();
					}
					@Override
					public void onFailure(int code, String message, Exception exception) {
						ToastUtils.show(activity, message);
					LoadingDialog.hide();
					}
				});
	}


}
