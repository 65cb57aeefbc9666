/*
 * Shows a fixed configuration page in a web view, with a progress bar that follows the load, and
 * gives the title bar a right-hand action that opens another screen. setUpViews expects titleBar,
 * webView and progressBar to be assigned already. It wires the right action first and then starts
 * the page load.
 */
package com.branotro.command.ui.activity.web;

import android.view.View;
import android.widget.ProgressBar;

import com.branotro.command.util.UrlUtils;
import com.branotro.command.ui.activity.base.BaseActivity;
import com.branotro.command.ui.view.KpWebView;
import com.branotro.command.ui.view.widget.TitleRightBar;

public class FrameWebActivity extends BaseActivity {
    /**
     * None of the three views is assigned in this class. They must all be bound before setUpViews
     * runs, or the listener and progress calls fail.
     */
    TitleRightBar titleBar;
    KpWebView webView;
    ProgressBar progressBar;

    void setUpViews() {
        titleBar.setOnTitleRightClickListener(new TitleRightBar.OnTitleRightClickListener() {
            @Override
            public void onRightText(View view) {
                // Starts VirtualAddWebActivity_, the generated subclass of OperateFrameWebActivity,
                // which performs its view binding.
                VirtualAddWebActivity_.intent(FrameWebActivity.this).start();
            }
        });
        loadPage();
    }

    private void loadPage() {
        String htmlUrl = "frameConfig.html";
        String url = UrlUtils.concat("https://cmd.commandcenter.example/", htmlUrl);
        // The listener is set before showWebView so callbacks from this load can reach the
        // progress bar.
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
