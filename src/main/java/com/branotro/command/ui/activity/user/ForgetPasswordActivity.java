package com.branotro.command.ui.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.branotro.command.R;
import com.branotro.command.util.ClickUtils;
import com.branotro.command.util.ImageLoader;
import com.branotro.command.util.InputUtils;
import com.branotro.command.util.RsaUtils;
import com.branotro.command.util.ToastUtils;
import com.branotro.command.util.UrlUtils;
import com.branotro.command.manager.interf.OnHttpCallback;
import com.branotro.command.module.http.response.BaseDataResponse;
import com.branotro.command.ui.activity.base.BaseActivity;
import com.branotro.command.ui.model.UserModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Resets a password in three calls: a graphic code to unlock the SMS request, an SMS code, then a
 * public key that encrypts both password fields before the reset request.
 */
@EActivity(R.layout.activity_forget_password)
public class ForgetPasswordActivity extends BaseActivity {
    @ViewById(R.id.edit_account)
    EditText etAccount;

    @ViewById(R.id.edit_mobile)
    EditText etPhone;

    @ViewById(R.id.edit_verification_code)
    EditText etSmsCode;
    @ViewById(R.id.edit_graphic_code)
    EditText etGraphicCode;

    @ViewById(R.id.edit_new_password)
    EditText etNewPassword;

    @ViewById(R.id.edit_confirm_new_password)
    EditText etConfirmPassword;

    @ViewById(R.id.tv_countdown)
    AppCompatTextView tvCountdown;

    @ViewById(R.id.tv_sure)
    AppCompatTextView tvSure;

    @ViewById(R.id.text_pwd_hint)
    AppCompatTextView tvError;
    @ViewById(R.id.text_get_graphic)
    TextView tvGetGraphicCode;

    @ViewById(R.id.img_graphic)
    ImageView imgGraphicCode;
    private Timer countdownTimer;
    private TimerTask countdownTask;
    /**
     * Seconds left on the SMS resend countdown; resetCountdown puts it back to 60 so the next
     * request starts a full minute.
     */
    private int countdownSeconds = 60;

    @AfterViews
    void initListeners() {
    }

