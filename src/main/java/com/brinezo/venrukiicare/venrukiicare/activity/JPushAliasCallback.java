/*
 * JPush callback for the alias set after login; it writes the returned response code to the app
 * log and takes no other action, whatever the code is.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import cn.jpush.android.api.TagAliasCallback;

import com.brinezo.venrukiicare.venrukiicare.util.AppLog;

import java.util.Set;

class JPushAliasCallback implements TagAliasCallback {
    final LoginResponseHandler aliasHandler;

    JPushAliasCallback(LoginResponseHandler aliasHandler) {
        this.aliasHandler = aliasHandler;
    }

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        AppLog.log("设置别名成功", String.valueOf(responseCode));
    }
}
