/*
 * Shows the push settings screen: it restores three on/off switches from preferences, requests the
 * user's device status list, and lets the user pick one of three alarm sensitivity levels for a
 * device. initView must run first, because it finds every view and registers this activity and the
 * three switch listeners. onClick then relies on the deviceStatus and equId fields, which this
 * class only reads. Each level click builds a command with code "23" and a level value, and hands
 * it with a level-specific callback to RequestSender.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.global.ServerUrls;
import com.brinezo.venrukiicare.venrukiicare.net.RequestSender;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.GlobalState;
import com.brinezo.venrukiicare.venrukiicare.util.PreferenceUtil;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class PusshActivity extends BaseActivity {

	ImageView highMark,middleMark,lowMark;

	/**
	 * 声音
	 */
	private ToggleButton voiceToggle;

	/**
	 * 震动
	 */
	private ToggleButton shake_toggle;

	private ToggleButton closeToggleButton;
	private RelativeLayout rl_back;

	/**
	 * Read by every level click. This class never assigns it, and while it is null or equals the
	 * offline label the level clicks only show a toast.
	 */
	String deviceStatus;

	String deviceName;

	private LinearLayout lowLayout,normalLayout,highLayout;

	/**
	 * Sent as equId with each level command. It is never assigned in this class.
	 */
	String equId;

	String sensitivity;


	@Override
	public int getLayoutId() {
		return R.layout.activity_pussh;
	}

	@Override
	public void initView() {

		((TextView)findViewById(R.id.tv_titlebar)).setText("系统设置");

		voiceToggle = (ToggleButton) findViewById(R.id.mTogBtn);
		shake_toggle = (ToggleButton) findViewById(R.id.mTogBtnshake);
		closeToggleButton = (ToggleButton) findViewById(R.id.closeo_open);
		rl_back = (RelativeLayout) findViewById(R.id.iv_back);
		lowLayout = (LinearLayout) findViewById(R.id.rb_setting_l);
		normalLayout = (LinearLayout) findViewById(R.id.rb_setting_m);
		highLayout = (LinearLayout) findViewById(R.id.rb_setting_h);
		lowMark = (ImageView) findViewById(R.id.iv_l);
		middleMark = (ImageView) findViewById(R.id.iv_m);
		highMark = (ImageView) findViewById(R.id.iv_h);

		// The status list is requested with only the global userId. The loaded data goes to
		// PushSettingsLoadRequest, which receives this activity.
		String url = ServerUrls.getEquStatusListUrl;
		Map<String, String> equInfoParams = new HashMap<String, String>();
		equInfoParams.put("userId", GlobalState.userId);

		RequestSender.postWithLoading(appContext,
				url,
				"deviceData",
				equInfoParams,
				new PushSettingsLoadRequest(this, appContext,
						ResponseHandler.successListener,
						ResponseHandler.errorListener));

		// Each switch defaults to on when its preference key has never been written, so with no
		// saved values all three show checked.
		if (PreferenceUtil.getBoolean(PusshActivity.this,
					"open_close", true)) {
			closeToggleButton.setChecked(true);
			} else {
				closeToggleButton.setChecked(false);
			}

			// 声音
			 if (PreferenceUtil.getBoolean(PusshActivity.this,
					"voice_switch", true)) {
			voiceToggle.setChecked(true);
			} else {
				voiceToggle.setChecked(false);
			}

			 // 震动
			if (PreferenceUtil.getBoolean(PusshActivity.this,
					"shake_switch", true)) {
				shake_toggle.setChecked(true);
			} else {
				shake_toggle.setChecked(false);
			}
		
		

		// Listeners are attached only after the three setChecked calls above, so restoring the
		// saved states here does not fire the switch listeners.
		rl_back.setOnClickListener(this);
		lowLayout.setOnClickListener(this);
		normalLayout.setOnClickListener(this);
		highLayout.setOnClickListener(this);
		closeToggleButton
				.setOnCheckedChangeListener(new PushCloseSwitchListener(this));
		voiceToggle
				.setOnCheckedChangeListener(new PushVoiceSwitchListener(this));
		shake_toggle
				.setOnCheckedChangeListener(new PushShakeSwitchListener(this));
	}



	@Override
	public void onClick(View v) {
		// The params map is built, with the global userName, on every click, including the back
		// button where it is never sent.
		String settingUrl = ServerUrls.sendOEMMsgUrl;
		Map<String,String> settingParams = new HashMap<String,String>();
		settingParams.put("userName", GlobalState.userName);

		switch (v.getId()) {
		case R.id.rb_setting_l:
		// An unknown (null) or offline device gets a toast and no request. The same guard repeats
		// for each level.
		if(deviceStatus == null || deviceStatus.equals("离线")){
			ToastUtil.showToast(R.string.no_operate);
		}else {
			settingParams.put("equId", equId);
			settingParams.put("code", "23");
			// The low, middle and high rows send params "1", "3" and "5", each with its own save
			// callback.
			settingParams.put("params", "1");

			RequestSender.postWithLoading(appContext,settingUrl,"settingpost",settingParams, new PushLevel1SaveRequest(PusshActivity.this,appContext, ResponseHandler.successListener,ResponseHandler.errorListener));
		}
			break;
		case R.id.rb_setting_m:
			if(deviceStatus == null || deviceStatus.equals("离线")){
				ToastUtil.showToast(R.string.no_operate);
			}else {
				settingParams.put("equId", equId);
				settingParams.put("code", "23");
				settingParams.put("params", "3");

				RequestSender.postWithLoading(appContext,settingUrl,"settingpost",settingParams, new PushLevel3SaveRequest(PusshActivity.this,appContext, ResponseHandler.successListener,ResponseHandler.errorListener));
			}
			break;
		case R.id.rb_setting_h:
			if(deviceStatus == null || deviceStatus.equals("离线")){
				ToastUtil.showToast(R.string.no_operate);
			}else {
				settingParams.put("equId", equId);
				settingParams.put("code", "23");
				settingParams.put("params", "5");

				RequestSender.postWithLoading(appContext,settingUrl,"settingpost",settingParams, new PushLevel5SaveRequest(PusshActivity.this,appContext, ResponseHandler.successListener,ResponseHandler.errorListener));
			}
			break;
			case R.id.iv_back:
				finish();
				break;
		default:
			break;
		}
	}

	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

}
