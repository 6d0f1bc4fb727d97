/*
 * Runs the phone registration screen: the user requests a verification code for a valid phone
 * number, enters it with a password typed twice, and the account is submitted. onCreate inflates
 * the layout, wires the click listeners in initViews, and then adds a touch listener on the root
 * layout. Before anything is sent, the typed code is checked locally against a string cached in
 * preferences under codeKey. Requests go through RequestSender with callback objects that receive
 * this activity.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.global.BaseApplication;
import com.brinezo.venrukiicare.venrukiicare.global.ServerUrls;
import com.brinezo.venrukiicare.venrukiicare.net.RequestSender;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.PreferenceUtil;
import com.brinezo.venrukiicare.venrukiicare.util.RegexUtil;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class Regist_Activity extends SlidingActivity implements View.OnClickListener{

	public Regist_Activity() {
	}

	private Button registButton;
	private EditText phoneEdit, passwordEdit, confirmPasswordEdit, codeEdit;
	Button getCodeButton;
	private LinearLayout closeButton;
	private RelativeLayout backLayout;
	private CountDownTimer countDownTimer;

	private RelativeLayout registLayout;

	/**
	 * Preference key for the cached verification code that is compared at submit time. The
	 * retrieve-password screen uses a different key.
	 */
	String codeKey = "code";

	RegistCountdownHandler handler = new RegistCountdownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.regist_activity);

		initViews();

		bindTouchListener();
	}

	private void bindTouchListener() {
		registLayout.setOnTouchListener(new RegistTouchListener(this));
	}

	private void initViews() {
		closeButton = (LinearLayout) findViewById(R.id.ib_close);
		phoneEdit = (EditText) findViewById(R.id.regist_phone);
		getCodeButton = (Button) findViewById(R.id.get_test);
		codeEdit = (EditText) findViewById(R.id.phone_test);
		passwordEdit = (EditText) findViewById(R.id.regist_pass);
		confirmPasswordEdit = (EditText) findViewById(R.id.regist_sure_pass);
		registButton = (Button) findViewById(R.id.regist_bt);
		backLayout = (RelativeLayout) findViewById(R.id.regist_back);

		registLayout = (RelativeLayout) findViewById(R.id.regist_activity);

		backLayout.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		registButton.setOnClickListener(this);
	}

	private String phone;

	@Override
	public void onClick(View v) {


		// The trimmed phone is read on every click, so the number submitted is whatever the field
		// holds when the submit button is pressed.
		phone = phoneEdit.getText().toString().trim();

		switch (v.getId()) {
			case R.id.ib_close:
				finish();
				break;
			case R.id.get_test:
				if(TextUtils.isEmpty(phone)){
					ToastUtil.showToast("手机号码不能为空");
					return;
				}
				if(!(RegexUtil.isPhoneNumber(phone))){
					ToastUtil.showToast("手机号码不正确");
					return;
				}

				// 获取验证码
				requestCode(phone);
				break;
			case R.id.regist_bt:
				String code = codeEdit.getText().toString();

				// The null default means "no cached code". Since equalsIgnoreCase(null) is false,
				// the check below rejects every entry in that case.
				String oldCode = PreferenceUtil.getString(BaseApplication.getAppContext(), codeKey,null);

				if (TextUtils.isEmpty(code)) {
					ToastUtil.showToast("验证码不能为空");
					return;
				}

				// The comparison ignores case, so "ab12" matches a cached "AB12". An empty cached
				// code is always rejected.
				if (!code.equalsIgnoreCase(oldCode) || TextUtils.isEmpty(oldCode)) {
					ToastUtil.showToast("验证码不正确");
					return;
				}

				String password = passwordEdit.getText().toString();
				String confirmPassword = confirmPasswordEdit.getText().toString();
				// Password and confirmation are compared exactly, without trimming, so a trailing
				// space in one makes them differ.
				if (!password.equals(confirmPassword)) {
					ToastUtil.showToast("密码输入不一致");
					return;
				}

				// 提交信息
				submitRegist(phone, password);
				break;
			case R.id.regist_back:
				finish();
				break;
			default:
				break;
		}

	}

	/**
	 * 提交注册信息
	 * @param phone
	 * @param pass
	 */
	private void submitRegist(String phone, String pass) {
		String url = ServerUrls.regWidthPhoneUrl;

		Map<String, String> registParams = new HashMap<String, String>();
		registParams.put("username", phone);
		registParams.put("password", pass);
		// The code is read again from the field, untrimmed, so it is the same value that was
		// validated in onClick.
		registParams.put("code", codeEdit.getText().toString());
		RequestSender.postWithLoading(this, url, "registPost", registParams,
				new RegistSubmitRequest(this,
						this, ResponseHandler.successListener,
						ResponseHandler.errorListener));

	}

	/**
	 * get code
	 * @param phone
	 */
	public void requestCode(String phone) {
		String url = ServerUrls.getCertPicUrl;

		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		// validator is sent as "true" here and as "false" on the retrieve-password screen, with
		// the same URL and request tag.
		params.put("validator", "true");

		RequestSender.postWithLoading(this, url, "rigistcodePost",
				params, new RegistCodeRequest(this, this,
						ResponseHandler.successListener, ResponseHandler.errorListener));
	}

	final void startCountdown() {
		// 60000 ms in total with 1000 ms ticks gives 60 ticks. Each call replaces the
		// countDownTimer reference.
		countDownTimer = new RegistCountdownTimer(this, 60000, 1000);
		countDownTimer.start();
	}

}
