package com.branotro.command.ui.activity;

import android.view.View;
import android.widget.ProgressBar;

import com.branotro.command.util.IntentBuilder;
import com.branotro.command.util.InputUtils;
import com.branotro.command.util.UrlUtils;
import com.branotro.command.ui.activity.base.BaseActivity;
import com.branotro.command.ui.view.KpWebView;
import com.branotro.command.ui.view.widget.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Shows one shop audit record in the shared web view; the record is chosen by the auditId extra.
 */
@EActivity
public class ShopAuditDetailActivity extends BaseActivity {
    @ViewById
    KpWebView webView;

    @ViewById
    ProgressBar progressBar;

    @ViewById
    TitleBar titleBar;

    @Extra
    String auditId;

    @AfterViews
    void initViews(){
        webView.setTitleBar(titleBar);
        loadPage();
    }

    private void loadPage() {
        // The current time goes into the query so every open asks for a fresh page; auditId is
        // appended last as its own parameter, so a missing extra still loads the page without it.
        String url = UrlUtils.concat("https://cmd.example/", "shopAuditDetail.html?now=",String.valueOf(System.currentTimeMillis()),"&auditId=",auditId);
        webView.setProgressListener(new KpWebView.OnProgressListener() {
            @Override
            public void onFinish() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoading(int value) {
                progressBar.setProgress(value);
            }

            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        // The progress listener is set before loading so the first onStart already shows the bar.
        webView.showWebView(this,url,null);
    }

    /**
     * Closes this activity with the result extra refresh=refresh; the receiving side
     * decides what that means.
     */
    public void refreshPage(){
        IntentBuilder builder = IntentBuilder.of(this);
        builder.putString("refresh","refresh");
        builder.finishWithResult();
    }

    @Override
    public void finish() {
        // Steps back one page in the web history, but super.finish still runs right after, so the
        // activity closes either way.
        if (webView.canGoBack()) {
            webView.goBack();
        }
        super.finish();
    }

    @Override
    protected void onStop() {
        // Only hides the keyboard when leaving for good, not when another screen merely covers
        // this one.
        if (isFinishing()) {
            InputUtils.hideSoftInput(webView);
        }
        super.onStop();
    }
}
