/*
 * Shows a static HTML page bundled with the app inside a WebView, under a title bar whose back
 * area closes the screen through AboutCloseListener.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinezo.venrukiicare.venrukiicare.R;

public class AboutActivity extends BaseActivity {
    /**
     * The page is read from the APK's assets folder, so it shows without a network connection.
     */
    private String aboutUrl = "file:///android_asset/aboutUs.html";

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        TextView titlebar= (TextView) findViewById(R.id.tv_titlebar);
        titlebar.setText("关于我们");

        RelativeLayout backLayout= (RelativeLayout) findViewById(R.id.iv_back);
        backLayout.setOnClickListener(new AboutCloseListener(this));

        WebView aboutWeb= (WebView) findViewById(R.id.webView);
        WebSettings webSettings= aboutWeb.getSettings();
        // JavaScript is enabled so scripts inside the bundled page can run; the built-in zoom
        // buttons stay hidden.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSaveFormData(true);
        aboutWeb.loadUrl(aboutUrl);
    }
}
