/*
 * Loads the detail page into a web view with a progress bar, and shows the AI button only while
 * the session's business is self-operated. afterViews runs loadPage, and openAi starts the AI
 * activity; the view fields are package-private so the binding subclass can fill them before
 * afterViews runs.
 */
package com.branotro.command.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.branotro.command.store.UserSession;
import com.branotro.command.util.UrlUtils;
import com.branotro.command.ui.activity.AIActivity_;
import com.branotro.command.ui.activity.base.VisibleAwareFragment;
import com.branotro.command.ui.view.KpWebView;

public class DetailWebFragment extends VisibleAwareFragment {

    private String detailUrl;
    KpWebView webView;
    ProgressBar progressBar;

    Button aiButton;

    @Override
    public void onVisibleToUserChanged(boolean visible, boolean invokeInResumeOrPause) {
        if(visible){

            // Rechecked each time the fragment becomes visible; with no business in the session
            // the button is hidden, and becoming hidden changes nothing.
            if(UserSession.getBusiness()!=null){
                setAiButtonVisible(UserSession.getBusiness().isSelfOperation());
            }else{
                setAiButtonVisible(false);
            }
        }

    }

    private void setAiButtonVisible(boolean visible){

        aiButton.setVisibility(visible?View.VISIBLE:View.GONE);

    }


    void afterViews() {
        loadPage();

    }

    void openAi() {
        AIActivity_.intent(this).start();
    }

    public void loadPage() {
        // The current time in milliseconds goes into the now parameter, so every call requests a
        // different URL.
        detailUrl = UrlUtils.concat("https://cmd.example/", "detail.html?now=", String.valueOf(System.currentTimeMillis()));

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

        webView.showWebView(host, detailUrl, null);

    }
}
