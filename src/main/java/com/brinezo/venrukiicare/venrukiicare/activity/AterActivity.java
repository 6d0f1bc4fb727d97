/*
 * Renames a device. The serial number comes from the launching intent's "sn" extra, and the alter
 * button posts the trimmed new name together with that serial to the update-equipment-name URL
 * through RequestSender, with a loading indicator shown. An empty name shows a toast and sends
 * nothing. The reply is handled by AterResponseListener, which is given the shared ResponseHandler
 * success and error listeners.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.global.ServerUrls;
import com.brinezo.venrukiicare.venrukiicare.net.RequestSender;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class AterActivity extends BaseActivity {

    private LinearLayout finishLayout;
    EditText nameEdit;
    private String deviceSn;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ater;
    }

    @Override
    public void initView() {
        finishLayout = (LinearLayout) findViewById(R.id.ll_finish);
        Button alterBt = (Button) findViewById(R.id.alter_bt);
        nameEdit = (EditText) findViewById(R.id.et_ater);
        finishLayout.setOnClickListener(this);
        alterBt.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent has no extras, so this screen has to be started
        // with an "sn" extra.
        deviceSn = extras.getString("sn");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_finish:
                finish();
                break;
            case R.id.alter_bt:
                // Trimmed, so a name made only of spaces counts as empty and is rejected.
                String deviceName = nameEdit.getText().toString().trim();
                if (deviceName.isEmpty()) {
                    ToastUtil.showToast(R.string.devicesname);
                } else {
                    String url = ServerUrls.updateEquipmentNameUrl;
                    // Request tag that is passed straight through to
                    // RequestSender.postWithLoading.
                    String alterPost = "changePost";
                    Map<String, String> params = new HashMap<>();
                    params.put("name", deviceName);
                    params.put("sn", deviceSn);
                    RequestSender.postWithLoading(this, url, alterPost, params,
                            new AterResponseListener(this, this,
                                    ResponseHandler.successListener, ResponseHandler.errorListener));
                }
                break;
        }
    }
}
