/*
 * Settings screen whose tapped rows open PusshActivity, CarListActivity, IdeaBackActivity or
 * AboutActivity, and whose close area finishes it. Exit instead posts an online-status record of
 * type "2" for the current device and user, through RequestSender with a loading indicator, and
 * the reply goes to SettingLogoutListener.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.global.BaseApplication;
import com.brinezo.venrukiicare.venrukiicare.global.ServerUrls;
import com.brinezo.venrukiicare.venrukiicare.net.RequestSender;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.GlobalState;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity {

    private RadioButton pushButton;
    private RadioButton carButton;
    private RadioButton aboutButton;
    private RadioButton ideaButton;
    private Button exitButton;
    private LinearLayout closeLayout;


    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        closeLayout = (LinearLayout) findViewById(R.id.setting_close);
        pushButton = (RadioButton) findViewById(R.id.setting_push);
        carButton = (RadioButton) findViewById(R.id.setting_car);
        aboutButton = (RadioButton) findViewById(R.id.setting_about);
        ideaButton = (RadioButton) findViewById(R.id.setting_idear);
        exitButton = (Button) findViewById(R.id.setting_exit);

        // This activity is the single listener for all six views; onClick tells them apart by view
        // id.
        exitButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        pushButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        carButton.setOnClickListener(this);
        ideaButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids with no case here are ignored.
        switch (v.getId()) {
            case R.id.setting_close:
                finish();
                break;
            case R.id.setting_push:
                Intent pushIntent = new Intent(this, PusshActivity.class);
                startActivity(pushIntent);
                break;
            case R.id.setting_car:
                Intent carIntent = new Intent(this, CarListActivity.class);
                startActivity(carIntent);
                break;
            case R.id.setting_idear:
                Intent ideaIntent = new Intent(this, IdeaBackActivity.class);
                startActivity(ideaIntent);
                break;
            case R.id.setting_about:
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.setting_exit:
                // Exit sends the phone IMEI and user ID from GlobalState with Type "2". The
                // location fields go as empty strings, so every key is present even with no
                // location.
                String logoutUrl=ServerUrls.addUserOnlineStatusUrl;
                Map<String, String> map = new HashMap<>();
                map.put("PhoneNum", GlobalState.phoneImei);
                map.put("UserId", GlobalState.userId);
                map.put("Type", "2");
                map.put("Longitude","");
                map.put("Latitude","");
                map.put("City","");
                map.put("Privince","");
                map.put("Area","");
                // The request is built with the application context and the tag "loganPost", and
                // its reply goes to SettingLogoutListener with the shared ResponseHandler
                // listeners. This method itself does not finish the screen.
                RequestSender.postWithLoading(BaseApplication.getAppContext(), logoutUrl, "loganPost", map,
                        new SettingLogoutListener(this,BaseApplication.getAppContext(), ResponseHandler.successListener, ResponseHandler.errorListener));
                break;
        }
    }
}
