package com.branotro.command.ui.activity.user;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.PermissionUtils;
import com.branotro.command.R;
import com.branotro.command.app.KpApplication;
import com.branotro.command.util.DialogUtils;
import com.branotro.command.util.ToastUtils;
import com.branotro.command.listener.OnLogoutListener;
import com.branotro.command.manager.interf.OnHttpCallback;
import com.branotro.command.module.http.response.BaseDataResponse;
import com.branotro.command.ui.activity.WebActivity_;
import com.branotro.command.ui.bean.VersionInfoBean;
import com.branotro.command.ui.model.UserModel;
import com.branotro.command.ui.model.VersionModel;
import com.branotro.command.ui.view.dialog.AppDialogControl;
import com.branotro.command.ui.view.dialog.LoadDialogControl;
import com.branotro.command.ui.view.dialog.listener.OnBtnClick;
import com.branotro.command.ui.view.widget.OptionBar;
import com.branotro.command.ui.activity.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Settings screen; the version check runs once silently to show a dot, and again on tap to show
 * the update dialog.
 */
@EActivity(R.layout.activity_setting)
public class SettingsActivity extends BaseActivity {
    @ViewById(R.id.op_current_version)
    OptionBar versionBar;
    private boolean showVersionOnClick;
    private VersionModel versionModel;


    @AfterViews
    void initVersionText() {
        // The shown version is a fixed string, not read from the package.
        versionBar.setSubText("v".concat("1.2.9"));
        checkVersion();
    }

    private void checkVersion() {
        versionModel = new VersionModel(this);
        versionModel.checkVersion(new OnHttpCallback<VersionInfoBean>() {
            @Override
            public void onSuccess(BaseDataResponse<VersionInfoBean> response) {
                // No bean or an empty update URL means no update, and nothing is shown.
                final VersionInfoBean bean = response.data;
                if (bean == null || TextUtils.isEmpty(bean.getUpdateUrl())) {
                    return;
                }
                // Set only by tapping the version row, so the opening check only marks the row
                // with a dot.
                if (showVersionOnClick) {
                    if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        versionModel.showVersionInfoDialog(bean);
                    } else {
                        // The explanation dialog is shown before the system prompt and closed in
                        // either outcome.
                        DialogUtils.showHint(SettingsActivity.this, "存储使用说明:\n用于下载存储更新的app");
                        PermissionUtils
                                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)
                                .callback(new PermissionUtils.SimpleCallback() {
                                    @Override
                                    public void onGranted() {
                                        DialogUtils.dismissHint();
                                        versionModel.showVersionInfoDialog(bean);
                                    }

                                    @Override
                                    public void onDenied() {
                                        DialogUtils.dismissHint();
                                        ToastUtils.showResId(R.string.permission_sdcard_hint);
                                    }
                                })
                                .request();
                    }
                } else {
                    showVersionRedDot(versionBar, 1);
                }
            }

            @Override
            public boolean onError(BaseDataResponse<VersionInfoBean> rawResponse) {
                // Returning true here, unlike the other callbacks, marks the error as handled.
                return true;
            }
        });
    }

    private void showVersionRedDot(OptionBar optionBar, int num) {
        if (optionBar == null) {
            return;
        }
        if (num > 0) {
            optionBar.showMsgDot();
        } else {
            optionBar.hideMsg();
        }
    }

    @Click({R.id.ob_change_password, R.id.op_privacy,
            R.id.op_user, R.id.text_logout, R.id.op_current_version, R.id.op_cancel_account})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.ob_change_password:
                ChangePasswordActivity_.intent(this).start();
                break;
            case R.id.op_privacy:
                WebActivity_.intent(this).msgType("privacy").start();
                break;
            case R.id.op_user:
                WebActivity_.intent(this).msgType("user").start();
                break;
            case R.id.op_current_version:
                // Stays true after the first tap, so any later check in this activity shows the
                // dialog.
                showVersionOnClick = true;
                checkVersion();
                break;
            case R.id.op_cancel_account:
                AppDialogControl.getInstance().showCancelAccountDialog(this, new OnBtnClick() {
                    @Override
                    public void onBtnClick() {
                        LoadDialogControl.getInstance().showLoadDialog(SettingsActivity.this, "请求中...");
                        new UserModel().logOut(new OnHttpCallback<Object>() {
                            @Override
                            public void onSuccess(BaseDataResponse<Object> response) {
                                LoadDialogControl.getInstance().dismissDialog();
                                ToastUtils.showShort("注销账户提交成功\n7天指挥台将在7个工作日内，对您的注销账户申请进行审校");
                                KpApplication.getInstance().onLogout(OnLogoutListener.LogoutType.USER_DRIVING);
                                finish();
                            }

                            @Override
                            public boolean onError(BaseDataResponse<Object> rawResponse) {
                                // A failed request is not submitted: the user stays logged in and
                                // the default handling shows the failure.
                                ToastUtils.cancelToast();
                                LoadDialogControl.getInstance().dismissDialog();

                                return false;
                            }
                        });

                    }
                });
                break;
            case R.id.text_logout:
                // Logs out locally with no server call, unlike account cancellation.
                KpApplication.getInstance().onLogout(OnLogoutListener.LogoutType.USER_DRIVING);
                finish();
                break;
        }
    }
}
