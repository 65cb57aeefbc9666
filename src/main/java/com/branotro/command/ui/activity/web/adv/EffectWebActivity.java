/*
 * Loads advEffect.html in a web view with params added to the query, and keeps a progress bar in
 * step with the load. The title bar's right action calls the page's showHelpDialog script, and
 * back presses go through the web history. The views and params must be assigned before
 * setUpViews, because loadPage reads params only once, while building the URL.
 */
package com.branotro.command.ui.activity.web.adv;

import android.view.View;
import android.widget.ProgressBar;

import com.branotro.command.app.KpApplication;
import com.branotro.command.util.UrlUtils;
import com.branotro.command.ui.activity.base.BaseActivity;
import com.branotro.command.ui.view.KpWebView;
import com.branotro.command.ui.view.widget.TitleRightBar;

public class EffectWebActivity extends BaseActivity {
    TitleRightBar titleBar;
    KpWebView webView;
    ProgressBar progressBar;
    /**
     * Passed into the page's query string. It is read only when loadPage builds the URL.
     */
    String params;

    void setUpViews() {
        titleBar.setOnTitleRightClickListener(new TitleRightBar.OnTitleRightClickListener() {
            @Override
            public void onRightText(View view) {
                KpApplication.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Calls showHelpDialog in whatever document the web view currently shows.
                        // It does something only if that page defines the function.
                        webView.loadUrl("javascript:showHelpDialog()");
                    }
                });
            }
        });
        loadPage();
    }

    private void loadPage() {
        String htmlUrl = "advEffect.html?now=";
        // The current time in milliseconds makes each URL distinct, e.g.
        // "advEffect.html?now=12345&params=abc", so a cached copy of the page is not reused.
        String url = UrlUtils.concat("https://cmd.commandcenter.example/", htmlUrl, String.valueOf(System.currentTimeMillis()), "&params=", params);
        // Registered before showWebView so callbacks from this load reach the progress bar.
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
        // Back first steps through pages visited inside the web view. It closes the activity only
        // when the web view reports no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            this.finish();
        }
    }
}
