/*
 * Loads a web page into KpWebView with the title bar attached and a progress bar that follows
 * loading. The back button walks the web history before closing the activity. setupPage is the
 * entry point and needs the three view fields set first.
 */
package com.branotro.command.ui.activity.web;

import android.view.View;
import android.widget.ProgressBar;

import com.branotro.command.ui.activity.base.BaseActivity;
import com.branotro.command.ui.view.KpWebView;
import com.branotro.command.ui.view.widget.TitleBar;
import com.branotro.command.util.UrlUtils;

public class RiderClockWebActivity extends BaseActivity {
    // Views are bound by the generated subclass.
    KpWebView webView;
    ProgressBar progressBar;
    TitleBar titleBar;

    @Override
    public void onBackClick(View v) {
        // Back steps through the page's own history first, so the activity finishes only when
        // there is nothing left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    void setupPage() {
        webView.setTitleBar(titleBar);
        loadRiderClockPage();
    }

    private void loadRiderClockPage() {
        // Putting the current time in milliseconds into the now parameter makes the URL different
        // on every open.
        String url = UrlUtils.concat("https://cmd.portal.example/", "riderClockList.html?now=", String.valueOf(System.currentTimeMillis()));
        // Progress events show the bar at start, update it while loading and hide it once loading
        // finishes.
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
