/*
 * Shows one of three fixed web documents in a web view, chosen by the documentType extra, which
 * also sets the title bar text. A progress bar follows the page load through the view's progress
 * listener: it appears on start, tracks the percentage and hides on finish.
 */
package com.branotro.command.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.branotro.command.util.InputUtils;
import com.branotro.command.ui.activity.base.BaseActivity;
import com.branotro.command.ui.view.KpWebView;
import com.branotro.command.ui.view.widget.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity
public class AgreementActivity extends BaseActivity {

    @Extra
    String documentType;

    @ViewById
    KpWebView webView;

    @ViewById
    ProgressBar progressBar;

    @ViewById
    TitleBar titleBar;

    @AfterViews
    void loadDocument() {
        String url = "";
        // Any value other than the three handled ones, including null, leaves the title unchanged
        // and the url empty.
        if (TextUtils.equals(documentType, "beian")) {
            titleBar.setTitle("备案");
            url = "https://beian.miit.gov.cn";

        } else if (TextUtils.equals(documentType, "user")) {
            titleBar.setTitle("示例用户协议");
            url = "https://m.example/agreement/command_user.html";

        } else if (TextUtils.equals(documentType,"privacy")){
            titleBar.setTitle("示例用户隐私协议");
            url = "https://m.example/agreement/command_privacy.html";
        }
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
        webView.showWebView(this, url, null);
        // Zoom is enabled only for the two agreement pages, and only after loading has begun.
        if (TextUtils.equals(documentType, "user")||TextUtils.equals(documentType, "privacy")) {
            webView.getSettings().setSupportZoom(true);
        }
    }

    @Override
    public void finish() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
        super.finish();
    }

    @Override
    protected void onStop() {
        if (isFinishing()) {
            InputUtils.hideSoftInput(webView);
        }
        super.onStop();
    }
}
