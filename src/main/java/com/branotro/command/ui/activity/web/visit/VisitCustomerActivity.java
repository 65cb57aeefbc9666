/*
 * Hosts the customer visit web page and answers its file uploads with the device camera. The page
 * loads only once the camera permission is held. When the page opens a file chooser, its callback
 * is kept in fileCallback, storage permission is checked, and the camera is started with request
 * code 22. onActivityResult then answers that callback with the photo URI, or with null on cancel.
 * onSelectedAddress pushes an address returned by the location page into the page through
 * JavaScript.
 */
package com.branotro.command.ui.activity.web.visit;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.PermissionUtils;
import com.branotro.command.R;
import com.branotro.command.util.DialogUtils;
import com.branotro.command.util.UrlUtils;
import com.branotro.command.util.ToastUtils;
import com.branotro.command.manager.CacheManager;
import com.branotro.command.ui.activity.base.BaseActivity;
import com.branotro.command.ui.view.KpWebView;
import com.branotro.command.ui.view.widget.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

import java.io.File;

/**
 * 客户拜访 - 客户页面
 */
@EActivity(R.layout.activity_web)
public class VisitCustomerActivity extends BaseActivity {

    @ViewById
    TitleBar titleBar;

    @ViewById
    ProgressBar progressBar;

    @ViewById
    KpWebView webView;

    /**
     * This is the pending file-chooser callback from the page, and it is non-null only while a
     * chooser request still waits for an answer.
     */
    private ValueCallback<Uri[]> fileCallback;
    /**
     * The camera is told to write the photo here, and this URI becomes the result when the camera
     * returns no data.
     */
    private Uri photoUri;
    private String photoPath;

    @AfterViews
    void checkCameraAndLoad() {
        webView.setTitleBar(titleBar);
        // Without camera permission nothing is loaded until the request is granted. On denial only
        // a toast is shown and no page is loaded.
        if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            loadCustomerPage();
        } else {
            DialogUtils.showHint(this, "相机权限使用说明:\n用于拍照上传图片");
            PermissionUtils permission = PermissionUtils.permission(Manifest.permission.CAMERA);
            // The callback is registered before request(), so the answer from the system dialog
            // has somewhere to go.
            permission.callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    loadCustomerPage();
                    DialogUtils.dismissHint();
                }

                @Override
                public void onDenied() {
                    DialogUtils.dismissHint();
                    ToastUtils.showResId(R.string.permission_camera_hint);
                }
            });
            permission.request();
        }
    }

    private void loadCustomerPage() {
        String prefix = "https://cmd.app.example/";
        String url = UrlUtils.concat(prefix, "visitCustomer.html?now=", String.valueOf(System.currentTimeMillis()));
        webView.showWebView(this, url, null);
        // Replacing the chrome client routes the page's file inputs into the camera flow.
        // Returning true tells WebView that the app will answer filePathCallback itself.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                fileCallback = filePathCallback;
                ensureStorageThenCapture();
                return true;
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
    }

    private void ensureStorageThenCapture() {
        if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            launchCamera();
        } else {
            DialogUtils.showHint(this, "存储使用说明:\n用于选择图片上传");
            PermissionUtils permission = PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            permission.callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    launchCamera();
                    DialogUtils.dismissHint();
                }

                @Override
                public void onDenied() {
                    DialogUtils.dismissHint();
                    ToastUtils.showResId(R.string.permission_sdcard_hint);
                    // Answering with null closes the page's pending chooser. Without an answer,
                    // WebView keeps waiting and will not open another one.
                    cancelFileChooser();
                }
            });
            permission.request();
        }
    }

    private void launchCamera() {
        Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoPath = CacheManager.getInstance().getEditPhotoCacheFolder() + File.separator + System.currentTimeMillis() + ".jpg";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ContentValues values = new ContentValues();
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            photoUri = Uri.fromFile(new File(photoPath));
        }
        intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Request code 22 is the value onActivityResult checks to recognise the camera's reply.
        startActivityForResult(intentCapture, 22);
    }

    @Override
    public void onBackClick(View v) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 22) {
            // 没有返回数据时, 回传拍照保存的图片; 取消时回传null
            Uri[] results;
            // If the camera returns data with a URI, that URI is used. If it returns RESULT_OK
            // with no data, photoUri is used, because that is where the camera was told to write.
            // A cancel or any other result code yields null, which cancels the chooser.
            Uri result = data != null && resultCode == RESULT_OK ? data.getData() : null;
            if (result != null) {
                String dataString = data.getDataString();
                results = dataString != null ? new Uri[]{Uri.parse(dataString)} : null;
            } else {
                results = resultCode == RESULT_OK && photoUri != null ? new Uri[]{photoUri} : null;
            }
            if (fileCallback != null) {
                fileCallback.onReceiveValue(results);
            }
            fileCallback = null;
            cancelFileChooser();
        }
    }

    /**
     * The address arrives under the key address and is passed to the page's
     * visitShop.setAddressInfo. JSONObject.quote escapes it into a JavaScript string literal, so
     * quotes or newlines in the address stay inside the string. A missing or empty address is
     * ignored.
     */
    @OnActivityResult(VISIT_LOCATION_REQUEST_CODE)
    void onSelectedAddress(Intent data) {
        if (data != null) {
            String address = data.getStringExtra("address");
            if (!TextUtils.isEmpty(address)) {
                webView.evaluateJavascript("visitShop.setAddressInfo(" + JSONObject.quote(address) + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Log.i("addressInfo", value);
                    }
                });
            }
        }
    }

    /**
     * Answers a chooser that is still pending with null and clears the field, so a callback is not
     * answered a second time from here.
     */
    private void cancelFileChooser() {
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }
}
