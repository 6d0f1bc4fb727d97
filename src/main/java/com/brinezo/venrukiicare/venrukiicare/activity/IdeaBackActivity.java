/*
 * Collects a feedback message and a contact phone number, checks that neither is blank, and posts
 * both with the user id to the feedback URL behind a loading indicator; the back button closes the
 * screen.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.global.ServerUrls;
import com.brinezo.venrukiicare.venrukiicare.net.RequestSender;
import com.brinezo.venrukiicare.venrukiicare.net.ResponseHandler;
import com.brinezo.venrukiicare.venrukiicare.util.GlobalState;
import com.brinezo.venrukiicare.venrukiicare.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 意见反馈界面
 */
public class IdeaBackActivity extends BaseActivity {
    /**
     * 留言的信息
     */
    private EditText messageEdit;
    /**
     * 电话的信息
     */
    private EditText phoneEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_idea_back;
    }

    /**
     * 初始化界面
     */
    @Override
    public void initView() {

        TextView tvTitle = (TextView) findViewById(R.id.tv_titlebar);
        tvTitle.setText("意见反馈");

        Button sendBtn = (Button) findViewById(R.id.idear_commit);
        RelativeLayout backBtn = (RelativeLayout) findViewById(R.id.iv_back);
        messageEdit = (EditText) findViewById(R.id.idear_message);
        phoneEdit = (EditText) findViewById(R.id.idear_phone);
        // This activity's onClick handles both buttons, switching on the view id.
        sendBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);



    }

    /**
     * 处理按钮点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.idear_commit:
                // Trimming makes input of only spaces count as empty.
                String phoneStr = phoneEdit.getText().toString().trim();
                String messageStr = messageEdit.getText().toString().trim();

                // The phone is checked first, so when both fields are empty only the contact toast
                // appears and nothing is sent.
                if (TextUtils.isEmpty(phoneStr)) {
                    ToastUtil.showToast("联系方式不能为空");
                    return;
                }

                if (TextUtils.isEmpty(messageStr)) {
                    ToastUtil.showToast("请输入您的建议");
                    return;
                }


                /**
                 * 提交意见反馈信息
                 */
                String url = ServerUrls.addFeedbackUrl;
                Map<String,String> params=new HashMap<>();
                // The user id is read from GlobalState.userId. The result is handled by
                // IdeaBackResponseHandler.
                params.put("userId", GlobalState.userId);
                params.put("mobilePhone", phoneStr);
                params.put("remark",messageStr);
                // Posts under the tag "idear_back", passing this activity as the request context
                // and as both of the first two arguments of IdeaBackResponseHandler.
                RequestSender.postWithLoading(this, url,"idear_back", params, new IdeaBackResponseHandler(this, this, ResponseHandler.successListener, ResponseHandler.errorListener));
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
