/*
 * Receives the push service's result for the alias reset made after logout and only logs the
 * response code under a fixed tag; the alias and tags arguments are ignored.
 */
package com.brinezo.venrukiicare.venrukiicare.dialog;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class LogoutAliasCallback
    implements TagAliasCallback
{

    final LogoutRequestListener logoutRequest;

    LogoutAliasCallback(LogoutRequestListener logoutrequestlistener)
    {
        logoutRequest = logoutrequestlistener;
    }

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags)
    {
        Log.i("\u9000\u51FA\u8BBE\u7F6E\u522B\u540D\u6210\u529F", (new StringBuilder()).append("").append(responseCode).toString());
    }
}
