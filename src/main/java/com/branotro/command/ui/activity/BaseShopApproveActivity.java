/*
 * Shows the shop audit list as a web page with a progress bar, and reloads it when an intent asks
 * for a refresh. finish steps the web view back once when it has history and still closes the
 * activity; the web view is torn down only when finishing.
 */
package com.branotro.command.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.branotro.command.ui.activity.base.BaseActivity;
import com.branotro.command.ui.view.KpWebView;
import com.branotro.command.ui.view.widget.TitleBar;
import com.branotro.command.util.InputUtils;
import com.branotro.command.util.UrlUtils;

public class BaseShopApproveActivity extends BaseActivity {

    TitleBar titleBar;

    KpWebView webView;

    ProgressBar progressBar;

    private void loadAuditList() {
        // now carries the current time in milliseconds, so each load requests a distinct URL.
        String url = UrlUtils.concat("https://portal.example/", "shopAuditList.html?now=", String.valueOf(System.currentTimeMillis()));
        webView.setProgressListener(new KpWebView.OnProgressListener() {
            @Override
            public void onFinish() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoading(int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        webView.showWebView(this, url, null);
    }

    void initView() {
        webView.setTitleBar(titleBar);
        loadAuditList();
    }

    /**
     * Reloads only when the refresh extra equals refresh; any other intent is ignored.
     */
    void handleRefresh(Intent intent) {
        if (intent != null && TextUtils.equals(intent.getStringExtra("refresh"), "refresh")) {
            loadAuditList();
        }
    }

    @Override
    public void finish() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
        super.finish();
    }

    @Override
    protected void onStop() {
        if (isFinishing()) {
            InputUtils.destroyWebView(webView);
        }
        super.onStop();
    }
}
