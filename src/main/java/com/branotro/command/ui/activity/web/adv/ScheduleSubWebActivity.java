/*
 * Loads advScheduleSub.html with params and type in its query and shows a progress bar during the
 * load. When type is non-empty, it first replaces the title with a fixed alternate title. The
 * views and both string fields must be assigned before setUpViews, because they are read only
 * then.
 */
package com.branotro.command.ui.activity.web.adv;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.branotro.command.util.UrlUtils;
import com.branotro.command.ui.activity.base.BaseActivity;
import com.branotro.command.ui.view.KpWebView;
import com.branotro.command.ui.view.widget.TitleBar;

public class ScheduleSubWebActivity extends BaseActivity {
    TitleBar titleBar;
    KpWebView webView;
    ProgressBar progressBar;
    String params;
    String type;

    void setUpViews() {
        // Any non-empty type, such as "1", switches the title. A null or empty type leaves the
        // title unchanged.
        if (!TextUtils.isEmpty(type)) {
            titleBar.setTitle("广告子位排期(历史)");
        }
        loadPage();
    }

    private void loadPage() {
        String htmlUrl = "advScheduleSub.html?now=";
        // Produces e.g. "advScheduleSub.html?now=12345&params=abc&type=1"; the timestamp keeps a
        // cached page from being reused.
        String url = UrlUtils.concat("https://cmd.commandcenter.example/", htmlUrl, String.valueOf(System.currentTimeMillis()), "&params=", params, "&type=", type);
        // Registered before the load starts so progress updates reach the progress bar.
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
        // Steps back through the web view's history first, and closes the activity only when
        // nothing is left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            this.finish();
        }
    }
}
