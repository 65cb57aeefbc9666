/*
 * Loads a deduction order detail page in a KpWebView, with the caller-supplied params string in
 * the query and load progress shown in a progress bar. Unlike the other order pages, it sets a
 * fixed title rather than linking the title bar to the web view. DeductionOrderDetailWebActivity_
 * supplies the view fields and params before initViews runs.
 */
package com.branotro.command.ui.activity.web.order;

import android.view.View;
import android.widget.ProgressBar;

import com.branotro.command.util.UrlUtils;
import com.branotro.command.ui.activity.base.BaseActivity;
import com.branotro.command.ui.view.KpWebView;
import com.branotro.command.ui.view.widget.TitleBar;

/**
 * 扣款订单
 */
public class DeductionOrderDetailBaseWebActivity extends BaseActivity {

    KpWebView webView;
    ProgressBar progressBar;
    TitleBar titleBar;

    /**
     * Read from the "params" intent extra, and null if that extra was never supplied.
     */
    String params;

    void initViews() {
        // A fixed title is set here because the title bar is not passed to the web view.
        titleBar.setTitle("扣款订单明细");
        loadPage();
    }

    private void loadPage() {
        // The timestamp keeps each load uncached, and params is passed through as given after
        // "&params=".
        String pageUrl = UrlUtils.concat("https://cmd.app.example/", "deductionOrderDetail.html?now=",
                String.valueOf(System.currentTimeMillis()), "&params=", params);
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
        // Back first returns to earlier pages inside the web view, and the activity is closed only
        // when there is no page history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
