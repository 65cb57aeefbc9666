/*
 * Shows the visit location web page and returns the address it picks to the activity that started
 * this one. The page is loaded only after fine location permission is held or granted. The chrome
 * client then grants the page's geolocation requests without prompting the user. The page ends the
 * activity by calling kpApp.finishVisitLocation, which LocationBridge handles.
 */
package com.branotro.command.ui.activity.web.visit;

import android.Manifest;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.PermissionUtils;
import com.branotro.command.R;
import com.branotro.command.util.DialogUtils;
import com.branotro.command.util.IntentBuilder;
import com.branotro.command.util.UrlUtils;
import com.branotro.command.util.ToastUtils;
import com.branotro.command.ui.activity.base.BaseActivity;
import com.branotro.command.ui.view.KpWebView;
import com.branotro.command.ui.view.widget.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_web)
public class VisitLocationActivity extends BaseActivity {

    @ViewById
    TitleBar titleBar;

    @ViewById
    ProgressBar progressBar;

    @ViewById
    KpWebView webView;

    @AfterViews
    void checkLocationAndLoad() {
        webView.setTitleBar(titleBar);
        // WebView geolocation can only return a position if the app itself holds location
        // permission. On denial a toast is shown and no page is loaded.
        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            loadLocationPage();
        } else {
            DialogUtils.showHint(this, "定位使用说明:\n用于获取附近商圈");
            PermissionUtils permission = PermissionUtils.permission(Manifest.permission.ACCESS_FINE_LOCATION);
            permission.callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    DialogUtils.dismissHint();
                    loadLocationPage();
                }

                @Override
                public void onDenied() {
                    DialogUtils.dismissHint();
                    ToastUtils.showResId(R.string.permission_location_hint);
                }
            });
            permission.request();
        }
    }

    private void loadLocationPage() {
        String prefix = "https://cmd.app.example/";
        String url = UrlUtils.concat(prefix, "visitLocation.html?now=", String.valueOf(System.currentTimeMillis()));
        // showWebView runs before the chrome client and progress listener are set, so both replace
        // whatever showWebView installed.
        webView.showWebView(this, url, null);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                Log.d("WebView", "Geolocation permission requested for origin: " + origin);
                // Geolocation is granted to whichever origin asks. Retain is false, so the grant
                // lasts only for the page currently shown and later pages ask again.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                // Only logs, because there is no prompt of the app's own to hide.
                Log.d("WebView", "Geolocation permission prompt hidden");
            }
        });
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
        // The bridge is exposed to page scripts under the name kpApp, which is the object the page
        // calls to finish.
        webView.addJavascriptInterface(new LocationBridge(), "kpApp");
    }


    @Override
    public void onBackClick(View v) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * 网页选定地址后回调, 带上地址返回
     */
    class LocationBridge {
        /**
         * WebView calls this on one of its own background threads, not the UI thread. It puts the
         * chosen address under the key address, which onSelectedAddress in the customer and shop
         * activities reads, and finishes with that result.
         */
        @JavascriptInterface
        public void finishVisitLocation(String address) {
            IntentBuilder builder = IntentBuilder.of(VisitLocationActivity.this);
            builder.putString("address", address);
            builder.finishWithResult();
        }
    }
}
