/*
 * Static helpers that read EditText contents, close the soft keyboard and tear down a WebView.
 */
package com.branotro.command.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;

public final class InputUtils {

    public static String getText(EditText editText) {
        return editText.getText().toString();
    }

    public static String getTrimmedText(EditText editText) {
        // trim drops leading and trailing characters up to U+0020, such as spaces, tabs and
        // newlines; an all-blank field gives "".
        return getText(editText).trim();
    }

    /**
     * 收起view所在窗口的软键盘
     */
    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to the window whose keyboard
        // is to close.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 从父布局移除并销毁WebView
     */
    public static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        // Detaching first keeps the old parent from measuring or drawing the WebView after it is
        // destroyed.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.removeAllViews();
        // destroy comes last, and the WebView must not be used after it.
        webView.destroy();
    }
}
