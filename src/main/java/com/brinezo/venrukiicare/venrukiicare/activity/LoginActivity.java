/*
 * Login screen that fills in remembered credentials, checks the input, and posts the user name and
 * password to the login URL. It also re-registers the push alias and sends any stored crash report
 * each time it resumes. initView must run before loadData and login, because both read the views
 * it looks up. loadData restores saved input and, unless a check date less than three days old is
 * stored, posts a version check. Each request goes through RequestSender, and its reply is handled
 * by a handler class built with this activity.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.global.BaseApplication;
import com.brinezo.venrukiicare.venrukiicare.global.ServerUrls;
import com.brinezo.venrukiicare.venrukiicare.net.RequestSender;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.stack.ActivityStack;
import com.brinezo.venrukiicare.venrukiicare.util.ClickUtil;
import com.brinezo.venrukiicare.venrukiicare.util.DeviceInfo;
import com.brinezo.venrukiicare.venrukiicare.util.GlobalState;
import com.brinezo.venrukiicare.venrukiicare.util.KeyboardUtils;
import com.brinezo.venrukiicare.venrukiicare.util.PreferenceUtil;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    //date时间转换基础数据
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private EditText usernameEdit;//用户名输入框
    ImageView usernameIcon;
    ImageView passwordIcon;
    private EditText passwordEdit;
    CheckBox rememberCheck;
    private Button retrievePassButton;
    private Button loginButton;
    private RelativeLayout registerLayout;
    //页面跟布局
    private RelativeLayout rootLayout;

    private ActivityStack activityCollector;

    private String sessionId;
    private String deviceId;
    private String alias;
    private String versionName;
    private String phoneNumber;
    private String token;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // Views are looked up by hand after ButterKnife. An id missing from the layout leaves a
        // null field, and the setOnClickListener calls below then throw.
        ButterKnife.bind(this);
        usernameEdit = (EditText) findViewById(R.id.et_user);
        usernameIcon = (ImageView) findViewById(R.id.iv_mable);
        passwordIcon = (ImageView) findViewById(R.id.iv_pass);
        passwordEdit = (EditText) findViewById(R.id.et_pass);
        rememberCheck = (CheckBox) findViewById(R.id.cb_login);
        retrievePassButton = (Button) findViewById(R.id.bt_retrievepasss);
        loginButton = (Button) findViewById(R.id.bt_logan);
        registerLayout = (RelativeLayout) findViewById(R.id.register);
        rootLayout = (RelativeLayout) findViewById(R.id.activity_login);

        // Only these three views reach onClick; the checkbox and the icons have no click handling
        // here.
        registerLayout.setOnClickListener(this);
        retrievePassButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Restores the values that login saved when the remember box was ticked. A null or empty
        // value counts as nothing saved, so the box stays unchecked and the icon stays visible.
        String userName = PreferenceUtil.getString(this, "USERNAME", null);
        String passWord = PreferenceUtil.getString(this, "PASSWORD", null);
        if (!TextUtils.isEmpty(userName)) {
            usernameEdit.setText(userName);
            rememberCheck.setChecked(true);
            usernameIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(passWord)) {
            passwordEdit.setText(passWord);
            passwordIcon.setVisibility(View.GONE);
        }
        // The watchers are attached after the prefill, so the setText calls above are not reported
        // to them.
        usernameEdit.addTextChangedListener(new UsernameWatcher(LoginActivity.this));

        passwordEdit.addTextChangedListener(new PasswordWatcher(LoginActivity.this));

        rootLayout.setOnTouchListener(new LoginTouchListener(LoginActivity.this));

        // shouldCheckUpdate decides from the stored UPDATE date whether the version request goes
        // out on this load.
        if (shouldCheckUpdate())
            requestVersionCheck();
    }

    private void requestVersionCheck() {
        // The installed version name is posted under the key version with tag messagestate, and
        // LoginVersionCheckHandler receives the reply.
        String appVersionName = KeyboardUtils.getVersionName(appContext);
        String getVersionUrl = ServerUrls.getVersionUrl;
        //设置参数
        Map<String, String> params = new HashMap<>();
        params.put("version", appVersionName);

        //发送请求
        RequestSender.postWithLoading(appContext, getVersionUrl, "messagestate", params, new LoginVersionCheckHandler(this, appContext, ResponseHandler.successListener, ResponseHandler.errorListener));
    }

    @Override
    public void onClick(View view) {
        // Each case opens another screen or starts login; only the views registered in initView
        // arrive here.
        switch (view.getId()) {
            //找回密码界面
            case R.id.bt_retrievepasss:
                Intent retrievePassIntent = new Intent(this, RetrievePass_Activity.class);
                startActivity(retrievePassIntent);
                break;
            //登录
            case R.id.bt_logan:
                login();
                break;
            //注册
            case R.id.register:
                Intent registerIntent = new Intent(this, Regist_Activity.class);
                startActivity(registerIntent);
                break;
            default:
                break;
        }
    }

    private void login() {
        //禁止快速点击
        if (ClickUtil.isFastClick()) {
            ToastUtil.showToast("不能连续点击");
        } else {
            // Both fields are trimmed, so input made only of spaces counts as empty and is
            // rejected below.
            String userName = usernameEdit.getText().toString().trim();
            String passWord = passwordEdit.getText().toString().trim();
            //用户名为空
            if (TextUtils.isEmpty(userName)) {
                ToastUtil.showToast("用户名不能为空！");
            }
            //密码为空
            else if (TextUtils.isEmpty(passWord)) {
                ToastUtil.showToast("密码不能为空！");
            }
            //判断是否选中了记住密码checkbox
            else {
                //记住密码
                if (rememberCheck.isChecked()) {
                    PreferenceUtil.putString(this, "USERNAME", userName);
                    PreferenceUtil.putString(this, "PASSWORD", passWord);
                } else {
                    PreferenceUtil.putString(this, "USERNAME", null);
                    PreferenceUtil.putString(this, "PASSWORD", null);
                }
                // The device id and user name are stored in GlobalState before the request, so
                // they are already set by the time any reply is handled.
                String deviceId = new DeviceInfo(BaseApplication.getAppContext()).getDeviceId();
                GlobalState.phoneImei = deviceId;
                GlobalState.userName = userName;

                //登录接口
                String loginUrl = ServerUrls.phoneLoginUrl;
                Map<String, String> params = new HashMap<>();
                params.put("userName", userName);
                params.put("password", passWord);
                // Tag loganPost marks this request. LoginResponseHandler receives this activity as
                // both of its first two arguments.
                RequestSender.postWithLoading(this, loginUrl, "loganPost", params,
                        new LoginResponseHandler(this, this, ResponseHandler.successListener, ResponseHandler.errorListener));

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush's onResume here is paired with its onPause in onPause. The result of setAlias is
        // delivered to LoginAliasCallback.
        JPushInterface.onResume(this);
        JPushInterface.setAlias(BaseApplication.getAppContext(), "", new LoginAliasCallback(this));
        //先判断是否需要上传异常信息?
        uploadCrashLog();
    }

    //上传异常信息
    private void uploadCrashLog() {
        // A non-null value under isuploadex means a crash report is waiting, and its text is sent
        // inside the Description field. The log line prints null when nothing is stored.
        String crashMsg = PreferenceUtil.getString(this, "isuploadex", null);
        Log.e("crash", "" + crashMsg);
        if (crashMsg != null) {
            String addErrorInfoUrl = ServerUrls.addErrorInfoUrl;
            //设置参数
            Map params = new HashMap();
            params.put("Longitude", GlobalState.userId);
            params.put("Latitude", GlobalState.userId);
            params.put("WarningMsg", "异常信息");
            params.put("Description", "CrashMSG:" + crashMsg);
            params.put("UserId", GlobalState.userId);
            params.put("OSName", "SDKVersion:" + android.os.Build.VERSION.SDK_INT);
            params.put("version", GlobalState.userId);
            params.put("clientName", "PhoneVendor:" + android.os.Build.MANUFACTURER);
            params.put("phoneNumber", GlobalState.userId);
            params.put("clientName", "PhoneBrand:" + android.os.Build.MANUFACTURER);
            params.put("phoneID", GlobalState.userId);
            //发送请求
            RequestSender.postFiltered(appContext, addErrorInfoUrl, "crash", params, new LoginUploadRequest(this, appContext, ResponseHandler.successListener, ResponseHandler.errorListener));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /** 检查是否需要更新 **/
    private boolean shouldCheckUpdate() {
        // Returns true when no check date is stored or the stored one is at least three days old.
        // Returns false when it is newer or cannot be parsed.
        boolean should_check_update = true;
        String check = PreferenceUtil.getString(appContext, "UPDATE", "");
        if (!"".equals(check)) {
            try {
                Date desDate = new Date();
                Date srcDate = dateFormat.parse(check);
                // The stored date parses to midnight of that day, and integer division drops
                // partial days. A date stored 71 hours before now gives 2 days and no check; 72
                // hours gives 3 and a check.
                long mills = desDate.getTime() - srcDate.getTime(); //毫秒差
                long days = mills / 1000 / 3600 / 24; //换算成天
                if (days < 3)
                    should_check_update = false;
                else if (check.equalsIgnoreCase(dateFormat.format(new Date())))
                    should_check_update = false;
            } catch (Exception ex) {
                ex.printStackTrace();
                should_check_update = false;
            }
        }
        return should_check_update;
    }

}
