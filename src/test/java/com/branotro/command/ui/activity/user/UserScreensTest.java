/*
 * Runs the user screens end to end under Robolectric. Each test starts WelcomeActivity_, opens the
 * intent it routes to, types into fields and clicks views. It then checks toasts, dialogs, whether
 * a screen is finishing and which screen was started next. The helpers keep no instance state.
 * What carries from one test to the next is the UserSession statics and the Backend's accounts, so
 * the @Before step resets the session and agreement flag before every launch.
 */
package com.branotro.command.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.branotro.command.Backend;
import com.branotro.command.R;
import com.branotro.command.app.KpApplication;
import com.branotro.command.manager.ActivityManager;
import com.branotro.command.manager.CacheManager;
import com.branotro.command.manager.HttpManager;
import com.branotro.command.store.UserSession;
import com.branotro.command.ui.activity.MainActivity_;
import com.branotro.command.ui.activity.WelcomeActivity_;
import com.branotro.command.ui.activity.base.ActivityHost;
import com.branotro.command.ui.dialog.permission.PrivacyWebDialog;
import com.branotro.command.ui.view.dialog.LoadDialogControl;
import com.branotro.command.ui.view.dialog.widget.NormalDialog;
import com.branotro.command.ui.view.dialog.widget.custom.NormalAppDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The login area's jobs, each from the app's start (WelcomeActivity_) against the backend stand-in.
 * Methods run by name: test4 gives account 2 a new password, which test6 logs in with before it
 * cancels that account.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UserScreensTest {

    /**
     * Both the forgotten-password test and the settings test read this constant, so the password
     * set in one is the one the other logs in with.
     */
    private static final String NEW_PASSWORD = "kp112233";

    @BeforeClass
    public static void startBackend() {
        // Started once for the whole class, before any test, because every test below either waits
        // on Backend or reads codes from it.
        Backend.start();
    }

    /**
     * Robolectric makes a new application for each test but keeps static state, so the managers
     * that KpApplication.onCreate loaded for the first one are joined to the new one here, and the
     * stored session, kept in the same way, is cleared.
     */
    @Before
    public void freshStart() {
        UserSession.clearSession();
        // With agreement cleared, a launch shows the privacy dialog, which test1 expects. Every
        // other test that needs the login screen sets it back to true first.
        UserSession.setAgreed(false);
        KpApplication.getInstance().addManager(ActivityManager.getInstance());
        KpApplication.getInstance().addManager(CacheManager.getInstance());
        KpApplication.getInstance().addManager(HttpManager.getInstance());
    }

    private static Application app() {
        // This is the application Robolectric made for the current test. Its shadow holds the
        // queue of started activities and the granted permissions.
        return RuntimeEnvironment.getApplication();
    }

    /** The last screen the app asked to start. */
    private static Intent started() {
        // getNextStartedActivity removes one intent per call, so this loop empties the queue and
        // keeps only the newest. For example, if Welcome started Login and Login then started
        // Main, Main is returned. Null means nothing was started since the last call.
        Intent last = null;
        for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }

    /** Starts the app as the launcher does and returns the screen it routes to. */
    private static Intent launch() {
        // setup() takes the activity through create, start and resume, and the routing intent is
        // read from the application's queue afterwards rather than from the activity.
        Robolectric.buildActivity(WelcomeActivity_.class).setup();
        return started();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) {
        try {
            // The class comes from the intent's component name, so the intent must be explicit.
            // The caller's T must match that class, or the assignment fails with
            // ClassCastException.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Turned into a test failure so that callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    private static String screen(Intent intent) {
        // Screens are compared by class name string, which is why the assertions use
        // Class.getName().
        return intent.getComponent().getClassName();
    }

    /**
     * setText runs the field's text listeners as real typing would. That is how the enabled state
     * of the login button changes in test2.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Robolectric keeps the newest toast across the test, so waiting on a given text only
        // matches when that toast is the latest one. The text is read from the view with id
        // tv_toast. Null means no toast has been shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing counts, so a dismissed or cancelled one reads as null.
        // Callers that chain findViewById on the result rely on a dialog being up.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static PrivacyWebDialog privacyDialog(FragmentActivity activity) {
        // The privacy dialog is a fragment, so it is searched for among the support fragment
        // manager's fragments. The result is null until it has been added, which is why callers
        // wait for it.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PrivacyWebDialog) {
                return (PrivacyWebDialog) fragment;
            }
        }
        return null;
    }

    /** Logs in on the login screen the app starts with; returns the screen it goes to. */
    private static Intent logIn(String account, String password) {
        // Agreement is set first so the privacy dialog does not open over the login screen.
        UserSession.setAgreed(true);
        LoginActivity_ login = open(launch());
        type(login, R.id.edit_account, account);
        type(login, R.id.edit_pwd, password);
        ((CheckBox) login.findViewById(R.id.cb_login)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        // A successful login finishes the login screen, so after the wait the newest started
        // intent is the screen the login routed to.
        Backend.await(login::isFinishing);
        return started();
    }

    @Test
    public void test1_privacyDialogOnFirstStart() {
        // Agreement was cleared in @Before, so this launch shows the privacy dialog.
        LoginActivity_ login = open(launch());
        Backend.await(() -> privacyDialog(login) != null);
        // Declining closes the login screen.
        privacyDialog(login).getView().findViewById(R.id.tv_cancel).performClick();
        assertTrue(login.isFinishing());

        LoginActivity_ again = open(launch());
        Backend.await(() -> privacyDialog(again) != null);
        // Shown again, the dialog's buttons act on its new views.
        PrivacyWebDialog shown = privacyDialog(again);
        View first = shown.getView();
        shown.dismiss();
        // Dismissing and showing again builds a fresh view. The wait below requires a view other
        // than first, so the click lands on the new view's button.
        shown.showDialog(again);
        Backend.await(() -> shown.getView() != null && shown.getView() != first);
        shown.getView().findViewById(R.id.tv_sure).performClick();
        assertTrue(UserSession.isAgreed());
        LoginActivity_ third = open(launch());
        Backend.await(() -> true);
        // The agreement given above is stored, so the third launch shows no dialog.
        assertNull(privacyDialog(third));
    }

    @Test
    public void test2_loginRulesAndRemembering() {
        UserSession.setAgreed(true);
        LoginActivity_ login = open(launch());
        View button = login.findViewById(R.id.tv_login);
        CheckBox agree = login.findViewById(R.id.cb_login);
        type(login, R.id.edit_account, "13800000001");
        // With the account filled in and the box ticked, the five-character password leaves the
        // button disabled and the eight-character one below enables it.
        type(login, R.id.edit_pwd, "12345");
        agree.setChecked(true);
        assertFalse(button.isEnabled());
        type(login, R.id.edit_pwd, "kp000000");
        assertTrue(button.isEnabled());
        // Unticking the agreement disables the button again, even with valid fields.
        agree.setChecked(false);
        assertFalse(button.isEnabled());
        agree.setChecked(true);

        // The password is long enough to send but wrong, so the server's error arrives as a toast
        // and the screen stays open.
        button.performClick();
        Backend.await(() -> "账号或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        // kp123456 is the password for account 1 that test5 and the capture tests also use.
        type(login, R.id.edit_pwd, "kp123456");
        button.performClick();
        Backend.await(login::isFinishing);
        assertEquals(MainActivity_.class.getName(), screen(started()));
        // The next start goes straight to the main screen; after logging out the account is kept.
        assertEquals(MainActivity_.class.getName(), screen(launch()));
        // Logging out from settings starts the login screen. Its account field is then filled from
        // the kept account.
        open(new Intent(app(), SettingActivity_.class)).findViewById(R.id.text_logout).performClick();
        LoginActivity_ next = open(started());
        assertEquals("13800000001", text(next, R.id.edit_account));
    }

    @Test
    public void test3_agreementPages() {
        UserSession.setAgreed(true);
        Activity login = open(launch());
        Activity settings = open(new Intent(app(), SettingActivity_.class));
        // Each row gives the screen, the view to click and the title the opened page must show.
        Object[][] pages = {{login, R.id.text_privacy, "示例用户隐私协议"}, {login, R.id.text_user, "示例用户协议"},
                {login, R.id.text_beian, "备案"}, {settings, R.id.op_privacy, "示例用户隐私协议"},
                {settings, R.id.op_user, "示例用户协议"}};
        for (Object[] page : pages) {
            ((Activity) page[0]).findViewById((int) page[1]).performClick();
            // Opens whatever was just started and reads its title bar.
            assertEquals(page[2], text(open(started()), R.id.tv_title_bar_title));
        }
    }

    @Test
    public void test4_forgotPassword() {
        String mobile = "13800000002";
        UserSession.setAgreed(true);
        Activity login = open(launch());
        login.findViewById(R.id.tv_forget_password).performClick();
        ForgetPasswordActivity_ forget = open(started());
        type(forget, R.id.edit_account, mobile);
        // The same number is used for both the account field and the mobile field.
        type(forget, R.id.edit_mobile, mobile);
        forget.findViewById(R.id.text_get_graphic).performClick();
        // The picture code image only appears once the code request has been answered.
        Backend.await(() -> forget.findViewById(R.id.img_graphic).getVisibility() == View.VISIBLE);

        // A wrong picture code gives the SMS button back at once.
        TextView countdown = forget.findViewById(R.id.tv_countdown);
        // A code is chosen that cannot match the real one: if the real code is "0000", "1111" is
        // typed, otherwise "0000".
        type(forget, R.id.edit_graphic_code, "0000".equals(Backend.pictureCode(mobile)) ? "1111" : "0000");
        countdown.performClick();
        Backend.await(() -> "图形验证码错误".equals(toast()));
        assertEquals("获取验证码", countdown.getText().toString());
        type(forget, R.id.edit_graphic_code, Backend.pictureCode(mobile));
        countdown.performClick();
        // Passes once an SMS code exists for the number and the button shows a seconds countdown.
        Backend.await(() -> Backend.smsCode(mobile) != null && countdown.getText().toString().matches("\\d+s后重新获取"));
        // The ticking text does not give the button back before the minute is up.
        assertFalse(countdown.isEnabled());
        // Typing a picture code does; a second request that fails leaves no countdown running.
        type(forget, R.id.edit_graphic_code, "0000");
        countdown.performClick();
        Backend.await(() -> "获取验证码".equals(countdown.getText().toString()));
        // Waits 1.5 seconds of real time, longer than one tick of a countdown in seconds, so a
        // timer still running would have changed the text by the check below.
        long later = System.currentTimeMillis() + 1500;
        Backend.await(() -> System.currentTimeMillis() > later);
        assertEquals("获取验证码", countdown.getText().toString());

        String sms = Backend.smsCode(mobile);
        // Same trick as for the picture code, with six digits: a code that cannot equal the one
        // sent.
        type(forget, R.id.edit_verification_code, "000000".equals(sms) ? "111111" : "000000");
        type(forget, R.id.edit_new_password, NEW_PASSWORD);
        type(forget, R.id.edit_confirm_new_password, NEW_PASSWORD);
        forget.findViewById(R.id.tv_sure).performClick();
        // This error is shown in the hint text under the fields rather than as a toast.
        Backend.await(() -> "短信验证码错误".equals(text(forget, R.id.text_pwd_hint)));
        type(forget, R.id.edit_verification_code, sms);
        forget.findViewById(R.id.tv_sure).performClick();
        Backend.await(forget::isFinishing);

        // Logging in with the new password proves the reset reached the server.
        assertEquals(MainActivity_.class.getName(), screen(logIn(mobile, NEW_PASSWORD)));
    }

    @Test
    public void test5_changePassword() {
        logIn("13800000001", "kp123456");
        open(new Intent(app(), SettingActivity_.class)).findViewById(R.id.ob_change_password).performClick();
        ChangePasswordActivity_ change = open(started());
        type(change, R.id.edit_old_password, "kp123456");
        type(change, R.id.edit_new_password, "kp123456");
        // The mismatch is caught before any request is sent, so the toast is checked at once
        // without waiting.
        type(change, R.id.edit_again_new_password, "kp123457");
        change.findViewById(R.id.tv_sure).performClick();
        assertEquals("两次输入的新密码不一致，请检查后重新输入", toast());

        // Old password wrong, new passwords matching: the request goes out and the server's answer
        // appears in the hint text.
        type(change, R.id.edit_old_password, "kp000000");
        type(change, R.id.edit_again_new_password, "kp123456");
        change.findViewById(R.id.tv_sure).performClick();
        Backend.await(() -> "原密码错误".equals(text(change, R.id.text_pwd_hint)));
        // Other tests log in with this password, so it is "changed" to itself.
        type(change, R.id.edit_old_password, "kp123456");
        change.findViewById(R.id.tv_sure).performClick();
        Backend.await(change::isFinishing);
        assertEquals("修改成功", toast());
    }

    @Test
    public void test6_settings() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        logIn("13800000002", NEW_PASSWORD);
        Activity settings = open(new Intent(app(), SettingActivity_.class));
        View versionBar = settings.findViewById(R.id.op_current_version);
        // The dot appears on the version bar once version information has arrived. Clicking the
        // bar then opens a NormalAppDialog.
        Backend.await(() -> versionBar.findViewById(R.id.msg_option_dot).getVisibility() == View.VISIBLE);
        versionBar.performClick();
        Backend.await(() -> dialog() instanceof NormalAppDialog);
        dialog().dismiss();

        // Without a network the cancelling fails: the user is told so and stays logged in.
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored once the offline case is done.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        settings.findViewById(R.id.op_cancel_account).performClick();
        dialog().findViewById(R.id.tv_dialog_right).performClick();
        // Runs the main looper tasks due within one second, enough for the failed request to put
        // its message into the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The dialog that is showing now carries the app's network error string.
        assertEquals(app().getString(R.string.hint_http_error_network), text(dialog(), R.id.tv_dialog_content));
        assertFalse(settings.isFinishing());
        // The left button closes the error dialog without logging out.
        dialog().findViewById(R.id.tv_dialog_left).performClick();
        shadowOf(connectivity).setActiveNetworkInfo(network);

        settings.findViewById(R.id.op_cancel_account).performClick();
        dialog().findViewById(R.id.tv_dialog_right).performClick();
        // The success toast is matched by prefix. Cancelling the account then opens the login
        // screen.
        Backend.await(() -> toast() != null && toast().startsWith("注销账户提交成功"));
        assertEquals(LoginActivity_.class.getName(), screen(started()));
    }

    @Test
    public void test7_outdatedTokenShowsOfflineDialog() {
        // Any stored token lets launch route to the main screen, even one the server will refuse.
        UserSession.setAuthToken("outdated");
        assertEquals(MainActivity_.class.getName(), screen(launch()));
        ChangePasswordActivity_ change = open(new Intent(app(), ChangePasswordActivity_.class));
        type(change, R.id.edit_old_password, "kp123456");
        type(change, R.id.edit_new_password, "kp123456");
        type(change, R.id.edit_again_new_password, "kp123456");
        change.findViewById(R.id.tv_sure).performClick();
        // The server rejects the token, and the app answers with a NormalDialog. Its left button
        // leads to the login screen.
        Backend.await(() -> dialog() instanceof NormalDialog);
        dialog().findViewById(R.id.tv_dialog_left).performClick();
        assertEquals(LoginActivity_.class.getName(), screen(started()));
    }

    /** A loading dialog the user closed on one screen is not brought back: the next screen shows its own. */
    @Test
    public void test8_loadingDialogShowsOnTheScreenThatAsks() {
        Activity first = Robolectric.buildActivity(ActivityHost.class).setup().get();
        // The first screen's dialog is cancelled as a user would close it.
        LoadDialogControl.getInstance().showLoadDialog(first, "请求中...", true);
        Dialog closed = dialog();
        closed.cancel();
        Activity next = Robolectric.buildActivity(ActivityHost.class).setup().get();
        LoadDialogControl.getInstance().showLoadDialog(next, "正在登录中...");
        // The cancelled dialog stays closed, and the dialog now showing carries the second
        // screen's text.
        assertFalse(closed.isShowing());
        assertEquals("正在登录中...", text(dialog(), R.id.tv_loading_content));
    }
}
