/*
 * Shows the trip-records web page and lets the toolbar open the search screen, the
 * route-assignment screen or the filter screen. The page is built again on every onResume,
 * including the first one after the layout is bound in onCreate, so returning from any of those
 * screens reloads it. Back steps through the web history before it closes.
 */
package com.branotro.command.ui.activity.web.clockJob;

import android.view.View;
import android.widget.ProgressBar;

import com.branotro.command.R;
import com.branotro.command.util.UrlUtils;
import com.branotro.command.ui.activity.base.BaseActivity;
import com.branotro.command.ui.view.KpWebView;

public class TripRecordWebActivity extends BaseActivity {

    KpWebView webView;
    ProgressBar progressBar;

    private void loadPage() {
        String url = UrlUtils.concat("https://portal.example/", "riderDeliveryRecords.html?now=", String.valueOf(System.currentTimeMillis()));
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
        // Each call sets a new progress listener and issues a new URL, so each resume starts a
        // fresh load.
        webView.showWebView(this, url, null);
    }

    // The page is (re)loaded in onResume
    void initViews() {
    }

    void onToolbarClick(View view) {
        int id = view.getId();
        // Compares against each toolbar id in turn; a view with any other id does nothing.
        if (id == R.id.img_back) {
            finish();
        } else if (id == R.id.img_search_edit) {
            // Search and filter open the same search screen and differ only by type. "search"
            // opens the keyboard there, and both values are appended to its page URL.
            TripRecordSearchWebActivity_.intent(this)
                    .type("search")
                    .start();
        } else if (id == R.id.img_assign) {
            // Opens the route-assignment screen with no extras.
            AssignRoutesWebActivity_.intent(this).start();
        } else if (id == R.id.img_filter) {
            TripRecordSearchWebActivity_.intent(this)
                    .type("filter")
                    .start();
        }
    }

    @Override
    public void onBackClick(View view) {
        // Back walks the web history before it closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume comes after onCreate's setContentView has bound webView and progressBar, so the
        // fields are set here.
        loadPage();
    }

}
