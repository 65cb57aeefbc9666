/*
 * Loads a web page chosen by operateFrameId and operateType into KpWebView and mirrors its load
 * progress on the progress bar. Tapping the title bar's right-hand text calls addSolution in that
 * page's JavaScript. setupPage is the entry point and needs the three view fields, and any wanted
 * id and type, set beforehand.
 */
package com.branotro.command.ui.activity.web;

import android.view.View;
import android.widget.ProgressBar;

import com.branotro.command.app.KpApplication;
import com.branotro.command.ui.activity.base.BaseActivity;
import com.branotro.command.ui.view.KpWebView;
import com.branotro.command.ui.view.widget.TitleRightBar;
import com.branotro.command.util.UrlUtils;

public class OperateFrameWebActivity extends BaseActivity {
    // Views and extras are bound by the generated subclass.
    KpWebView webView;
    ProgressBar progressBar;
    TitleRightBar titleBar;
    /**
     * Query values for the page URL; they stay 0 and null unless set before setupPage runs.
     */
    int operateFrameId;
    String operateType;

    void setupPage() {
        titleBar.setOnTitleRightClickListener(new TitleRightBar.OnTitleRightClickListener() {
            @Override
            public void onRightText(View v) {
                // The JavaScript call is posted to the main thread through the application object,
                // since WebView methods belong on the UI thread.
                KpApplication.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Loading a javascript: URL runs it in the page currently shown, so
                        // addSolution must be defined there for the tap to do anything.
                        webView.loadUrl("javascript:addSolution()");
                    }
                });
            }
        });
        loadOperateFramePage();
    }

    private void loadOperateFramePage() {
        // If no extras were passed, the id is 0 and concat skips the null type, so the URL ends in
        // "&type=".
        String url = UrlUtils.concat("https://cmd.portal.example/", "operateFrameConfig.html?id=",
                        String.valueOf(operateFrameId), "&type=",
                        operateType);

        // Progress events show the bar at start, pass each progress value through while loading,
        // and hide it at finish.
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
