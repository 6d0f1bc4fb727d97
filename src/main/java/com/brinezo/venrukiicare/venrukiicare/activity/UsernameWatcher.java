/*
 * Shows LoginActivity's username icon while the username field is empty and hides it once it holds
 * any character. The check runs in afterTextChanged, so it sees the text after the edit. GONE also
 * frees the icon's layout space.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class UsernameWatcher implements TextWatcher {
    final LoginActivity loginActivity;

    UsernameWatcher(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        //用户名为空时显示图标，否则隐藏
        loginActivity.usernameIcon.setVisibility(TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE);
    }
}
