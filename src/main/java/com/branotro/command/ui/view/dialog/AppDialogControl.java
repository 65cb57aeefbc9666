/*
 * A process-wide singleton that builds and shows NormalDialog prompts: calling a given number or
 * the service line, cancelling the account, a camera warning, account deletion, an offline notice
 * and a network error. Each show method first calls the inherited isDialogCanShow to check that
 * the activity is alive and its tag is not already open. It then configures a new dialog and
 * passes it to showDialog, which records the tag until the dialog is dismissed. Prompts that share
 * a tag exclude each other.
 */
package com.branotro.command.ui.view.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;

import com.branotro.command.R;
import com.branotro.command.ui.view.dialog.listener.OnBtnClick;
import com.branotro.command.ui.view.dialog.widget.NormalDialog;

public class AppDialogControl extends BaseDialogControl {

    /**
     * Created lazily by getInstance and shared by every caller, so the inherited tag list is
     * global to the process.
     */
    private static AppDialogControl control;
    /**
     * These strings are keys into the inherited showingDialogTags list. While a dialog with a
     * given tag is open, any request using the same tag is ignored.
     */
    private static final String TAG_NET_WARN = "net_warn";
    private static final String TAG_ACCOUNT_PWD = "account_pwd";
    private static final String TAG_ACCOUNT_DEL = "account_del";
    private static final String TAG_CAMERA_WARN = "carema";
    private static final String TAG_CRUSH_OFFLINE = "crush_offline";
    private static final String TAG_CALL = "call_estation_server";
    private static final String TAG_CANCEL_ACCOUNT = "cancel_account";

    private AppDialogControl() {
    }

    /**
     * Double-checked creation. The outer null check skips the lock once the instance exists. The
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static AppDialogControl getInstance() {
        if (control == null) {
            synchronized (AppDialogControl.class) {
                if (control == null) {
                    control = new AppDialogControl();
                }
            }
        }
        return control;
    }

    /**
     * Returns true from the moment showDialog records the offline tag until that dialog's dismiss
     * listener removes it.
     */
    public boolean isCrushOfflineShow() {
        return isDialogShowing(TAG_CRUSH_OFFLINE);
    }

    /**
     * Uses TAG_CALL, the same tag as the other showCallMobileDialog overload, so only one of the
     * two can be open at a time. The mobile value fills the hint_call_mobile string. The cancel
     * button gets a null listener and btnClick is attached to the right-hand button.
     */
    public void showCallMobileDialog(Activity activity, String mobile, OnBtnClick btnClick) {
        if (isDialogCanShow(activity, TAG_CALL)) {
            NormalDialog dialog = new NormalDialog(activity);
            dialog.isTitleShow(false)
                    .content(activity.getString(R.string.hint_call_mobile, mobile))
                    .contentGravity(Gravity.CENTER)
                    .btnText(activity.getString(R.string.cancel), activity.getString(R.string.app_company_tel))
                    .setOnBtnClickL(null, btnClick);
            dialog.setCanceledOnTouchOutside(false);
            showDialog(dialog, TAG_CALL);
        }
    }

    /**
     * Both back-key cancel and outside taps are turned off. btnClick goes to the positive button
     * and the cancel button gets no listener.
     */
    public void showCancelAccountDialog(Activity activity, OnBtnClick btnClick) {
        if (isDialogCanShow(activity, TAG_CANCEL_ACCOUNT)) {
            NormalDialog dialog = new NormalDialog(activity);
            dialog.isTitleShow(false)
                    .content("注销账号后，账号将无法正常登录，放弃7天指挥台的所有权益")
                    .contentGravity(Gravity.CENTER)
                    .btnText(activity.getString(R.string.cancel), activity.getString(R.string.positive))
                    .setOnBtnClickL(null, btnClick);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            showDialog(dialog, TAG_CANCEL_ACCOUNT);
        }
    }

    /**
     * Service-line variant sharing TAG_CALL. Only outside taps are turned off here, so the back
     * key can still cancel it.
     */
    public void showCallMobileDialog(Activity activity, OnBtnClick btnClick) {
        if (isDialogCanShow(activity, TAG_CALL)) {
            NormalDialog dialog = new NormalDialog(activity);
            dialog.isTitleShow(false)
                    .content(activity.getString(R.string.hint_call_server))
                    .contentGravity(Gravity.CENTER)
                    .btnText(activity.getString(R.string.cancel), activity.getString(R.string.call_service))
                    .setOnBtnClickL(null, btnClick);
            dialog.setCanceledOnTouchOutside(false);
            showDialog(dialog, TAG_CALL);
        }
    }

    /**
     * Single-button dialog: btnNum(1) is paired with one button text and one listener.
     */
    public void showCameraWarnDialog(Activity activity, OnBtnClick btnClick) {
        if (isDialogCanShow(activity, TAG_CAMERA_WARN)) {
            NormalDialog dialog = new NormalDialog(activity);
            dialog.isTitleShow(false)
                    .content(activity.getString(R.string.qr_code_open_carema))
                    .contentGravity(Gravity.CENTER)
                    .btnNum(1)
                    .btnText(activity.getString(R.string.ok))
                    .setOnBtnClickL(btnClick);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            showDialog(dialog, TAG_CAMERA_WARN);
        }
    }

    /**
     * The caller supplies the message. No click listener is set on the single sign-out button.
     */
    public void showAccountDelDialog(Activity activity, String content) {
        if (isDialogCanShow(activity, TAG_ACCOUNT_DEL)) {
            NormalDialog dialog = new NormalDialog(activity);
            dialog.isTitleShow(false).content(content).contentGravity(Gravity.CENTER)
                    .btnNum(1).btnText(activity.getString(R.string.text_sign_out));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            showDialog(dialog, TAG_ACCOUNT_DEL);
        }
    }

    public void showCrushOfflineDialog(Activity activity, String offContent, OnBtnClick btnClick) {
        if (isDialogCanShow(activity, TAG_CRUSH_OFFLINE)) {
            // Null or empty offContent falls back to the default hint_user_crush_offline text.
            String showContent = TextUtils.isEmpty(offContent) ?
                    activity.getString(R.string.hint_user_crush_offline) : offContent;
            NormalDialog dialog = new NormalDialog(activity);
            dialog.isTitleShow(false).content(showContent).isTitleShow(true)
                    .contentGravity(Gravity.CENTER).btnNum(1).btnText(activity.getString(R.string.login_again))
                    .setOnBtnClickL(btnClick);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            showDialog(dialog, TAG_CRUSH_OFFLINE);
        }
    }

    /**
     * btnClick handles the right-hand settings button and the cancel button gets no listener. Back
     * and outside taps are both disabled.
     */
    public void showNetWarnDialog(Activity activity, OnBtnClick btnClick) {
        if (isDialogCanShow(activity, TAG_NET_WARN)) {
            NormalDialog dialog = new NormalDialog(activity);
            dialog.isTitleShow(false).content(activity.getString(R.string.hint_http_error_network))
                    .contentGravity(Gravity.CENTER).btnText(activity.getString(R.string.cancel),
                    activity.getString(R.string.settings)).setOnBtnClickL(null, btnClick);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            showDialog(dialog, TAG_NET_WARN);
        }
    }
}
