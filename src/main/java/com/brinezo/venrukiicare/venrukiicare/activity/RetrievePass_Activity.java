/*
 * Runs the password-reset screen: the user requests a verification code for a valid phone number,
 * then submits the number with a new password typed twice and the code. The typed code must match
 * a string cached in preferences under codeKey, and the two passwords must be equal, before
 * submitRetrieve posts to the reset URL. All listeners, including a touch listener on the root
 * layout, are wired in initViews from onCreate. Network results are handled by callback objects
 * that receive this activity.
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

public class RetrievePass_Activity extends SlidingActivity implements View.OnClickListener {
    public RetrievePass_Activity() {
    }

    private Button submit;
    private EditText phoneEdit, passwordEdit, confirmPasswordEdit, codeEdit;
    private LinearLayout closeButton;

    private RelativeLayout backLayout, retrievepassLayout;

    Button getCodeButton;
    private CountDownTimer countDownTimer;

    /**
     * This key differs from the registration screen's "code" key, so the two flows read separate
     * cached codes.
     */
    String codeKey = "retrievecode";

    RetrievePassCountdownHandler handler = new RetrievePassCountdownHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_retrieve_pass_);

        initViews();
    }

    private void initViews() {
        closeButton = (LinearLayout) findViewById(R.id.ib_close);
        backLayout = (RelativeLayout) findViewById(R.id.alter_back);
        getCodeButton = (Button) findViewById(R.id.get_test);
        phoneEdit = (EditText) findViewById(R.id.alter_phone);
        codeEdit = (EditText) findViewById(R.id.phone_test);
        passwordEdit = (EditText) findViewById(R.id.alter_pass);
        confirmPasswordEdit = (EditText) findViewById(R.id.alter_sure_pass);
        submit = (Button) findViewById(R.id.alter_bt);
        retrievepassLayout = (RelativeLayout) findViewById(R.id.retrievepass_activity);

        getCodeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        submit.setOnClickListener(this);

        // Unlike the registration screen, the root touch listener is attached here together with
        // the click listeners.
        retrievepassLayout.setOnTouchListener(new RetrievePassTouchListener(this));
    }

    @Override
    public void onClick(View v) {

        // Read and trimmed on every click. Both the submit branch and the code-request branch use
        // this value.
        String retrievePhone = phoneEdit.getText().toString().trim();

        // There is no default branch, so clicks from any other view do nothing.
        switch (v.getId()) {
            // 提交申请
            case R.id.alter_bt:
                    // The null default stands for "no code cached yet".
                    String oldCode = PreferenceUtil.getString(BaseApplication.getAppContext(), codeKey, null);

                    String code = codeEdit.getText().toString();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtil.showToast("验证码不能为空");
                        return;
                    }

                    // A null cache fails equalsIgnoreCase and an empty one fails isEmpty. Either
                    // way the user is told to request a new code. Letter case is ignored in the
                    // match.
                    if (!code.equalsIgnoreCase(oldCode) || TextUtils.isEmpty(oldCode)) {
                        ToastUtil.showToast("验证码不正确，请重新获取");
                        return;
                    }

                    String password = passwordEdit.getText().toString();
                    String confirmPassword = confirmPasswordEdit.getText().toString();
                    // The comparison is exact and untrimmed, so "abc " and "abc" count as
                    // different passwords.
                    if (!password.equals(confirmPassword)) {
                        ToastUtil.showToast("密码输入不一致");
                        return;
                    }

                    // 提交数据
                    submitRetrieve(retrievePhone,password);

                break;

            // 返回
            case R.id.ib_close:
                finish();
                break;

            // 发送verificationcode
            case R.id.get_test:

                // The empty check runs first, so RegexUtil is never asked about an empty string.
                if(TextUtils.isEmpty(retrievePhone)){
                    ToastUtil.showToast("手机号码不能为空");
                    return;
                }
                if(!(RegexUtil.isPhoneNumber(retrievePhone))){
                    ToastUtil.showToast("手机号码不正确");
                    return;
                }

                // 获取验证码
                requestCode(retrievePhone);
                break;

            // 返回
            case R.id.alter_back:
                finish();
                break;
        }

    }

    /**
     *  提交找回密码申请
     */
    private void submitRetrieve(String phone,String pass) {
        String url = ServerUrls.updatePhonePassUrl;

        Map<String, String> retrievePassParams = new HashMap<String, String>();
        retrievePassParams.put("username", phone);
        retrievePassParams.put("password", pass);
        retrievePassParams.put("code", codeEdit.getText().toString());
        RequestSender.postWithLoading(this, url, "retrievepassPost", retrievePassParams,
                new RetrievePassSubmitRequest(this, this, ResponseHandler.successListener,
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
        // "false" here, against "true" on the registration screen, is the only difference between
        // the two code requests.
        params.put("validator", "false");

        // The same request tag as registration is used.
        RequestSender.postWithLoading(this, url, "rigistcodePost",
                params, new RetrievePassCodeRequest(this, this,
                        ResponseHandler.successListener, ResponseHandler.errorListener));
    }

    final void startCountdown() {
        // Uses CodeCountDownTimer rather than the registration timer: 60000 ms with 1000 ms ticks,
        // which gives 60 ticks.
        countDownTimer = new CodeCountDownTimer(this, 60000, 1000);
        countDownTimer.start();
    }

}
