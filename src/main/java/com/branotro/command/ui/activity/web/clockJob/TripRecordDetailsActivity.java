/*
 * Loads the trip-record detail page in a KpWebView and, once the load finishes, calls the page's
 * queryList function with the params string that came with the screen's intent. The subclass fills
 * params from the intent before the views are bound and initViews runs, so its value is fixed
 * before loading starts. Back steps through the web history before it closes the screen.
 */
package com.branotro.command.ui.activity.web.clockJob;

import android.view.View;
import android.widget.ProgressBar;

import com.branotro.command.util.UrlUtils;
import com.branotro.command.ui.activity.base.BaseActivity;
import com.branotro.command.ui.view.KpWebView;

public class TripRecordDetailsActivity extends BaseActivity {

    KpWebView webView;
    ProgressBar progressBar;
    /**
     * Raw text placed as the argument of the page's JavaScript call, such as an object literal. It
     * is inserted without quoting or escaping.
     */
    String params;

    private void loadPage() {
        String url = UrlUtils.concat("https://portal.example/", "riderDeliveryRecordsDetail.html?now=", String.valueOf(System.currentTimeMillis()));
        webView.setProgressListener(new KpWebView.OnProgressListener() {

            /**
             * 开始加载
             */
            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            /**
             * 加载进度
             *
             * @param newProgress 当前进度
             */
            @Override
            public void onLoading(int newProgress) {
                progressBar.setProgress(newProgress);
            }

            /**
             * 加载结束
             */
            @Override
            public void onFinish() {
                // With params {id:7} this builds
                // javascript:RiderDeliveryRecordsDetail.queryList({id:7}). A null params is
                // printed by %s as the word null.
                String script = String.format("javascript:RiderDeliveryRecordsDetail.queryList(%s)", params);
                // Called from the finish callback, by which point the page has reported that it
                // has loaded and the function it calls can be reached.
                webView.loadUrl(script);
                progressBar.setVisibility(View.GONE);
            }

        });
        webView.showWebView(this, url, null);
    }

    void initViews() {
        loadPage();
    }

    @Override
    public void onBackClick(View view) {
        // Goes back through the web history first; only on the first page does back close the
        // screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

}
