/*
 * Shows the customer-visit web page in a KpWebView under a title bar whose right-hand text opens
 * the visit report list. The page is loaded from onResume, not once at view binding, so it is
 * rebuilt with a fresh timestamp each time the activity comes back to the foreground. The back
 * button steps through web history before it closes the activity.
 */
package com.branotro.command.ui.activity.web.visit;

import android.view.View;
import android.widget.ProgressBar;

import com.branotro.command.R;
import com.branotro.command.util.UrlUtils;
import com.branotro.command.ui.activity.base.BaseActivity;
import com.branotro.command.ui.view.KpWebView;
import com.branotro.command.ui.view.widget.TitleRightBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 客户拜访 - 拜访页面
 */
@EActivity(R.layout.activity_visit_main_web)
public class VisitActivity extends BaseActivity{

    @ViewById
    TitleRightBar titleRightBar;

    @ViewById
    ProgressBar progressBar;

    @ViewById
    KpWebView webView;

    @AfterViews
    void initTitleBar() {
        // AndroidAnnotations runs this during onCreate, so the title bar is attached before
        // onResume loads the first page.
        webView.setTitleBar(titleRightBar);
        titleRightBar.setOnTitleRightClickListener(new TitleRightBar.OnTitleRightClickListener() {
            @Override
            public void onRightText(View view) {
                // The underscore class is the subclass AndroidAnnotations generates, and only that
                // class can be started as an activity.
                VisitReportListActivity_.intent(VisitActivity.this).start(); // 拜访记录列表页面
            }
        });
    }

    private void loadVisitPage() {
        String prefix = "https://cmd.app.example/";
        // The current millisecond count goes into the now parameter, so every load requests a
        // different URL, for example visit.html?now= followed by the digits of the clock.
        String url = UrlUtils.concat(prefix, "visit.html?now=", String.valueOf(System.currentTimeMillis()));
        webView.showWebView(this, url, null);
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
        // Back pops web history first and finishes the activity only when the page has no earlier
        // entry.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadVisitPage();
    }


}
