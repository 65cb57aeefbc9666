/*
 * Hosts a web chat page in a KpWebView, with a progress bar that shows on load start, follows the
 * reported progress and hides when loading finishes. The URL carries the session's auth token.
 */
package com.branotro.command.ui.activity;

import android.view.View;
import android.widget.ProgressBar;

import com.branotro.command.store.UserSession;
import com.branotro.command.ui.activity.base.BaseActivity;
import com.branotro.command.ui.view.KpWebView;
import com.branotro.command.ui.view.widget.TitleBar;
import com.branotro.command.util.InputUtils;
import com.branotro.command.util.UrlUtils;

public class BaseKpWebActivity extends BaseActivity {

    TitleBar titleBar;

    KpWebView webView;

    ProgressBar progressBar;

    void loadChatPage() {
        titleBar.setTitle("项目助手");
        webView.setProgressListener(new KpWebView.OnProgressListener() {
            @Override
            public void onFinish() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoading(int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        // The token from UserSession is appended as the token query parameter.
        String url = UrlUtils.concat("https://portal.example/", "coze/chat.html?token=", UserSession.getAuthToken());
        webView.showWebView(this, url, null);
    }

    @Override
    public void finish() {
        // With web history it steps back once, yet still closes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        }
        super.finish();
    }

    @Override
    protected void onStop() {
        if (isFinishing()) {
            // The web view is torn down only when the activity is finishing, not on every stop.
            InputUtils.destroyWebView(webView);
        }
        super.onStop();
    }
}
