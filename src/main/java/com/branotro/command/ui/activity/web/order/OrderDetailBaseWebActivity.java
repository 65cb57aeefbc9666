/*
 * Loads a regular order detail page in a KpWebView, appending the caller-supplied params string to
 * the query and showing load progress in a progress bar. The title bar is attached to the web view
 * rather than given a fixed title. OrderDetailWebActivity_ sets the view fields and params before
 * initViews is reached.
 */
package com.branotro.command.ui.activity.web.order;

import android.view.View;
import android.widget.ProgressBar;

import com.branotro.command.util.UrlUtils;
import com.branotro.command.ui.activity.base.BaseActivity;
import com.branotro.command.ui.view.KpWebView;
import com.branotro.command.ui.view.widget.TitleBar;

/**
 * 普通订单
 */
public class OrderDetailBaseWebActivity extends BaseActivity {

    KpWebView webView;
    ProgressBar progressBar;
    TitleBar titleBar;

    /**
     * Set from the "params" intent extra, and it remains null if the launching intent lacks it.
     */
    String params;

    void initViews() {
        // The web view gets the title bar here, and no title is set locally.
        webView.setTitleBar(titleBar);
        loadPage();
    }

    private void loadPage() {
        // The timestamp keeps each load uncached, and params is passed through as given after
        // "&params=".
        String pageUrl = UrlUtils.concat("https://cmd.app.example/", "orderDetail.html?now=", String.valueOf(System.currentTimeMillis()),
                "&params=", params);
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
        // Pages already visited inside the web view are revisited first, and finish happens only
        // when there are none left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
