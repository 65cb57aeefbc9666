/*
 * Shows the cycling monitor web page in a KpWebView, with a ProgressBar that follows loading and a
 * title bar whose right text opens the binding record screen. The view fields are package-private
 * and stay null until a subclass in this package assigns them and then calls initViews. That order
 * matters because initViews and the progress listener dereference all three. Back presses step
 * through the web history before the activity closes.
 */
package com.branotro.command.ui.activity.web.rider;

import android.view.View;
import android.widget.ProgressBar;

import com.branotro.command.util.UrlUtils;
import com.branotro.command.ui.activity.base.BaseActivity;
import com.branotro.command.ui.view.KpWebView;
import com.branotro.command.ui.view.widget.TitleRightBar;

public class RiderMonitorBaseActivity extends BaseActivity {

    ProgressBar progressBar;
    KpWebView webView;
    TitleRightBar titleBar;

    /**
     * 加载监控页
     */
    private void loadMonitorPage() {
        // URL 附带当前时间戳
        String monitorPageUrl = UrlUtils.concat("https://web.app.example/", "cyclingMonitor.html?now=", String.valueOf(System.currentTimeMillis()));
        // The bar is made visible when a load starts, receives each progress value, and is hidden
        // when the load finishes.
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
        webView.showWebView(this, monitorPageUrl, null);
    }

    void initViews() {
        titleBar.setTitle("骑行监控");
        titleBar.setRightText("绑定记录");
        titleBar.setOnTitleRightClickListener(new TitleRightBar.OnTitleRightClickListener() {
            @Override
            public void onRightText(View rightView) {
                // Starts the record screen with no userId extra, so that page's URL gets no userId
                // parameter.
                RiderRecordWebActivity_.intent(RiderMonitorBaseActivity.this).start();
            }
        });
        loadMonitorPage();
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