    /**
     * Needs a phone number because the image is keyed by mobile; an empty number stops here with a
     * toast.
     */
    private void requestGraphicCode() {
        String phone = InputUtils.getText(etPhone);
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("用户手机号码不能为空");
            return;
        }
        // This request only checks that the image can be produced; the picture itself is loaded
        // again by URL on success, so the server is hit twice per refresh.
        OkGo.get(UrlUtils.VENDOR_HOST + "command/user/password/reset/verify/code/image")
                .tag(this)
                .params("mobile", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On failure the text prompt replaces the image so the user still has
                        // something to tap to retry.
                        tvGetGraphicCode.setVisibility(View.VISIBLE);
                        imgGraphicCode.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        tvGetGraphicCode.setVisibility(View.GONE);
                        imgGraphicCode.setVisibility(View.VISIBLE);
                        // "now" keeps the image from being served from cache
                        String url = UrlUtils.concat(UrlUtils.VENDOR_HOST + "command/user/password/reset/verify/code/image?mobile=",
                                phone, "&now=" + System.currentTimeMillis());
                        ImageLoader.loadImage(ForgetPasswordActivity.this, url, imgGraphicCode);
                    }
                });
    }

    /**
     * The countdown starts before the request returns so the button cannot be tapped again
     * meanwhile; a failed request resets it.
     */
    private void requestSmsCode() {
        String account = InputUtils.getText(etAccount);
        String phone = InputUtils.getText(etPhone);
        String code = InputUtils.getText(etGraphicCode);
        startCountdown();
        UserModel.getVerificationCode(account, phone, code,
                new OnHttpCallback<Object>() {
                    @Override
                    public void onSuccess(BaseDataResponse<Object> response) {
                        ToastUtils.showShort("验证码下发成功");
                    }

                    @Override
                    public boolean onError(BaseDataResponse<Object> rawResponse) {
                        resetCountdown();
                        return false;
                    }
                });
    }

    private void resetPassword() {
        String account = InputUtils.getText(etAccount);
        String phone = InputUtils.getText(etPhone);
        String verificationCode = InputUtils.getText(etSmsCode);
        String password = InputUtils.getText(etNewPassword);
        String passwordConfirm = InputUtils.getText(etConfirmPassword);
        // Passwords are compared before any network call; a mismatch never fetches a key.
        if (!TextUtils.equals(password, passwordConfirm)) {
            ToastUtils.showShort(getString(R.string.text_password_consistent));
            return;
        }

        // A fresh public key is fetched on every attempt, and both password fields are encrypted
        // with it.
        UserModel.getPasswordKey(account, phone, new OnHttpCallback<Map<String, String>>() {
            @Override
            public void onSuccess(BaseDataResponse<Map<String, String>> response) {
                // A null response or missing data ends silently, with no message shown.
                if (response == null || response.data == null) {
                    return;
                }
                String key = response.data.get("publicKey");
                try {
                    String encryptedPassword = RsaUtils.encryptRsa(password, key);
                    String encryptedConfirmPassword = RsaUtils.encryptRsa(passwordConfirm, key);
                    UserModel.resetPassword(account, phone, encryptedPassword,
                            encryptedConfirmPassword, verificationCode, new OnHttpCallback<Object>() {
                                @Override
                                public void onSuccess(BaseDataResponse<Object> response) {
                                    if (response == null) {
                                        return;
                                    }
                                    ForgetPasswordActivity.this.finish();
                                    ToastUtils.showShort("修改成功");
                                }

                                @Override
                                public boolean onError(BaseDataResponse<Object> rawResponse) {
                                    // Only error code 2 is written into the inline error view;
                                    // other codes leave it untouched and rely on the default
                                    // handling.
                                    if (rawResponse.code == 2) {
                                        tvError.setVisibility(View.VISIBLE);
                                        tvError.setText(rawResponse.msg);
                                    }
                                    return false;
                                }
                            });
                } catch (Exception e) {
                    // Encryption failure is only logged; the reset request is not sent and the
                    // user sees nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onError(BaseDataResponse<Map<String, String>> rawResponse) {
                return false;
            }
        });
    }

    @Click({R.id.tv_sure, R.id.tv_countdown, R.id.img_graphic, R.id.text_get_graphic})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                resetPassword();
                break;
            case R.id.tv_countdown:
                requestSmsCode();
                break;
            case R.id.text_get_graphic:
            case R.id.img_graphic:
                // Refreshing the graphic code is throttled to once per 3000 ms, since each tap
                // issues a request.
                if (!ClickUtils.isIntervalElapsed(3000)){
                    return;
                }
                requestGraphicCode();
                break;
        }
    }

    /**
     * Re-evaluates all three buttons on every edit in any of the six fields.
     */
    @AfterTextChange({R.id.edit_account, R.id.edit_mobile, R.id.edit_verification_code,
            R.id.edit_new_password, R.id.edit_confirm_new_password,R.id.edit_graphic_code})
    void updateButtonState() {
        String account = InputUtils.getText(etAccount);
        String phone = InputUtils.getText(etPhone);
        String smsCode = InputUtils.getText(etSmsCode);
        String graphicCode = InputUtils.getText(etGraphicCode);
        String newPassword = InputUtils.getText(etNewPassword);
        String confirmPassword = InputUtils.getText(etConfirmPassword);

        // Submit needs an 11-digit phone, a 6-digit SMS code and passwords of at least 6
        // characters; lengths only, no content checks.
        boolean enabled = account.length() >= 1 && phone.length() == 11 &&
                smsCode.length() == 6 && newPassword.length() >= 6 && confirmPassword.length() >= 6;
        tvSure.setEnabled(enabled);
        if (phone.length() == 11) {
            tvGetGraphicCode.setEnabled(true);
        } else {
            tvGetGraphicCode.setEnabled(false);
        }
        // The SMS button needs a 4-character graphic code, so typing the code re-enables it even
        // while a countdown is running.
        if (account.length()>=1 && phone.length()==11 && graphicCode.length()==4){
            tvCountdown.setEnabled(true);
        }else{
            tvCountdown.setEnabled(false);
        }
    }

    /**
     * Ticks every 1000 ms on a Timer thread starting at once, so the first shown value is 59; the
     * UI is touched only through runOnUiThread.
     */
    private void startCountdown() {
        // A running countdown is stopped first, so a new request starts one full minute.
        resetCountdown();
        tvCountdown.setEnabled(false);
        countdownTimer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                countdownSeconds--;
                if (countdownSeconds >= 0) {
                    runOnUiThread(this::updateCountdownText);
                } else {
                    // After 0 is shown the next tick (countdownSeconds -1) cancels the timer and
                    // restores the button.
                    resetCountdown();
                }
            }

            private void updateCountdownText() {
                tvCountdown.setText(getString(R.string.count_down_timer, countdownSeconds));
            }
        };
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    /**
     * Safe to call from either thread: the view changes are posted to the UI thread, and the timer
     * fields are nulled so a second call does nothing more.
     */
    private void resetCountdown() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvCountdown.setText(getString(R.string.text_sms_verification_code));
                tvCountdown.setEnabled(true);
            }
        });
        countdownSeconds = 60;
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    @Override
    protected void onStop() {
        // Stops the timer only when leaving for good or being recreated, so a background trip
        // keeps the countdown running.
        if (isFinishing() || isChangingConfigurations()) {
            resetCountdown();
        }
        super.onStop();
    }
}
