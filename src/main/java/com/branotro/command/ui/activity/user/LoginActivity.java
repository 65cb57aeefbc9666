package com.branotro.command.ui.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.branotro.command.R;
import com.branotro.command.store.UserSession;
import com.branotro.command.app.KpApplication;
import com.branotro.command.util.DialogUtils;
import com.branotro.command.util.InputUtils;
import com.branotro.command.utils.PasswordUtils;
import com.branotro.command.util.WindowUtils;
import com.branotro.command.listener.OnLoginListener;
import com.branotro.command.manager.interf.OnHttpCallback;
import com.branotro.command.module.http.response.BaseDataResponse;
import com.branotro.command.ui.activity.MainActivity_;
import com.branotro.command.ui.activity.SelectBusinessActivity_;
import com.branotro.command.ui.activity.WebActivity_;
import com.branotro.command.ui.bean.BusinessBean;
import com.branotro.command.ui.bean.UserInfo;
import com.branotro.command.ui.model.UserModel;
import com.branotro.command.ui.view.dialog.LoadDialogControl;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Login screen; the login button stays disabled until account, a 6+ character password and privacy
 * agreement are all present.
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends AppCompatActivity {
    @ViewById(R.id.edit_account)
    EditText etAccount;

    @ViewById(R.id.edit_pwd)
    EditText etPassword;

    @ViewById(R.id.tv_login)
    TextView btnLogin;
    /**
     * Starts false on each launch and is changed only through setAgreed, never from the stored
     * agreement.
     */
    private boolean isAgreed;

    @AfterViews
    void initView() {
        WindowUtils.setTransparentStatusBar(this);
        WindowUtils.setLightStatusBar(this);
        // Prefills the last account that logged in successfully and moves focus to the password
        // field.
        if (!TextUtils.isEmpty(UserSession.getSavedAccount())) {
            etAccount.setText(UserSession.getSavedAccount());
            etPassword.requestFocus();
        }
        // Declining the privacy dialog closes the screen; agreeing only stores the choice.
        if (!UserSession.isAgreed()){
            DialogUtils.showPrivacy(this, new DialogUtils.PrivacyListener() {
                @Override
                public void onAgree() {
                    UserSession.setAgreed(true);
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
        }
    }

    @AfterTextChange({R.id.edit_account, R.id.edit_pwd})
    void refreshLoginState() {
        updateLoginButton();
    }

    void setAgreed(boolean agreed) {
        isAgreed = agreed;
        updateLoginButton();
    }

    private void updateLoginButton() {
        String account = InputUtils.getTrimmedText(etAccount);
        String password = InputUtils.getTrimmedText(etPassword);
        // Uses trimmed text, so a password padded with spaces must still have 6 non-edge
        // characters.
        if (!TextUtils.isEmpty(account) && password.length() >= 6 && isAgreed) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }

    @Click({R.id.tv_login, R.id.tv_forget_password, R.id.text_privacy, R.id.text_user, R.id.text_beian})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                String account = InputUtils.getTrimmedText(etAccount);
                String password = InputUtils.getTrimmedText(etPassword);
                // The trimmed password is encrypted before it is sent, so spaces at either end are
                // never part of it.
                login(account, PasswordUtils.encrypt(password));
                break;
            case R.id.tv_forget_password:
                ForgetPasswordActivity_.intent(this).start();
                break;
            case R.id.text_privacy:
                WebActivity_.intent(this).msgType("privacy").start();
                break;
            case R.id.text_user:
                WebActivity_.intent(this).msgType("user").start();
                break;
            case R.id.text_beian:
                WebActivity_.intent(this).msgType("beian").start();
                break;
            default:
                break;
        }
    }

    private void login(final String account, String password) {
        LoadDialogControl.getInstance().showLoadDialog(this, "正在登录中...");
        UserModel.login(account, password, new OnHttpCallback<UserInfo>() {
            @Override
            public void onSuccess(BaseDataResponse<UserInfo> response) {
                LoadDialogControl.getInstance().dismissDialog();
                if (response == null||response.data==null) {
                    return;
                }
                UserInfo userInfo = response.data;
                // The account is saved only after a successful response with data, so a failed
                // login leaves the previous prefill.
                UserSession.saveAccount(account);
                // With at least one zone the first one becomes current only if none is stored;
                // otherwise the user picks a business and this screen stays open.
                if (userInfo.getAccessZoneList() != null && userInfo.getAccessZoneList().size() > 0) {
                    KpApplication.getInstance().onLogin(userInfo, OnLoginListener.LoginType.LOGIN_ACTIVE);
                    BusinessBean defaultBusiness = userInfo.getAccessZoneList().get(0);
                    if (UserSession.getBusiness() == null) {
                        UserSession.setBusiness(defaultBusiness);
                    }
                    MainActivity_.intent(LoginActivity.this)
                            .start();
                    finish();
                } else {
                    SelectBusinessActivity_.intent(LoginActivity.this)
                            .fromType("login")
                            .start();
                }
            }

            @Override
            public boolean onError(BaseDataResponse<UserInfo> rawResponse) {
                LoadDialogControl.getInstance().dismissDialog();
                return false;
            }
        });
    }
}
