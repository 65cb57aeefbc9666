/*
 * Shows a rider delivery web page in a KpWebView and mirrors its load progress in a progress bar.
 * initViews wires the title bar's right-hand action to open AssignRoutesWebActivity_ and then
 * starts the page load. The back action steps through the page's own history before it closes the
 * activity.
 */
package com.branotro.command.ui.activity.web.clockJob;

import android.view.View;
import android.widget.ProgressBar;

import com.branotro.command.util.UrlUtils;
import com.branotro.command.ui.activity.base.BaseActivity;
import com.branotro.command.ui.view.KpWebView;
import com.branotro.command.ui.view.widget.TitleRightBar;

/**
 * 骑手配送网页
 */
public class RiderDeliveryWebActivity extends BaseActivity {

    KpWebView webView;
    ProgressBar progressBar;
    TitleRightBar titleRightBar;

    /**
     * The view fields are dereferenced here and in the listeners, so all three must hold views
     * before this runs.
     */
    void initViews() {
        titleRightBar.setOnTitleRightClickListener(new TitleRightBar.OnTitleRightClickListener() {
            @Override
            public void onRightText(View v) {
                AssignRoutesWebActivity_.intent(RiderDeliveryWebActivity.this).start();
            }
        });
        loadWebPage();
    }

    private void loadWebPage() {
        // The current millisecond time is appended as "now" so each call asks for a different URL
        // and a cached copy is not reused.
        String pageUrl = UrlUtils.concat("https://cmd.app.example/", "riderDeliveryUser.html?now=", String.valueOf(System.currentTimeMillis()));
        webView.setProgressListener(new KpWebView.OnProgressListener() {

            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoading(int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onFinish() {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.showWebView(this, pageUrl, null);
    }

    @Override
    public void onBackClick(View view) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
