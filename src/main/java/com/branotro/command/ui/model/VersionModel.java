/*
 * Drives the in-app update flow for one Activity: checkVersion posts the current version to the
 * server, showVersionInfoDialog turns a returned VersionInfoBean into an update dialog, and that
 * dialog's button starts downloadApp, which saves the APK into the cache folder, shows progress
 * and installs it. The activity field is shared by every step as context for the dialog, the
 * request and the install.
 */
package com.branotro.command.ui.model;

import android.app.Activity;

import com.branotro.command.R;
import com.branotro.command.store.UserSession;
import com.branotro.command.utils.AppInfoUtils;
import com.branotro.command.manager.CacheManager;
import com.branotro.command.manager.HttpManager;
import com.branotro.command.manager.interf.OnHttpCallback;
import com.branotro.command.module.http.params.VersionParams;
import com.branotro.command.module.http.response.BaseDataResponse;
import com.branotro.command.ui.bean.VersionInfoBean;
import com.branotro.command.ui.view.dialog.UseDialogControl;
import com.branotro.command.ui.view.dialog.widget.custom.NormalAppDialog;
import com.branotro.command.util.UrlUtils;

import java.io.File;

public class VersionModel {
    private Activity activity;

    public VersionModel(Activity activity) {
        this.activity = activity;
    }

    /**
     * 获取app版本号 用于显示当前的app版本
     */
    public String getAppVersionName() {
        String appVersionName = AppInfoUtils.getVersionName(activity);
        // Prefixes "v", so version name 1.2.0 becomes v1.2.0; checkVersion sends this prefixed
        // form.
        return "v".concat(appVersionName);
    }

    /**
     * 版本更新时 显示版本信息
     */
    public void showVersionInfoDialog(final VersionInfoBean versionInfo) {
        boolean forceUpdate = versionInfo.isForce();
        final String url = versionInfo.getUpdateUrl();
        String hintMsg = versionInfo.getUpdateContent();
        final boolean isLogout = versionInfo.isLogout();
        // The URL and logout flag are captured as finals so the click handler can pass them to
        // downloadApp later.
        UseDialogControl.getInstance().showAppUpdateDialog(activity, hintMsg, forceUpdate, new NormalAppDialog.OnAppBtnClickL() {
            @Override
            public void onAppBtnClick(NormalAppDialog dialog) {
                downloadApp(dialog, url, isLogout);
            }
        });
    }

    /**
     * 请求后台给出当前app的版本信息
     */
    public <T> void checkVersion(OnHttpCallback<T> callback) {
        String appVersionName = getAppVersionName();
        // Sends the prefixed name, the version code from AppInfoUtils and the package name, with
        // the activity as the third argument of the post.
        VersionParams params = new VersionParams(appVersionName, 15,
                AppInfoUtils.getVersionCode(activity), "com.branotro.command");
        HttpManager.getInstance().requestPost(UrlUtils.API_HOST + "command/app/update/url/get", params, activity, callback);
    }

    /**
     * @param dialog 传递过来的对话框
     * @param url    下载的链接
     */
    public void downloadApp(final NormalAppDialog dialog, String url, final boolean isLogout) {
        dialog.setDialogTitle(R.string.hint_download);//设置抬头
        String saveApkPath = CacheManager.getInstance().getApkCacheFolder().getAbsolutePath();
        HttpManager.getInstance().requestDownload(url, activity, saveApkPath, null, new OnHttpCallback<File>() {
            @Override
            public void downloadProgress(long current, long total, float progress, long networkSpeed) {
                // Scales progress by 100 and truncates, so 0.427 shows as 42.
                dialog.setProgress((int) (progress * 100));
            }

            @Override
            public boolean onError(BaseDataResponse<File> response) {
                dialog.cancel();
                return false;
            }

            @Override
            public void onSuccess(BaseDataResponse<File> dataResponse) {
                dialog.cancel();
                File file = dataResponse.data;
                // Installs only when the download produced a non-empty regular file; otherwise the
                // dialog just closes.
                if (file.exists() && file.isFile() && file.length() > 0) {
                    // When the update asks for logout, the stored auth token is overwritten before
                    // the installer starts.
                    if (isLogout) UserSession.setAuthToken("");
                    AppInfoUtils.installApk(activity, file);
                }
            }
        });
    }
}
