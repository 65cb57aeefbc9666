/*
 * A WebView that hosts the app's H5 pages and lets their JavaScript open native screens.
 * showWebView is the entry point. It stores the Context, then applies settings and registers the
 * kpApp bridge through initWebSettings. It then either loads a URL with its own chrome client,
 * view client and key listener, or renders an HTML string. Page-start and page-finish events reach
 * an optional OnProgressListener, file-input requests reach an optional H5ChooseFileListener, and
 * page titles reach an optional TitleBar. In URL mode, links to the first URL's host reload here
 * with an extra header, other hosts open through an ACTION_VIEW intent, and bridge calls act on
 * the top activity from the UI thread.
 */
package com.branotro.command.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branotro.command.store.UserSession;
import com.branotro.command.app.KpApplication;
import com.branotro.command.util.LogUtil;
import com.branotro.command.listener.OnLogoutListener;
import com.branotro.command.manager.ActivityManager;
import com.branotro.command.ui.activity.BaseMainActivity;
import com.branotro.command.ui.activity.CaptureActivity_;
import com.branotro.command.ui.activity.SelectBusinessActivity_;
import com.branotro.command.ui.activity.ShopApproveActivity_;
import com.branotro.command.ui.activity.ShopAuditDetailActivity;
import com.branotro.command.ui.activity.ShopDetailsActivity_;
import com.branotro.command.ui.activity.base.ActivityHost;
import com.branotro.command.ui.activity.web.BillListWebActivity_;
import com.branotro.command.ui.activity.web.CommonWebActivity_;
import com.branotro.command.ui.activity.web.JobListWebActivity_;
import com.branotro.command.ui.activity.web.VirtualAddWebActivity_;
import com.branotro.command.ui.activity.web.VirtualSettingWebActivity_;
import com.branotro.command.ui.activity.web.adv.AdvEffectActivity_;
import com.branotro.command.ui.activity.web.adv.AdvIncomeActivity_;
import com.branotro.command.ui.activity.web.adv.AdvScheduleActivity_;
import com.branotro.command.ui.activity.web.adv.AdvScheduleSubActivity_;
import com.branotro.command.ui.activity.web.clockJob.TripRecordDetailsActivity_;
import com.branotro.command.ui.activity.web.clockJob.TripRecordSearchWebActivity_;
import com.branotro.command.ui.activity.web.clockJob.TripRecordWebActivity_;
import com.branotro.command.ui.activity.web.clockJob.TripUserWebActivity_;
import com.branotro.command.ui.activity.web.order.AfterSaleDetailWebActivity_;
import com.branotro.command.ui.activity.web.order.DeductionOrderDetailWebActivity_;
import com.branotro.command.ui.activity.web.order.OrderDetailWebActivity_;
import com.branotro.command.ui.activity.web.rider.RiderMonitorWebActivity_;
import com.branotro.command.ui.activity.web.rider.RiderRecordWebActivity_;
import com.branotro.command.ui.activity.web.visit.VisitCustomerActivity_;
import com.branotro.command.ui.activity.web.visit.VisitLocationActivity_;
import com.branotro.command.ui.activity.web.visit.VisitMainWebActivity_;
import com.branotro.command.ui.activity.web.visit.VisitReportListActivity_;
import com.branotro.command.ui.activity.web.visit.VisitShopActivity_;
import com.branotro.command.ui.view.dialog.AppDialogControl;
import com.branotro.command.ui.view.dialog.listener.OnBtnClick;
import com.branotro.command.ui.view.widget.TitleBar;

import java.util.HashMap;
import java.util.Map;

public class KpWebView extends WebView {

    /**
     * Extra request headers. initWebSettings adds the kp_app_header entry, and the map is sent
     * only when CustomWebViewClient reloads a same-host link, not on the first loadUrl in
     * showWebView.
     */
    private Map<String, String> headersMap = new HashMap<String, String>();
    /**
     * Optional; every place that calls it checks for null first, so a page can load with no
     * listener attached.
     */
    private OnProgressListener progressListener;
    /**
     * Receives titles from the kpApp setTitle call; when it is null, titles sent by the page are
     * dropped.
     */
    private TitleBar mTitleBar;
    /**
     * Optional; when it is null, onShowFileChooser answers the page with null and the legacy
     * openFileChooser path does nothing.
     */
    private H5ChooseFileListener h5ChooseFile = null;
    /**
     * Null until showWebView assigns it; initWebSettings and shouldOverrideUrlLoading both
     * dereference it.
     */
    private Context mContext;
    /**
     * Host of the URL passed to showWebView; links with a different host are sent to another app.
     * It stays null when only HTML data is shown.
     */
    private String pageHost;


