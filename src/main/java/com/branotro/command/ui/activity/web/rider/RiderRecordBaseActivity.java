/*
 * Shows the binding record web page in a KpWebView, optionally for one user, with a ProgressBar
 * that follows loading. The view fields and userId are package-private and are filled in by a
 * subclass in this package. That subclass must set userId before calling initViews, because the
 * page URL is built only once, when initViews runs. Back presses step through the web history
 * before the activity closes.
 */
package com.branotro.command.ui.activity.web.rider;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.branotro.command.util.UrlUtils;
import com.branotro.command.ui.activity.base.BaseActivity;
import com.branotro.command.ui.view.KpWebView;
import com.branotro.command.ui.view.widget.TitleBar;

public class RiderRecordBaseActivity extends BaseActivity {

    ProgressBar progressBar;
    KpWebView webView;
    TitleBar titleBar;

    // 非空时作为 userId 参数附加到页面地址
    String userId;

    /**
     * 加载绑定记录页
     */
    private void loadRecordsPage() {
        // URL 附带当前时间戳
        String recordsPageUrl = UrlUtils.concat("https://web.app.example/", "bindingRecords.html?now=", String.valueOf(System.currentTimeMillis()));
        // TextUtils.isEmpty treats null and "" alike, so an unset userId leaves the URL without
        // the parameter. With userId "42", the text "&userId=" and then "42" are joined onto the
        // URL.
        if (!TextUtils.isEmpty(userId)) {
            recordsPageUrl = UrlUtils.concat(recordsPageUrl, "&userId=", userId);
        }
        // The bar is shown on start, updated with each progress value, and hidden on finish.
        webView.setProgressListener(new KpWebView.OnProgressListener() {
            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoading(int progress) {
                progressBar.setProgress(progress);
            }

            @Override
            public void onFinish() {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.showWebView(this, recordsPageUrl, null);
    }

    void initViews() {
        titleBar.setTitle("绑定记录");
        loadRecordsPage();
    }

    @Override
    public void onBackClick(View view) {
        // The base handling is not called; the web history is walked back first and the activity
        // closes only once it is empty.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

}
