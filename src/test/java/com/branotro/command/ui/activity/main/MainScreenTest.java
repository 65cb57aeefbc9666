package com.branotro.command.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branotro.command.Backend;
import com.branotro.command.R;
import com.branotro.command.app.KpApplication;
import com.branotro.command.fragment.DataFragment;
import com.branotro.command.fragment.HomeFragment;
import com.branotro.command.listener.OnLoginListener;
import com.branotro.command.manager.interf.OnHttpCallback;
import com.branotro.command.module.http.response.BaseDataResponse;
import com.branotro.command.store.UserSession;
import com.branotro.command.ui.activity.AIActivity_;
import com.branotro.command.ui.activity.MainActivity_;
import com.branotro.command.ui.activity.SelectBusinessActivity_;
import com.branotro.command.ui.activity.user.SettingActivity_;
import com.branotro.command.ui.bean.BusinessBean;
import com.branotro.command.ui.bean.UserInfo;
import com.branotro.command.ui.model.UserModel;
import com.branotro.command.ui.view.dialog.widget.custom.NormalAppDialog;
import com.branotro.command.ui.view.etable.CommonTabLayout;
import com.branotro.command.ui.view.refreshlistview.PullToRefreshRecyclerView;
import com.branotro.command.util.GreetingUtils;
import com.branotro.command.utils.PasswordUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen, its business picker, the AI page and the update check, against the backend stand-in.
 * The app keeps its Application-bound managers in statics, as one process has one Application; so each
 * test names its own (empty) instrumented package, which gives it a sandbox of its own with fresh statics.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @BeforeClass
    public static void startBackend() {
        // Started once per class; every test logs in against it.
        Backend.start();
    }

    /** Logs in through the real request and the app's onLogin path, as LoginActivity does. */
    private static UserInfo login(String account, String password) {
        // A one-slot array so the anonymous callback can hand the user back.
        final UserInfo[] user = new UserInfo[1];
        UserModel.login(account, PasswordUtils.encrypt(password), new OnHttpCallback<UserInfo>() {
            @Override
            public void onSuccess(BaseDataResponse<UserInfo> response) {
                user[0] = response.data;
            }

            @Override
            public boolean onError(BaseDataResponse<UserInfo> response) {
                // A failed login leaves user[0] null, so the wait below never sees its condition
                // met.
                return false;
            }
        });
        Backend.await(() -> user[0] != null);
        // Replays the step LoginActivity runs after a login, so the session holds this user before
        // any screen opens.
        KpApplication.getInstance().onLogin(user[0], OnLoginListener.LoginType.LOGIN_ACTIVE);
        // Only the first zone is chosen, and only when the list has one; an empty list leaves the
        // session's business unchanged.
        if (!user[0].getAccessZoneList().isEmpty()) {
            UserSession.setBusiness(user[0].getAccessZoneList().get(0));
        }
        return user[0];
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the full create, start and resume sequence, so fragments and their views
        // exist when the test looks them up.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static MainActivity_ openMain() {
        return open(MainActivity_.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
    }

    private static View homeView(MainActivity_ main, int id) {
        return tabView(main, HomeFragment.class, id);
    }

    private static View dataView(MainActivity_ main, int id) {
        return tabView(main, DataFragment.class, id);
    }

    /**
     * Returns from the first fragment that is an instance of the tab class; a missing tab fails
     * the test with that class's name.
     */
    private static View tabView(MainActivity_ main, Class<? extends Fragment> tab, int id) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(id);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    private static String lastUrl(View webView) {
        // The shadow records the last URL passed to loadUrl without loading anything.
        return shadowOf((WebView) webView).getLastLoadedUrl();
    }

    /**
     * Sends a real down and up touch, 50 ms apart, to the parent RecyclerView, so the list's own
     * touch handling decides which row was hit. x takes the row's left edge as 0; y adds the row's
     * top to half its height to land on the row's centre.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getTop() + view.getHeight() / 2f;
        RecyclerView list = (RecyclerView) view.getParent();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    @Config(instrumentedPackages = "main.screen.1")
    public void mainScreenShowsTabsHeaderAndMine() {
        login("13800000001", "kp123456");
        MainActivity_ main = openMain();
        CommonTabLayout tabs = main.findViewById(R.id.tl_main_indicator);
        TextView zoneName = main.findViewById(R.id.text_business_name);
        // Three tabs, with index 2 as the Mine tab and index 1 as the data tab.
        assertEquals(3, tabs.getTabCount());
        assertEquals("示例自营商圈", zoneName.getText().toString());
        assertEquals(GreetingUtils.getGreeting(), ((TextView) main.findViewById(R.id.text_date)).getText().toString());
        // Each web tab loads its page with a now query parameter appended.
        assertTrue(lastUrl(main.findViewById(R.id.web_data_index)).startsWith("https://cmd.example/index.html?now="));
        assertTrue(lastUrl(main.findViewById(R.id.web_data_detail)).startsWith("https://cmd.example/detail.html?now="));

        // The Mine tab hides the header and shows the nickname; its row opens settings.
        ((ViewGroup) tabs).getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_main_page)).getCurrentItem());
        assertEquals(View.GONE, main.findViewById(R.id.title_bar).getVisibility());
        assertEquals(View.GONE, zoneName.getVisibility());
        assertEquals("张经理", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        main.findViewById(R.id.op_setting).performClick();
        // The settings row starts the settings screen.
        assertEquals(SettingActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Back on the data tab the zone name shows again, the greeting does not.
        ((ViewGroup) tabs).getChildAt(1).performClick();
        // On the data tab the zone name is visible again while the greeting stays hidden.
        assertEquals(View.VISIBLE, zoneName.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.text_date).getVisibility());
    }

    @Test
    @Config(instrumentedPackages = "main.screen.2")
    public void aiButtonFollowsSelfOperationAndOpensChatWithToken() {
        // The user is kept so its access token can be checked in the chat URL.
        UserInfo user = login("13800000001", "kp123456");
        MainActivity_ main = openMain();
        View aiButton = homeView(main, R.id.btn_ai);
        assertEquals(View.VISIBLE, aiButton.getVisibility());
        aiButton.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AIActivity_.class.getName(), started.getComponent().getClassName());
        // Opens the AI screen with the exact intent the main screen started, so its extras reach
        // it.
        AIActivity_ ai = open(AIActivity_.class, started);
        // The chat page URL carries the logged-in user's access token.
        assertEquals("https://portal.example/coze/chat.html?token=" + user.getAccessToken(), lastUrl(ai.findViewById(R.id.web)));
        // The Data tab's button opens the same page.
        ((ViewGroup) main.findViewById(R.id.tl_main_indicator)).getChildAt(1).performClick();
        dataView(main, R.id.btn_ai).performClick();
        assertEquals(AIActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A franchised business hides the button.
        login("13800000002", "kp654321");
        assertEquals(View.GONE, homeView(openMain(), R.id.btn_ai).getVisibility());
    }

    @Test
    @Config(instrumentedPackages = "main.screen.3")
    public void pickerFiltersAndChosenBusinessReloadsTabs() {
        login("13800000001", "kp123456");
        MainActivity_ main = openMain();
        TextView zoneName = main.findViewById(R.id.text_business_name);
        zoneName.performClick();
        // The recorded request intent is kept so the picker's result can later be fed back against
        // it.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        SelectBusinessActivity_ picker = open(SelectBusinessActivity_.class, request);
        RecyclerView list = ((PullToRefreshRecyclerView) picker.findViewById(R.id.swipe_refresh_layout)).getRefreshableView();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The first account has two businesses, so the list is loaded once both arrive.
        Backend.await(() -> adapter.getData().size() == 2);

        ((EditText) picker.findViewById(R.id.edit_zone_name)).setText("加盟");
        picker.findViewById(R.id.img_search).performClick();
        // Waits for the row to be laid out as well as loaded, since the tap needs a real child
        // view.
        Backend.await(() -> adapter.getData().size() == 1 && list.getChildCount() == 1);
        tap(list.getChildAt(0));
        // Choosing a row finishes the picker with RESULT_OK.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // The main screen stores the choice, shows it and reloads both web tabs.
        View home = main.findViewById(R.id.web_data_index), data = main.findViewById(R.id.web_data_detail);
        ((WebView) home).loadUrl("about:blank");
        ((WebView) data).loadUrl("about:blank");
        // Delivers the picker's result to the main screen as its activity result.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        BusinessBean business = UserSession.getBusiness();
        // Zone 102 is the franchised business that was tapped.
        assertEquals(Integer.valueOf(102), business.getZoneId());
        assertEquals("示例加盟商圈", zoneName.getText().toString());
        assertTrue(lastUrl(home).startsWith("https://cmd.example/index.html"));
        assertTrue(lastUrl(data).startsWith("https://cmd.example/detail.html"));
    }

    @Test
    @Config(instrumentedPackages = "main.screen.4")
    public void pickerShowsEmptyHintWithoutBusinesses() {
        // This account has no businesses, so the picker's list comes back empty.
        login("13800000003", "kp000000");
        // Opened directly with type "login" through the generated intent builder, without passing
        // through the main screen.
        SelectBusinessActivity_ picker = open(SelectBusinessActivity_.class,
                SelectBusinessActivity_.intent(RuntimeEnvironment.getApplication()).fromType("login").get());
        RecyclerView list = ((PullToRefreshRecyclerView) picker.findViewById(R.id.swipe_refresh_layout)).getRefreshableView();
        // The single child is the empty view, which shows the hint.
        Backend.await(() -> list.getChildCount() == 1);
        TextView hint = list.getChildAt(0).findViewById(R.id.tv_empty_hint);
        assertEquals("您没有关联商圈，请联系示例官方！", hint.getText().toString());
    }

    @Test
    @Config(instrumentedPackages = "main.screen.5")
    public void updateDialogDownloadsAndHandsApkToInstaller() {
        login("13800000001", "kp123456");
        // Both storage permissions are granted in advance, so the download starts without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity_ main = openMain();
        // Opening the main screen triggers the version check, which shows the update dialog.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof NormalAppDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Version 15 is not below the forced limit, so the dialog keeps its cancel button.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_app_dialog_cancel).getVisibility());
        // The positive button starts the download.
        dialog.findViewById(R.id.tv_app_dialog_positive).performClick();
        // The same dialog turns into the download's progress.
        assertEquals("正在下载", ((TextView) dialog.findViewById(R.id.tv_app_dialog_title)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_app_dialog_progress).getVisibility());
        Intent[] install = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the assignment keeps it from
        // the same call that found it.
        Backend.await(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is handed over as a content URI, not as a file path.
        assertEquals("content", install[0].getData().getScheme());
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.pb_app_dialog)).getProgress());
        // Once the download completes, the progress reads 100 and the dialog is dismissed.
        assertFalse(dialog.isShowing());
    }

    @Test
    @Config(instrumentedPackages = "main.screen.6")
    public void backTwiceWithinThreeSecondsLeaves() {
        login("13800000001", "kp123456");
        MainActivity_ main = openMain();
        // The first back press only shows a toast and keeps the screen open.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出程序",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
        // Sent straight after the first press, well inside the three-second window, so this one
        // finishes the screen.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
