/*
 * Lets the user search trip records on a web page. Queries come from the search box or from the
 * name extra and are passed into the page as JavaScript calls. The type extra is appended to the
 * page URL, and when it equals "search" the keyboard opens at startup. A non-empty name fills the
 * box and is searched again after each page load finishes. Toolbar taps either close the screen or
 * open the page's filter popup.
 */
package com.branotro.command.ui.activity.web.clockJob;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branotro.command.R;
import com.branotro.command.util.InputUtils;
import com.branotro.command.util.KeyboardUtils;
import com.branotro.command.util.RegexUtils;
import com.branotro.command.util.UrlUtils;
import com.branotro.command.ui.activity.base.BaseActivity;
import com.branotro.command.ui.view.KpWebView;

public class TripRecordSearchWebActivity extends BaseActivity {

    EditText searchEdit;
    KpWebView webView;
    ProgressBar progressBar;
    /**
     * Filled from the intent before setupViews runs. It is null when the extra was not passed.
     */
    String type;
    String name;

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled, and returning true consumes it. Any other action
        // returns false and keeps the editor's default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchRecords(InputUtils.getText(searchEdit));
            return true;
        }
        return false;
    }

    private void loadPage() {
        String url = UrlUtils.concat("https://portal.example/", "riderDeliveryRecordsSearch.html?now=", String.valueOf(System.currentTimeMillis()));
        if (!TextUtils.isEmpty(type)) {
            // The value is appended as given, so type filter gives a URL ending
            // ...?now=5000&type=filter. An empty or null type adds nothing.
            url = url + "&type=" + type;
        }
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
                // The search for name is repeated after every finished load, and it runs only once
                // the page's query function is available.
                if (!TextUtils.isEmpty(name)) {
                    searchRecords(name);
                }
                progressBar.setVisibility(View.GONE);
            }

        });
        webView.showWebView(this, url, null);
    }

    private void searchRecords(String query) {
        // Escape the keyword so it stays inside the quoted JavaScript string
        String keyword = query == null ? null : query.replace("\\", "\\\\").replace("'", "\\'");
        // The mobile check uses the raw query, while the escaped keyword goes into the script. For
        // example, 13800000000 becomes {mobile:'13800000000'}.
        String data;
        if (RegexUtils.isPhoneNumber(query)) {
            data = "{mobile:'" + keyword + "'}";
        } else {
            // Any query that is not matched as a phone number is sent as a name. O'Neil has its
            // backslashes doubled first and its quotes escaped second, which gives
            // {name:'O\'Neil'}; escaping quotes first would double the backslash that step added.
            data = "{name:'" + keyword + "'}";
        }
        String script = String.format("javascript:RiderDeliveryRecordsSearch.queryList(%s)", data);
        webView.loadUrl(script);
    }

    void setupViews() {
        // TextUtils.equals handles a null type, so a screen started without the extra simply opens
        // no keyboard.
        if (TextUtils.equals(type, "search")) {
            KeyboardUtils.showSoftInput(this, searchEdit);
        }
        if (!TextUtils.isEmpty(name)) {
            searchEdit.setText(name);
        }
        // The listener is set before loadPage, so a search typed during the first load still
        // reaches the web view.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        loadPage();
    }

    void onToolbarClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_filter:
                // Asks the page to open its own filter popup; no native screen is involved.
                String filter = "javascript:RiderDeliveryRecordsSearch.showFilterPopup()";
                webView.loadUrl(filter);
                break;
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

}
