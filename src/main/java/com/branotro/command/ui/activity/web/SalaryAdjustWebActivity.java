/*
 * Loads a web page into KpWebView with the title bar attached, showing load progress on a progress
 * bar. Back navigates inside the web history and closes the activity only when there is no history
 * left. setupPage starts everything and requires the view fields to be set first.
 */
package com.branotro.command.ui.activity.web;

import android.view.View;
import android.widget.ProgressBar;

import com.branotro.command.ui.activity.base.BaseActivity;
import com.branotro.command.ui.view.KpWebView;
import com.branotro.command.ui.view.widget.TitleBar;
import com.branotro.command.util.UrlUtils;

public class SalaryAdjustWebActivity extends BaseActivity {
    // Views are bound by the generated subclass.
    KpWebView webView;
    ProgressBar progressBar;
    TitleBar titleBar;

    @Override
    public void onBackClick(View v) {
        // The web view's history is used first, so a multi-page flow can be walked back before the
        // activity closes.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    void setupPage() {
        webView.setTitleBar(titleBar);
        loadSalaryAdjustPage();
    }

    private void loadSalaryAdjustPage() {
        // The millisecond timestamp in the now parameter gives each open a URL that differs from
        // the last one.
        String url = UrlUtils.concat("https://cmd.portal.example/", "salaryAdjustApply.html?now=", String.valueOf(System.currentTimeMillis()));
        // Visible at start, updated with each progress value, hidden on finish.
        webView.setProgressListener(new KpWebView.OnProgressListener() {
            @Override
            public void onFinish() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoading(int progress) {
                progressBar.setProgress(progress);
            }

            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        webView.showWebView(this, url, null);
    }
}
