/*
 * Shows the route-assignment web page in a KpWebView, with a progress bar that follows the load,
 * and makes back navigation step through the page's history before it closes the screen. The view
 * fields stay null until the subclass binds them from the layout and calls initViews, which is the
 * only caller of loadPage.
 */
package com.branotro.command.ui.activity.web.clockJob;

import android.view.View;
import android.widget.ProgressBar;

import com.branotro.command.util.UrlUtils;
import com.branotro.command.ui.activity.base.BaseActivity;
import com.branotro.command.ui.view.KpWebView;

public class AssignRoutesWebActivity extends BaseActivity {

    KpWebView webView;
    ProgressBar progressBar;

    private void loadPage() {
        // The current time in milliseconds makes each URL distinct; at a clock reading of 5000 the
        // query ends with now=5000.
        String url = UrlUtils.concat("https://portal.example/", "riderDeliveryAssignRoutes.html?now=", String.valueOf(System.currentTimeMillis()));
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
                progressBar.setVisibility(View.GONE);
            }

        });
        // The listener is attached before showWebView so the events from this load can reach the
        // progress bar.
        webView.showWebView(this, url, null);
    }

    void initViews() {
        loadPage();
    }

    @Override
    public void onBackClick(View view) {
        // While the web view has history, back goes to the previous page; only on the first page
        // does back close the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

}
