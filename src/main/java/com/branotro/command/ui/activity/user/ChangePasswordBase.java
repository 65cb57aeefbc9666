/*
 * Holds the change-password form's state and logic: three password fields, a confirm view and a
 * hint view, filled in by the subclass that binds the layout. updateSubmitState enables the
 * confirm view only when every field is long enough. submitPasswordChange stops when the two new
 * entries differ, and otherwise makes two chained requests through UserModel.
 */
package com.branotro.command.ui.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;

import com.branotro.command.util.InputUtils;
import com.branotro.command.util.RsaUtils;
import com.branotro.command.util.ToastUtils;
import com.branotro.command.manager.interf.OnHttpCallback;
import com.branotro.command.module.http.response.BaseDataResponse;
import com.branotro.command.ui.activity.base.BaseActivity;
import com.branotro.command.ui.model.UserModel;

import java.util.Map;

public class ChangePasswordBase
    extends BaseActivity
{

    /**
     * Assigned by the binding subclass, not here; they are null until the layout is set, so the
     * methods below should run only after that.
     */
    EditText oldPassword;
    EditText newPassword;
    EditText confirmPassword;
    AppCompatTextView sureView;
    AppCompatTextView pwdHintView;

    void submitPasswordChange() {
        final String oldPwd = InputUtils.getText(oldPassword);
        final String newPwd = InputUtils.getText(newPassword);
        final String confirmPwd = InputUtils.getText(confirmPassword);
        // TextUtils.equals compares content and treats two nulls as equal; on a mismatch it shows
        // a toast and returns before any request is made.
        if (!TextUtils.equals(newPwd, confirmPwd)) {
            ToastUtils.showShort("两次输入的新密码不一致，请检查后重新输入");
            return;
        }
        // Fetch the server's public key, then send all three passwords encrypted with it
        UserModel.getPasswordKey("", "", new OnHttpCallback<Map<String, String>>() {

            
            @Override
            public void onSuccess(BaseDataResponse<Map<String, String>> response) {
                // A missing response or data map skips the change without any message; a map
                // without the publicKey entry passes null on to encryptRsa.
                if (response!= null && response.data!= null) {
                    String publicKey = response.data.get("publicKey");
                    try {
                        // All three values are encrypted with the same key before the request. If
                        // any encryption throws, the catch below logs it and changePassword is
                        // never called.
                        UserModel.changePassword(RsaUtils.encryptRsa(oldPwd, publicKey), RsaUtils.encryptRsa(newPwd, publicKey), RsaUtils.encryptRsa(confirmPwd, publicKey), new OnHttpCallback<Object>() {

                            @Override
                            public boolean onError(BaseDataResponse<Object> error) {
                                // Only error code 2 makes the hint view visible and shows the
                                // server's message; other codes leave the hint as it was.
                                if (error.code == 2) {
                                    pwdHintView.setVisibility(View.VISIBLE);
                                    pwdHintView.setText(error.msg);
                                }
                                return false;
                            }
                            
                            @Override
                            public void onSuccess(BaseDataResponse<Object> changeResponse) {
                                ToastUtils.showShort("修改成功");
                                // Closes the screen after the change succeeds.
                                finish();
                            }

                        }
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            
            @Override
            public boolean onError(BaseDataResponse<Map<String, String>> error) {
                return false;
            }

        }
        );
    }

    void updateSubmitState() {
        String oldPwd = InputUtils.getText(oldPassword);
        String newPwd = InputUtils.getText(newPassword);
        String confirmPwd = InputUtils.getText(confirmPassword);
        // Each field needs at least six characters. With old "abc123" (6) and the other two at 6
        // or more, the view is enabled; shortening any one of them to "abc12" (5) disables it.
        if (oldPwd.length()<= 5
            || newPwd.length()<= 5
            || confirmPwd.length()<= 5) {
            sureView.setEnabled(false);
        } else {
            sureView.setEnabled(true);
        }
    }

    /**
     * Hook the binding subclass calls after the views and listeners are set up; empty here.
     */
    void onViewsBound() {
    }

}
