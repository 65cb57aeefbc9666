/*
 * Loads advIncome.html, with params in its query, into a web view and shows a progress bar while
 * the page loads. It has no title-bar action. setUpViews only starts the load, so webView,
 * progressBar and params must all be set before it is called.
 */
package com.branotro.command.ui.activity.web.adv;

import android.view.View;
import android.widget.ProgressBar;

import com.branotro.command.util.UrlUtils;
import com.branotro.command.ui.activity.base.BaseActivity;
import com.branotro.command.ui.view.KpWebView;

public class IncomeWebActivity extends BaseActivity {
    KpWebView webView;
    ProgressBar progressBar;
    String params;

    void setUpViews() {
        loadPage();
    }

    private void loadPage() {
        String htmlUrl = "advIncome.html?now=";
        // The millisecond timestamp makes each request URL distinct, e.g.
        // "advIncome.html?now=12345&params=abc", so a cached page is not reused.
        String url = UrlUtils.concat("https://cmd.commandcenter.example/", htmlUrl, String.valueOf(System.currentTimeMillis()), "&params=", params);
        // Set before showWebView so the callbacks from this load can reach the progress bar.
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

    @Override
    public void onBackClick(View view) {
        // Back goes to the previous page in the web view while there is one. Otherwise it finishes
        // the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            this.finish();
        }
    }
}