    /**
     * Layout-inflation constructor only; nothing is configured here, so the view acts as a plain
     * WebView until showWebView is called.
     */
    public KpWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * 存储accessToken至localStorage
     *
     * @param mWebView 加载页面的WebView
     */
    private void writeData(WebView mWebView) {

        // Reads the session token at call time, so the page's localStorage copy changes only when
        // this method runs again.
        String accessToken = UserSession.getAuthToken();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4及以上将accessToken以键值对形式写入到localStorage中
            mWebView.evaluateJavascript("window.localStorage.setItem('accessToken','" + accessToken + "');", null);
        } else {
            //4.4以下需使用WebView的loadUrl()加载JS代码并调用JS写入方法
            mWebView.loadUrl("javascript:localStorage.setItem('accessToken','" + accessToken + "');");
        }
    }

    /**
     * Must run after mContext is set, because it reads the debuggable flag and the cache directory
     * from it; showWebView keeps that order. The kpApp bridge is registered at the end, so pages
     * loaded after this call can reach it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebSettings() {

        // Returning true consumes every long press, so the WebView's own long-press handling, such
        // as text selection, never starts; setLongClickable(false) below backs this up.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        WebSettings webSettings = getSettings();

        webSettings.setJavaScriptEnabled(true); // 启用JS

        webSettings.setUseWideViewPort(true); // 将图片调整到适合webView的大小

        webSettings.setBuiltInZoomControls(true); // 设置支持缩放

        webSettings.setDatabaseEnabled(false); // 禁用数据库

        // The stock agent is read before it is replaced, so the new value is "kp_android", a space
        // and then the stock string; pages can detect the app by this prefix.
        String userAgent = webSettings.getUserAgentString();
        // 设置此属性可以解决 部分屏幕适配 当前默认值为 LayoutAlgorithm.NARROW_COLUMNS
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Used together with setUseWideViewPort, this zooms pages out so their laid-out width fits
        // the view.
        webSettings.setLoadWithOverviewMode(true);
        // 在UserAgent前添加标识
        webSettings.setUserAgentString("kp_android" + " " + userAgent);
        // 设置自定义的header
        if (headersMap != null) {
            // The put replaces any earlier value for the key, so repeated calls still leave a
            // single header entry.
            headersMap.put("kp_app_header", "kp_android");
        }

        // FLAG_DEBUGGABLE is one bit in flags, and the masked value is nonzero only for a
        // debuggable build. setWebContentsDebuggingEnabled is static, so the setting applies to
        // every WebView in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 仅debug包允许远程调试网页
            setWebContentsDebuggingEnabled((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        }

        // The test is strictly greater than LOLLIPOP (API 21), so the mode is set on API 22 and
        // above, while API 21 keeps the platform default.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // 允许https页面加载http图片等被动混合内容，脚本等主动内容不加载
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Network images are fetched and shown as they arrive instead of being held back.
        webSettings.setBlockNetworkImage(false);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setSupportMultipleWindows(true);


        // Paired with the listener above, this keeps long presses from reaching the WebView's
        // default handling.
        setLongClickable(false);
        // 滚动条在不滚动时自动隐藏
        setScrollbarFadingEnabled(true);
        // 开启绘图缓存
        setDrawingCacheEnabled(true);
        // 设置是否支持缩放
        webSettings.setSupportZoom(false);
        // 控制缩放按钮是否显示(在有缩放功能的前提下)
        webSettings.setDisplayZoomControls(false);
        // 隐藏滚动条
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        // 启用支持本地储存
        webSettings.setDomStorageEnabled(true);
        // The app-wide cache directory, used below as the geolocation database path.
        String appCacheDir = mContext.getApplicationContext().getCacheDir()
                .getAbsolutePath();
        // 允许文件访问
        webSettings.setAllowFileAccess(true);
        // 支持JS调用数据库操作
        webSettings.setDatabaseEnabled(true);
        // 支持定位
        webSettings.setGeolocationEnabled(true);
        // 设置网络缓存模式为默认
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Stores geolocation permission data under the cache directory read above.
        webSettings.setGeolocationDatabasePath(appCacheDir);
        // 支持app与js交互
        this.addJavascriptInterface(new JSObject(), "kpApp");
    }


    /**
     * Key listener installed only in URL mode; it steps back through page history instead of
     * letting the back key leave the screen.
     */
    public class CustomOnKeyListener implements OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // A back press delivers both a down and an up event. Only ACTION_DOWN navigates and is
            // consumed, and the up event returns false. With no history, false lets the host
            // activity handle back.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && canGoBack()) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    goBack();
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Gives the same back behaviour when key events reach the view itself while it has focus; with
     * no history, the event falls through to WebView's default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//webview返回
            if (canGoBack()) {
                goBack();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * showWebView installs this only when a URL is given; pages rendered from an HTML string keep
     * the default client.
     */
    protected class CustomWebViewClient extends WebViewClient {

        /**
         * 拦截 url 跳转,带上自定义header重新加载; 其他域名的页面交给系统浏览器, 不带kpApp
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            if (!TextUtils.equals(Uri.parse(url).getHost(), pageHost)) {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            // Reloads the link here with headersMap attached. Returning true tells the WebView not
            // to navigate itself, so this loadUrl is the only load of the link.
            view.loadUrl(url, headersMap);
            return true;
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // Stops the failing load and clears the drawn content before loading the bundled error
            // page from assets, so the broken page does not stay on screen.
            webView.stopLoading();
            webView.clearView();
            loadUrl("file:///android_asset/errorpage/loaderror.html");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load; the page is not shown and the user gets no
            // prompt to continue.
            handler.cancel();  // 证书校验失败时取消加载
        }

        /**
         * 在开始加载网页时会回调
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Fires on each page start, so same-host link loads and the error page also trigger
            // onStart.
            if (null != progressListener) {
                progressListener.onStart();
            }

        }

        /**
         * 在结束加载网页时会回调
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (null != progressListener) {
                // Progress values between onStart and this call come through onLoading, from the
                // chrome client set in showWebView.
                progressListener.onFinish();
            }
        }

    }


    /**
     * 第一个是onLoading(int newProgress) 加载中
     * 第二个是onStart()加载开始，作用是设置进度框
     * 第三个是onFinish加载完毕
     */
    public interface OnProgressListener {

        /**
         * Gets each progress change from WebChromeClient.onProgressChanged, as a value from 0 to
         * 100.
         */
        void onLoading(int newProgress);

        /**
         * Called from CustomWebViewClient.onPageStarted.
         */
        void onStart();

        /**
         * Called from CustomWebViewClient.onPageFinished.
         */
        void onFinish();
    }

    /**
     * Can be set before or after showWebView, because each callback reads the field when it fires.
     */
    public void setProgressListener(OnProgressListener progressListener) {
        this.progressListener = progressListener;
    }


    /**
     * The type parameter lets one method accept both the ValueCallback<Uri[]> from
     * onShowFileChooser and the ValueCallback<Uri> from the legacy openFileChooser path. The
     * implementer must handle the type it gets and answer it through onReceiveValue.
     */
    public interface H5ChooseFileListener {

        <D> void h5ChooseFile(ValueCallback<D> uploadMessage);
    }

    /**
     * Read when the page opens a file input, so setting it at any time before that takes effect.
     */
    public void setH5ChooseFile(H5ChooseFileListener h5ChooseFile) {
        this.h5ChooseFile = h5ChooseFile;
    }

    /**
     * Used by the kpApp setTitle call; attaching it after the page loads still lets later setTitle
     * calls reach it.
     */
    public void setTitleBar(TitleBar titleBar) {
        mTitleBar = titleBar;
    }

    /**
     * Stores the context first, because initWebSettings and the clients need it, and then chooses
     * a mode. With a non-empty url it installs the chrome client, view client and key listener,
     * records pageHost and loads the url. With a null or empty url it renders data as UTF-8 HTML
     * with no base URL and keeps the default clients, but the kpApp bridge is still registered.
     */
    public void showWebView(Context context, String url, String data) {
        mContext = context;
        initWebSettings();
        // TextUtils.isEmpty treats both null and "" as empty, so either one leads to the
        // HTML-string branch.
        if (!TextUtils.isEmpty(url)) {
            setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (null != progressListener) {
                        progressListener.onLoading(newProgress);
                    }

                }

                @Override
                public boolean onShowFileChooser(
                        WebView webView, ValueCallback<Uri[]> filePathCallback,
                        FileChooserParams fileChooserParams) {
                    // Hands the callback to the listener, which then owns answering it.
                    if (null != h5ChooseFile) {
                        h5ChooseFile.h5ChooseFile(filePathCallback);
                    } else {
                        // With no listener, the page is answered with null at once, which ends the
                        // pending selection so the file input can be used again.
                        filePathCallback.onReceiveValue(null);
                    }

                    // Returning true tells the WebView that this client handles the chooser, so it
                    // waits for the callback instead of showing its own.
                    return true;
                }

                // 旧版本WebView的隐藏回调
                public void openFileChooser(
                        ValueCallback<Uri> valueCallback, String acceptType,
                        String capture) {

                    // Older entry point, declared without @Override; when no listener is set, this
                    // path never answers the callback.
                    if (null != h5ChooseFile) {
                        h5ChooseFile.h5ChooseFile(valueCallback);
                    }
                }
            });
            // 覆盖WebView类中的WebViewClient
            setWebViewClient(new CustomWebViewClient());
            // Sends back-key events given to this view's listener to CustomOnKeyListener.
            setOnKeyListener(new CustomOnKeyListener());
            LogUtil.log("url", url);
            // Recorded before loadUrl, so the first link the page follows is already checked
            // against it.
            pageHost = Uri.parse(url).getHost();
            // 加载网页url
            loadUrl(url);
        } else {
            // 加载网页字符串
            loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        }
    }

    /**
     * 提供给页面js调用的方法，注册名为kpApp
     */
    class JSObject {

        /**
         * Bridge methods run on a background thread owned by the WebView, not on the UI thread. So
         * each method that touches views or activities posts its work through
         * KpApplication.runOnUiThread, and most of them act on ActivityManager's top activity at
         * the moment the Runnable runs.
         */
        @JavascriptInterface
        public void setTitle(final String title) {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The null check lets pages call setTitle before a title bar is attached; in
                    // that case the title is dropped.
                    if (mTitleBar != null) {
                        mTitleBar.setTitle(title);
                    }
                }
            });
        }

        /**
         * 关闭当前页面
         */
        @JavascriptInterface
        public void finishActivity() {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Closes whichever activity is on top when the Runnable runs.
                    ActivityManager.getInstance().getTopActivity().finish();
                }
            });

        }

        @JavascriptInterface
        public int getZoneId() {
            // Returns -1 when there is no user info; otherwise it returns the zone of the
            // session's business. The value goes back to the page directly from the bridge thread.
            if (UserSession.getUserInfo() == null) {
                return -1;
            } else {
                return UserSession.getBusiness().getZoneId();
            }
        }

        /**
         * 获取accessToken
         */
        @JavascriptInterface
        public String getAccessToken() {
            // Reads the token from UserSession on each call and returns it straight to the page's
            // JavaScript.
            return UserSession.getAuthToken();
        }

        /**
         * 登录过期
         */
        @JavascriptInterface
        public void toLogout() {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is attached to the top activity at the moment this runs.
                    final Activity activity = ActivityManager.getInstance().getTopActivity();
                    AppDialogControl.getInstance().showCrushOfflineDialog(activity, "会话已过期，请重新登录!", new OnBtnClick() {
                        @Override
                        public void onBtnClick() {
                            // Logout starts only after the dialog button is pressed, with
                            // TOKEN_OUTDATE as the reason.
                            KpApplication.getInstance().onLogout(OnLogoutListener.LogoutType.TOKEN_OUTDATE);
                        }
                    });
                }
            });

        }

        /**
         * 页面切换至需求列表
         */
        @JavascriptInterface
        public void toJobFragment() {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each navigation method builds its intent from the current top activity, so
                    // the new screen opens on top of it; methods with no parameters start the
                    // target with no extras.
                    JobListWebActivity_.intent(ActivityManager.getInstance().getTopActivity()).start();
                }
            });
        }


        /**
         * 页面切换至门店列表
         */
        @JavascriptInterface
        public void toShopList() {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShopApproveActivity_.intent(ActivityManager.getInstance().getTopActivity()).start();
                }
            });
        }

        /**
         * 跳转到门店详情
         */
        @JavascriptInterface
        public void toShopDetail(final String auditId) {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Started for result with request code 101, so the result goes to the top
                    // activity's onActivityResult under 101; auditId is passed as the type extra.
                    ShopDetailsActivity_.intent(ActivityManager.getInstance().getTopActivity()).type(auditId).startForResult(101);
                }
            });
        }

        /**
         * 页面切换至账单列表
         */
        @JavascriptInterface
        public void toBillFragment() {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BillListWebActivity_.intent(ActivityManager.getInstance().getTopActivity()).start();
                }
            });
        }

        /**
         * 跳转到骑手监控界面
         */
        @JavascriptInterface
        public void toCyclingMonitorPage() {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RiderMonitorWebActivity_.intent(ActivityManager.getInstance().getTopActivity()).start();

                }
            });

        }

        /**
         * 跳转到骑手数据详情页
         */
        @JavascriptInterface
        public void toDataDetail() {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Works only when the top activity is a BaseMainActivity; any other screen on
                    // top makes this cast throw on the UI thread.
                    BaseMainActivity activity = (BaseMainActivity) ActivityManager.getInstance().getTopActivity();
                    activity.showDataDetail();
                }
            });
        }

        /**
         * 跳转到骑手绑定，已绑定界面
         */
        @JavascriptInterface
        public void toBindingRecordsPage(final String userId) {

            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // userId is declared final so the Runnable can pass it on unchanged.
                    RiderRecordWebActivity_.intent(ActivityManager.getInstance().getTopActivity()).userId(userId).start();

                }
            });
        }

        /**
         * 切换至运单列表
         */
        @JavascriptInterface
        public void toRiderDeliveryRecordsPage() {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TripRecordWebActivity_.intent(ActivityManager.getInstance().getTopActivity()).start();
                }
            });
        }

        /**
         * 切换至运单订单详情
         */
        @JavascriptInterface
        public void toRiderDeliveryRecordsDetailPage(final String params) {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The page's params string is passed unchanged as the params extra.
                    TripRecordDetailsActivity_.intent(ActivityManager.getInstance().getTopActivity()).params(params).start();
                }
            });
        }

        /**
         * 切换至运单搜索
         */
        @JavascriptInterface
        public void toRiderDeliveryRecordsSearchPage(final String name) {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Sends the fixed type "search" along with the name supplied by the page.
                    TripRecordSearchWebActivity_.intent(ActivityManager.getInstance().getTopActivity()).type("search").name(name).start();
                }
            });
        }

        /**
         * 切换至运单查询
         */
        @JavascriptInterface
        public void toRiderDeliveryRecordsUserPage() {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TripUserWebActivity_.intent(ActivityManager.getInstance().getTopActivity()).start();
                }
            });
        }

        /**
         * 切换至通用列表页
         */
        @JavascriptInterface
        public void toCommonPage() {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonWebActivity_.intent(ActivityManager.getInstance().getTopActivity()).start();
                }
            });
        }

        /**
         * 跳转到订单详情
         */
        @JavascriptInterface
        public void toOrderDetailPage(final String orderId) {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The order id travels in the params extra.
                    OrderDetailWebActivity_.intent(ActivityManager.getInstance().getTopActivity()).params(orderId).start();
                }
            });
        }

        @JavascriptInterface
        public void finishShopDetail() {
            // Despite its name, this refreshes the ShopAuditDetailActivity on top rather than
            // finishing it; the cast requires that screen to be on top.
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ShopAuditDetailActivity) ActivityManager.getInstance().getTopActivity()).refreshPage();
                }
            });
        }

        /**
         * 关闭拜访客户
         */
        @JavascriptInterface
        public void finishVisitCustomer() {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Same effect as finishActivity: closes the top activity.
                    ActivityManager.getInstance().getTopActivity().finish();
                }
            });
        }

        /**
         * 跳转到售后详情
         */
        @JavascriptInterface
        public void toAfterSaleDetailPage(final String productId) {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The product id travels in the params extra.
                    AfterSaleDetailWebActivity_.intent(ActivityManager.getInstance().getTopActivity()).params(productId).start();
                }
            });
        }

        /**
         * 跳转到扣款详情
         */
        @JavascriptInterface
        public void toDeductionOrderDetailPage(final String productId) {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DeductionOrderDetailWebActivity_.intent(ActivityManager.getInstance().getTopActivity()).params(productId).start();
                }
            });
        }

        /**
         * 跳转到扫码页面
         */
        @JavascriptInterface
        public void toQrCodePage(final String json) {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The JSON string is passed unparsed as the jsonValue extra.
                    CaptureActivity_.intent(ActivityManager.getInstance().getTopActivity()).jsonValue(json).start();
                }
            });

        }

        /**
         * 跳转虚拟专柜设置页面
         */
        @JavascriptInterface
        public void toVirtualSetting() {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    VirtualSettingWebActivity_.intent(ActivityManager.getInstance().getTopActivity()).start();
                }
            });
        }

        /**
         * 编辑虚拟专柜配置
         */
        @JavascriptInterface
        public void editFrameConfig(final int id) {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Edit here and copy below open the same screen with the same id extra; only
                    // the type extra, "edit" or "copy", tells them apart.
                    VirtualAddWebActivity_.intent(ActivityManager.getInstance().getTopActivity()).id(id).type("edit").start();
                }
            });
        }

        /**
         * 虚拟专柜复制
         */
        @JavascriptInterface
        public void copyFrameConfig(final int id) {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    VirtualAddWebActivity_.intent(ActivityManager.getInstance().getTopActivity()).id(id).type("copy").start();
                }
            });
        }

        /**
         * 跳转拜访页面
         */
        @JavascriptInterface
        public void toVisitPage() {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VisitMainWebActivity_.intent(ActivityManager.getInstance().getTopActivity()).start();
                }
            });
        }

        /**
         * 跳转至商圈选择页面
         */
        @JavascriptInterface
        public void toLocationPage() {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    SelectBusinessActivity_.intent(ActivityManager.getInstance().getTopActivity()).start();
                }
            });
        }

        /**
         * 跳转拜访日报列表
         */
        @JavascriptInterface
        public void toVisitReportListPage() {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VisitReportListActivity_.intent(ActivityManager.getInstance().getTopActivity()).start();
                }
            });
        }

        /**
         * 跳转至拜访门店
         */
        @JavascriptInterface
        public void toVisitShopPage() {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VisitShopActivity_.intent(ActivityManager.getInstance().getTopActivity()).start();
                }
            });
        }

        /**
         * 跳转至拜访定位
         */
        @JavascriptInterface
        public void toVisitLocationPage() {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Started for result with ActivityHost.VISIT_LOCATION_REQUEST_CODE, so the
                    // result returns to the top activity's onActivityResult under that code.
                    VisitLocationActivity_.intent(ActivityManager.getInstance().getTopActivity()).startForResult(ActivityHost.VISIT_LOCATION_REQUEST_CODE);
                }
            });
        }

        /**
         * 跳转至拜访客户
         */
        @JavascriptInterface
        public void toVisitCustomerPage() {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VisitCustomerActivity_.intent(ActivityManager.getInstance().getTopActivity()).start();
                }
            });
        }


        /**
         * 跳转至广客通优化情况
         */
        @JavascriptInterface
        public void toAdvEffectActivityPage(final String id) {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdvEffectActivity_.intent(ActivityManager.getInstance().getTopActivity()).params(id).start();
                }
            });
        }

        /**
         * 跳转至广客通投放情况
         */
        @JavascriptInterface
        public void toAdvScheduleActivityPage(final String id, final String channelType) {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // channelType goes into the type extra here, while the sub-page method below
                    // puts channelId into that same extra.
                    AdvScheduleActivity_.intent(ActivityManager.getInstance().getTopActivity()).params(id).type(channelType).start();
                }
            });
        }

        /**
         * 跳转至广客通投放情况（渠道页）
         */
        @JavascriptInterface
        public void toAdvScheduleSubActivityPage(final String id, final String channelId) {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdvScheduleSubActivity_.intent(ActivityManager.getInstance().getTopActivity()).params(id).type(channelId).start();
                }
            });
        }

        /**
         * 跳转至广客通收益
         */
        @JavascriptInterface
        public void toAdvIncomeActivityPage(final String id) {
            KpApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Last bridge method. Any new kpApp call follows the same pattern: annotate it
                    // with @JavascriptInterface and post UI work to the UI thread.
                    AdvIncomeActivity_.intent(ActivityManager.getInstance().getTopActivity()).params(id).start();
                }
            });
        }

    }
}
