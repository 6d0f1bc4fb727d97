/*
 * Receives the push SDK's asynchronous result of an alias request made from the login screen and
 * only logs the response code; the held activity is not read here.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * 异步的方式来处理设置别名请求结果
 */
class LoginAliasCallback implements TagAliasCallback{

    final LoginActivity activity;

    LoginAliasCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        Log.i("登录界面获得焦点设置别名成功",responseCode+"");
    }
}
