/*
 * Shows the visit report list web page, which the visit page opens from its title bar. Unlike the
 * visit page, it loads once when the views are bound, so coming back to it does not reload it.
 * Back steps through web history before the activity closes.
 */
package com.branotro.command.ui.activity.web.visit;

import android.view.View;
import android.widget.ProgressBar;

import com.branotro.command.R;
import com.branotro.command.util.UrlUtils;
import com.branotro.command.ui.activity.base.BaseActivity;
import com.branotro.command.ui.view.KpWebView;
import com.branotro.command.ui.view.widget.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 客户拜访 - 报告列表页面
 */
@EActivity(R.layout.activity_web)
public class VisitReportListActivity extends BaseActivity {


    @ViewById
    TitleBar titleBar;

    @ViewById
    ProgressBar progressBar;

    @ViewById
    KpWebView webView;

    @AfterViews
    void initTitleBar() {
        webView.setTitleBar(titleBar);
        loadReportListPage();
    }

    private void loadReportListPage(){
        String prefix = "https://cmd.app.example/";
        // The millisecond timestamp in now gives every load a distinct URL.
        String url = UrlUtils.concat(prefix, "visitReportList.html?now=", String.valueOf(System.currentTimeMillis()));
        webView.showWebView(this, url, null);
        // The bar appears when loading starts, follows each progress value WebView reports, and is
        // hidden when loading ends.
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
    }

    @Override
    public void onBackClick(View v) {
        // The activity finishes only when the web view has no earlier page to return to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }


}
