/*
 * Loads a web form into KpWebView once camera permission is held, and answers the page's
 * file-input requests with an image from the gallery or the camera. checkCameraPermission starts
 * the flow. loadFinanceCostApply installs a chrome client whose onShowFileChooser stores the
 * page's callback and asks for storage permission. launchImagePicker then opens a chooser, and
 * onActivityResult returns the chosen Uri through the stored callback. fileCallback and photoUri
 * carry state between these steps, so the result must reach the same instance that took the file
 * request.
 */
package com.branotro.command.ui.activity.web;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.PermissionUtils;
import com.branotro.command.R;
import com.branotro.command.manager.CacheManager;
import com.branotro.command.ui.activity.base.BaseActivity;
import com.branotro.command.ui.view.KpWebView;
import com.branotro.command.ui.view.widget.TitleBar;
import com.branotro.command.util.DialogUtils;
import com.branotro.command.util.ToastUtils;
import com.branotro.command.util.UrlUtils;

import java.io.File;

public class UploadWebActivity extends BaseActivity {
    // Views are bound by the generated subclass.
    KpWebView webView;
    ProgressBar progressBar;
    TitleBar titleBar;
    /**
     * The page's pending file-input answer; passing null tells it nothing was chosen.
     */
    private ValueCallback<Uri[]> fileCallback;
    /**
     * The location the camera is told to write to, read back in onActivityResult when the result
     * has no data Uri.
     */
    private Uri photoUri;
    /**
     * Set for every picker launch but only turned into the Uri on versions below N.
     */
    private String photoPath;

    /**
     * Answers a pending request with null and drops it, so the page is not left waiting; does
     * nothing when no request is pending.
     */
    private void clearFileCallback() {
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }

    @Override
    public void onBackClick(View v) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    void checkCameraPermission() {
        webView.setTitleBar(titleBar);
        // With camera permission already held the page loads at once. Otherwise it loads only from
        // onGranted, and a denial leaves it unloaded and shows a toast.
        if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            loadFinanceCostApply();
        } else {
            // The hint dialog stays up while the system prompt shows, and both callbacks dismiss
            // it.
            DialogUtils.showHint(this,
                    "相机权限使用说明:\n用于拍照上传图片");
            PermissionUtils permission = PermissionUtils.permission(Manifest.permission.CAMERA);
            permission.callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    loadFinanceCostApply();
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

    private void loadFinanceCostApply() {
        String url = UrlUtils.concat("https://cmd.portal.example/", "financeCostApply.html?now=", String.valueOf(System.currentTimeMillis()));
        webView.showWebView(this, url, null);
        // The chrome client is set after showWebView and replaces whatever client the view had, so
        // file-input events land here.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A newer request overwrites any earlier callback still pending, so only the
                // latest request gets an answer.
                fileCallback = filePathCallback;
                requestStoragePermission();
                // Returning true tells WebView the callback will be answered later, from
                // onActivityResult or the denial path.
                return true;
            }

        });
        webView.setProgressListener(new KpWebView.OnProgressListener() {
            @Override
            public void onFinish() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoading(int progress) {
                progressBar.setProgress(progress);
            }

            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    private void requestStoragePermission() {
        // The picker opens directly only when both read and write storage permissions are held.
        if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            launchImagePicker();
        } else {
            DialogUtils.showHint(this, "存储使用说明:\n用于选择图片上传");
            PermissionUtils permission = PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            permission.callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    launchImagePicker();
                    DialogUtils.dismissHint();
                }

                @Override
                public void onDenied() {
                    DialogUtils.dismissHint();
                    ToastUtils.showResId(R.string.permission_sdcard_hint);
                    // Answering the pending request with null here keeps the page from waiting on
                    // a file that will never come.
                    clearFileCallback();
                }
            });
            permission.request();
        }
    }

    private void launchImagePicker() {
        Intent pick = new Intent(Intent.ACTION_PICK, null);
        pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        Intent photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The millisecond timestamp in the file name keeps each capture's path distinct.
        photoPath = CacheManager.getInstance().getEditPhotoCacheFolder() + File.separator + System.currentTimeMillis() + ".jpg";
        // On N and later the camera output goes through a MediaStore entry instead of a file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ContentValues contentValues = new ContentValues();
            // Inserting an empty MediaStore row gives the camera a content Uri to
            // write to.
            photoUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            // Below N the camera is handed a plain file Uri pointing into the edit-photo cache
            // folder.
            photoUri = Uri.fromFile(new File(photoPath));
        }
        photo.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // The chooser lists gallery apps for the pick intent and adds the camera intent as an
        // extra entry.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INTENT, pick);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{photo});
        // onActivityResult matches this same request code 22, so the two values must stay equal.
        startActivityForResult(chooserIntent, 22);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 22) {
            // A cancel or a missing data intent gives null; with RESULT_OK that is a camera
            // capture.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            Uri[] results;
            if (result == null) {
                // With no data Uri the camera output at photoUri is returned; a cancelled
                // chooser returns null.
                results = resultCode == RESULT_OK && photoUri != null ? new Uri[]{photoUri} : null;
            } else {
                // A data Uri means a gallery pick; its string form is parsed back into a
                // one-element array for the page.
                String dataString = data.getDataString();
                results = dataString == null ? null : new Uri[]{Uri.parse(dataString)};
            }
            // The callback is null when the result arrives after the activity was recreated.
            if (fileCallback != null) {
                fileCallback.onReceiveValue(results);
            }
            fileCallback = null;
            clearFileCallback();
        }
    }
}
