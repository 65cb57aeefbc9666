/*
 * Tests the web screens and their "kpApp" JavaScript interface. Screens are opened through
 * ActivityController, and every controller is recorded so @After can destroy whatever is still
 * alive. Bridge methods are called by reflection on the object registered under "kpApp", the way
 * page script would call them. The shadows then show which URL was loaded, which intent was
 * started with which request code, and what script was evaluated. Results are handed back with
 * receiveResult to drive the screens' onActivityResult paths, such as the 101 refresh, the 104
 * address and the 22 file chooser.
 */
package com.branotro.command.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.Utils;
import com.branotro.command.Backend;
import com.branotro.command.R;
import com.branotro.command.store.UserSession;
import com.branotro.command.app.KpApplication;
import com.branotro.command.manager.ActivityManager;
import com.branotro.command.ui.activity.CaptureActivity_;
import com.branotro.command.ui.activity.MainActivity_;
import com.branotro.command.ui.activity.SelectBusinessActivity_;
import com.branotro.command.ui.activity.ShopApproveActivity_;
import com.branotro.command.ui.activity.ShopDetailsActivity_;
import com.branotro.command.ui.activity.user.LoginActivity_;
import com.branotro.command.ui.activity.web.BillListWebActivity_;
import com.branotro.command.ui.activity.web.CommonWebActivity_;
import com.branotro.command.ui.activity.web.JobListWebActivity_;
import com.branotro.command.ui.activity.web.VirtualAddWebActivity_;
import com.branotro.command.ui.activity.web.VirtualSettingWebActivity_;
import com.branotro.command.ui.activity.web.adv.AdvEffectActivity_;
import com.branotro.command.ui.activity.web.adv.AdvIncomeActivity_;
import com.branotro.command.ui.activity.web.adv.AdvScheduleActivity_;
import com.branotro.command.ui.activity.web.adv.AdvScheduleSubActivity_;
import com.branotro.command.ui.activity.web.clockJob.AssignRoutesWebActivity_;
import com.branotro.command.ui.activity.web.clockJob.TripRecordDetailsActivity_;
import com.branotro.command.ui.activity.web.clockJob.TripRecordSearchWebActivity_;
import com.branotro.command.ui.activity.web.clockJob.TripRecordWebActivity_;
import com.branotro.command.ui.activity.web.clockJob.TripUserWebActivity_;
import com.branotro.command.ui.activity.web.order.AfterSaleDetailWebActivity_;
import com.branotro.command.ui.activity.web.order.DeductionOrderDetailWebActivity_;
import com.branotro.command.ui.activity.web.order.OrderDetailWebActivity_;
import com.branotro.command.ui.activity.web.rider.RiderMonitorWebActivity_;
import com.branotro.command.ui.activity.web.rider.RiderRecordWebActivity_;
import com.branotro.command.ui.activity.web.visit.VisitCustomerActivity_;
import com.branotro.command.ui.activity.web.visit.VisitLocationActivity_;
import com.branotro.command.ui.activity.web.visit.VisitMainWebActivity_;
import com.branotro.command.ui.activity.web.visit.VisitReportListActivity_;
import com.branotro.command.ui.activity.web.visit.VisitShopActivity_;
import com.branotro.command.ui.bean.BusinessBean;
import com.branotro.command.ui.bean.UserInfo;
import com.branotro.command.ui.view.KpWebView;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The web screens and the kpApp bridge: each bridge call is made on the top screen's KpWebView as
 * a page would, then the screen it opens is started from the intent built and its page checked.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    /**
     * Holds every screen opened during the current test, in order, so closeScreens can tear them
     * down.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        // Started once before any test, since the screens below load pages and call the server
        // through Backend.
        Backend.start();
    }

    @Before
    public void grantPermissions() {
        // Camera and fine location are granted before every test. Storage is not, so the chooser
        // tests grant or deny it themselves.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> controller : opened) {
            // Screens a test already closed are skipped; only those not yet destroyed are paused,
            // stopped and destroyed.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the screen to resumed, and the controller is recorded for closeScreens.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private <T extends Activity> T open(Class<T> type) {
        // Builds an explicit intent for the class itself, with no extras.
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    private static KpWebView web(Activity activity) {
        // Every web screen tested here is expected to hold its KpWebView under the id R.id.web.
        return activity.findViewById(R.id.web);
    }

    private static ShadowWebView shadowWeb(Activity activity) {
        return shadowOf((WebView) web(activity));
    }

    /** Calls a kpApp method by name on the screen's web view, as the page's script does. */
    private static Object call(Activity activity, String name, Object... args) throws Exception {
        // getJavascriptInterface returns the object the screen registered under this name with
        // addJavascriptInterface.
        Object bridge = shadowWeb(activity).getJavascriptInterface("kpApp");
        for (Method method : bridge.getClass().getMethods()) {
            // The method is matched by name and argument count only. The first public method
            // getMethods lists with that count is the one invoked.
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                // setAccessible lets the call go through even when the bridge's class itself is
                // not public.
                method.setAccessible(true);
                Object result = method.invoke(bridge, args);
                // The main looper is run so work the bridge posts to the UI thread is done before
                // the test checks its effects.
                shadowOf(Looper.getMainLooper()).idle();
                return result;
            }
        }
        // If no method matches, the test fails with the name that was asked for.
        throw new NoSuchMethodException(name);
    }

    private static ShadowActivity.IntentForResult nextStarted(Activity activity) {
        // Removes and returns the next intent started from this screen, together with its request
        // code. The code is -1 when the screen used plain startActivity.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Each bridge method opens its screen with the extras it builds; the screen then loads its page. */
    @Test
    public void bridgeOpensEachScreenWithItsPage() throws Exception {
        // Each row gives the bridge method, its arguments, the screen it should start, the request
        // code, an extra key and value, and a fragment of the URL the screen loads.
        Object[][] rows = {
                // method, args, screen, request code, extra key, extra value, page (and query) loaded
                {"toJobFragment", new Object[0], JobListWebActivity_.class, -1, null, null, "salaryAdjustApply.html?now="},
                {"toShopList", new Object[0], ShopApproveActivity_.class, -1, null, null, "shopAuditList.html?now="},
                {"toShopDetail", new Object[]{"7"}, ShopDetailsActivity_.class, 101, "idType", "7", "&auditId=7"},
                {"toBillFragment", new Object[0], BillListWebActivity_.class, -1, null, null, "financeCostApply.html?now="},
                {"toCyclingMonitorPage", new Object[0], RiderMonitorWebActivity_.class, -1, null, null, "cyclingMonitor.html?now="},
                {"toBindingRecordsPage", new Object[]{"12"}, RiderRecordWebActivity_.class, -1, "userId", "12", "&userId=12"},
                {"toRiderDeliveryRecordsPage", new Object[0], TripRecordWebActivity_.class, -1, null, null, "riderDeliveryRecords.html?now="},
                {"toRiderDeliveryRecordsDetailPage", new Object[]{"{id:3}"}, TripRecordDetailsActivity_.class, -1, "params", "{id:3}", "riderDeliveryRecordsDetail.html?now="},
                {"toRiderDeliveryRecordsSearchPage", new Object[]{"张三"}, TripRecordSearchWebActivity_.class, -1, "name", "张三", "&type=search"},
                {"toRiderDeliveryRecordsUserPage", new Object[0], TripUserWebActivity_.class, -1, null, null, "riderDeliveryUser.html?now="},
                {"toCommonPage", new Object[0], CommonWebActivity_.class, -1, null, null, "riderClockList.html?now="},
                {"toOrderDetailPage", new Object[]{"O1"}, OrderDetailWebActivity_.class, -1, "params", "O1", "orderDetail.html?now="},
                {"toAfterSaleDetailPage", new Object[]{"A1"}, AfterSaleDetailWebActivity_.class, -1, "params", "A1", "afterSaleDetail.html?now="},
                {"toDeductionOrderDetailPage", new Object[]{"D1"}, DeductionOrderDetailWebActivity_.class, -1, "params", "D1", "deductionOrderDetail.html?now="},
                {"toVirtualSetting", new Object[0], VirtualSettingWebActivity_.class, -1, null, null, "frameConfig.html"},
                {"editFrameConfig", new Object[]{5}, VirtualAddWebActivity_.class, -1, "type", "edit", "operateFrameConfig.html?id=5&type=edit"},
                {"copyFrameConfig", new Object[]{6}, VirtualAddWebActivity_.class, -1, "type", "copy", "operateFrameConfig.html?id=6&type=copy"},
                {"toVisitPage", new Object[0], VisitMainWebActivity_.class, -1, null, null, "visit.html?now="},
                {"toVisitReportListPage", new Object[0], VisitReportListActivity_.class, -1, null, null, "visitReportList.html?now="},
                {"toVisitShopPage", new Object[0], VisitShopActivity_.class, -1, null, null, "visitShop.html?now="},
                {"toVisitLocationPage", new Object[0], VisitLocationActivity_.class, 104, null, null, "visitLocation.html?now="},
                {"toVisitCustomerPage", new Object[0], VisitCustomerActivity_.class, -1, null, null, "visitCustomer.html?now="},
                {"toAdvEffectActivityPage", new Object[]{"9"}, AdvEffectActivity_.class, -1, "params", "9", "advEffect.html?now="},
                {"toAdvScheduleActivityPage", new Object[]{"9", "2"}, AdvScheduleActivity_.class, -1, "type", "2", "&params=9&type=2"},
                {"toAdvScheduleSubActivityPage", new Object[]{"9", "3"}, AdvScheduleSubActivity_.class, -1, "type", "3", "&params=9&type=3"},
                {"toAdvIncomeActivityPage", new Object[]{"9"}, AdvIncomeActivity_.class, -1, "params", "9", "advIncome.html?now="},
                {"toQrCodePage", new Object[]{"{\"a\":1}"}, CaptureActivity_.class, -1, "jsonValue", "{\"a\":1}", null},
                {"toLocationPage", new Object[0], SelectBusinessActivity_.class, -1, null, null, null},
        };
        for (Object[] row : rows) {
            String name = (String) row[0];
            // A fresh host per row makes the row's intent the only one in that host's queue.
            Activity host = open(VisitReportListActivity_.class);
            call(host, name, (Object[]) row[1]);
            ShadowActivity.IntentForResult started = nextStarted(host);
            assertNotNull(name, started);
            assertEquals(name, ((Class<?>) row[2]).getName(), started.intent.getComponent().getClassName());
            // A request code of -1 means the bridge started the screen without asking for a
            // result. 101 and 104 are the codes the result tests rely on.
            assertEquals(name, (int) (Integer) row[3], started.requestCode);
            if (row[4] != null) {
                // Both sides are compared as strings, so an extra stored as a number, such as
                // editFrameConfig's id, can be checked against a text value.
                assertEquals(name, row[5], String.valueOf(started.intent.getExtras().get((String) row[4])));
            }
            // The two rows without a page, the scan screen and business selection, only have their
            // intent checked.
            if (row[6] != null) {
                @SuppressWarnings("unchecked")
                Activity screen = open((Class<Activity>) row[2], started.intent);
                String url = shadowWeb(screen).getLastLoadedUrl();
                // The URL is checked by substring, so a timestamp after "now=" does not matter.
                assertTrue(name + " loaded " + url, url.contains((String) row[6]));
            }
        }
    }

    /** setTitle, getAccessToken, getZoneId, finishActivity and finishVisitCustomer act on the top screen. */
    @Test
    public void bridgeGivesTitleTokenZoneAndClosesTopScreen() throws Exception {
        UserInfo user = new UserInfo();
        // The zone id is set through Gson, the same way the app's JSON would fill a BusinessBean.
        BusinessBean business = new Gson().fromJson("{\"zoneId\":31}", BusinessBean.class);
        UserSession.setUserInfo(user);
        UserSession.setBusiness(business);
        UserSession.setAuthToken("token-1");
        Activity screen = open(VisitShopActivity_.class);
        call(screen, "setTitle", "门店A");
        assertEquals("门店A", ((TextView) screen.findViewById(R.id.tv_title_bar_title)).getText().toString());
        // The bridge returns the token stored in UserSession.
        assertEquals("token-1", call(screen, "getAccessToken"));
        // The zone id comes back as an Integer, so it is compared with the int 31.
        assertEquals(31, call(screen, "getZoneId"));

        for (String close : new String[]{"finishActivity", "finishVisitCustomer"}) {
            Activity top = open(VisitCustomerActivity_.class);
            // Each call goes through the first screen's bridge, yet the newer
            // VisitCustomerActivity_ opened just above is the one that closes. This shows both
            // methods act on the top screen rather than on their own.
            call(screen, close);
            assertTrue(close, top.isFinishing());
        }
    }

    /** toLogout asks to log in again, and the button logs out to the login screen. */
    @Test
    public void toLogoutAsksThenGoesToLogin() throws Exception {
        // ActivityManager registers itself once per JVM; this test's application needs it too.
        KpApplication.getInstance().addManager(ActivityManager.getInstance());
        Activity screen = open(JobListWebActivity_.class);
        // toLogout opens a confirmation dialog instead of logging out at once.
        call(screen, "toLogout");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The left button is the one that logs out.
        dialog.findViewById(R.id.tv_dialog_left).performClick();
        // The main looper is run so the posted finish and the login start take place before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(LoginActivity_.class.getName(), nextStarted(screen).intent.getComponent().getClassName());
    }

    /** toDataDetail on the main screen's page switches to the data tab. */
    @Test
    public void toDataDetailShowsDataTab() throws Exception {
        UserSession.setUserInfo(new UserInfo());
        UserSession.setBusiness(new Gson().fromJson("{\"zoneId\":31,\"zoneName\":\"东区\"}", BusinessBean.class));
        UserSession.setAuthToken("token-1");
        // The user info, business, token and logged-in flag are all set, so the main screen opens
        // as for a signed-in user.
        UserSession.setLoggedIn(true);
        Activity main = open(MainActivity_.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The main screen's data page has its own web view id rather than R.id.web, so the bridge
        // is fetched here instead of through call().
        KpWebView home = main.findViewById(R.id.web_data_index);
        Object bridge = shadowOf((WebView) home).getJavascriptInterface("kpApp");
        // getMethod finds only the public no-argument toDataDetail.
        Method method = bridge.getClass().getMethod("toDataDetail");
        method.setAccessible(true);
        method.invoke(bridge);
        // The looper is advanced 600 ms so the delayed tab switch runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Page index 1 of the main ViewPager is the data tab.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_main_page)).getCurrentItem());
    }

    /** The shop detail page's finishShopDetail returns refresh (101), and the audit list reloads. */
    @Test
    public void shopDetailResultReloadsAuditList() throws Exception {
        Activity list = open(ShopApproveActivity_.class);
        // The bridge asks for a result with request code 101.
        call(list, "toShopDetail", "7");
        ShadowActivity.IntentForResult started = nextStarted(list);
        Activity detail = open(ShopDetailsActivity_.class, started.intent);
        // finishShopDetail closes the detail screen and sets the result the list waits for.
        call(detail, "finishShopDetail");
        assertTrue(detail.isFinishing());
        // The list's web view is pointed at a blank page first, so the check below can only pass
        // if the result makes it reload its audit list.
        web(list).loadUrl("about:blank");
        // Hands the detail screen's code and intent back to the list, as if the detail screen had
        // just closed.
        shadowOf(list).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(shadowWeb(list).getLastLoadedUrl().contains("shopAuditList.html?now="));
    }

    /** Title bar back walks the page history first and closes the screen when none is left. */
    @Test
    public void titleBackGoesBackInPageThenCloses() {
        Activity screen = open(OrderDetailWebActivity_.class);
        View back = screen.findViewById(R.id.tv_title_bar_back);
        // With page history available, back calls goBack once and the screen stays open.
        shadowWeb(screen).setCanGoBack(true);
        back.performClick();
        assertEquals(1, shadowWeb(screen).getGoBackInvocations());
        assertFalse(screen.isFinishing());
        // With no history left, the same click closes the screen.
        shadowWeb(screen).setCanGoBack(false);
        back.performClick();
        assertTrue(screen.isFinishing());
    }

    /** Title bar right actions open their screens. */
    @Test
    public void titleRightOpensItsScreen() {
        // Each row gives the screen whose right title action is clicked and the screen that action
        // should start.
        Object[][] rows = {
                {RiderMonitorWebActivity_.class, RiderRecordWebActivity_.class},
                {VirtualSettingWebActivity_.class, VirtualAddWebActivity_.class},
                {TripUserWebActivity_.class, AssignRoutesWebActivity_.class},
                {VisitMainWebActivity_.class, VisitReportListActivity_.class},
        };
        for (Object[] row : rows) {
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<Activity>) row[0]);
            screen.findViewById(R.id.tv_title_bar_right).performClick();
            assertEquals(((Class<?>) row[1]).getName(), nextStarted(screen).intent.getComponent().getClassName());
        }
    }

    /** Title bar right actions and toolbar buttons that call the page's own functions. */
    @Test
    public void titleRightAndToolbarCallPageFunctions() {
        // Each row gives the screen, the view to click and the javascript: URL the click loads,
        // which runs a function defined by the page.
        Object[][] rows = {
                {VirtualAddWebActivity_.class, R.id.tv_title_bar_right, "javascript:addSolution()"},
                {AdvEffectActivity_.class, R.id.tv_title_bar_right, "javascript:showHelpDialog()"},
                {AdvScheduleActivity_.class, R.id.tv_title_bar_right, "javascript:showHelpDialog()"},
                {TripRecordSearchWebActivity_.class, R.id.img_filter, "javascript:RiderDeliveryRecordsSearch.showFilterPopup()"},
        };
        for (Object[] row : rows) {
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<Activity>) row[0]);
            screen.findViewById((Integer) row[1]).performClick();
            // The looper is run so a loadUrl the click posts has happened before the last URL is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(row[2], shadowWeb(screen).getLastLoadedUrl());
        }
    }

    /** The delivery records toolbar opens search, assign routes and filter. */
    @Test
    public void deliveryRecordsToolbarOpensSearchAssignAndFilter() {
        Activity screen = open(TripRecordWebActivity_.class);
        Object[][] rows = {
                {R.id.img_search_edit, TripRecordSearchWebActivity_.class, "search"},
                {R.id.img_assign, AssignRoutesWebActivity_.class, null},
                {R.id.img_filter, TripRecordSearchWebActivity_.class, "filter"},
        };
        // Keeps the first intent from the loop, the search one with type "search", to open below.
        Intent search = null;
        for (Object[] row : rows) {
            screen.findViewById((Integer) row[0]).performClick();
            Intent intent = nextStarted(screen).intent;
            assertEquals(((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
            // The assign-routes screen is started without a type extra, so null is expected for
            // it.
            assertEquals(row[2], intent.getStringExtra("type"));
            // Only the first intent is kept, so search stays the search intent.
            search = search == null ? intent : search;
        }
        // The search screen opens with the keyboard shown.
        Activity searching = open(TripRecordSearchWebActivity_.class, search);
        // The search screen shows the keyboard as soon as it opens.
        assertTrue(shadowOf((InputMethodManager) searching.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        // The toolbar's own back button closes the records screen.
        screen.findViewById(R.id.img_back).performClick();
        assertTrue(screen.isFinishing());
    }

    /** The upload page's file chooser asks for storage, then offers gallery or camera (22) and hands the pick back. */
    @Test
    public void uploadFileChooserAsksStorageThenReturnsPickedImage() {
        Activity screen = open(BillListWebActivity_.class);
        // A one-element holder lets the callback record what the chooser hands back.
        final Uri[][] received = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> received[0] = value;
        shadowWeb(screen).getWebChromeClient().onShowFileChooser(web(screen), callback, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Storage has not been granted yet, so an explanation dialog about storage appears first.
        TextView hint = ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint);
        assertTrue(hint.getText().toString().startsWith("存储使用说明"));
        ShadowActivity.IntentForResult asked = nextStarted(screen);
        // No chooser is started while storage is still ungranted.
        assertFalse(asked != null && Intent.ACTION_CHOOSER.equals(asked.intent.getAction()));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // With storage granted, the same request goes straight to the chooser.
        shadowWeb(screen).getWebChromeClient().onShowFileChooser(web(screen), callback, null);
        ShadowActivity.IntentForResult chooser = nextStarted(screen);
        // 22 is the request code the upload result comes back under.
        assertEquals(22, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The chooser offers the gallery pick intent, with the camera capture intent as its first
        // extra choice.
        Intent camera = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/5");
        // A gallery pick returns its Uri in the data intent, and that Uri reaches the page's
        // callback.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, received[0][0]);

        // A cancelled chooser hands back nothing, and a result after recreation finds no callback.
        shadowWeb(screen).getWebChromeClient().onShowFileChooser(web(screen), callback, null);
        // The second chooser is cancelled. The page is then answered with null, and the assertion
        // checks that.
        Intent again = nextStarted(screen).intent;
        shadowOf(screen).receiveResult(again, Activity.RESULT_CANCELED, null);
        assertEquals(null, received[0]);
        // A second result for a chooser already answered is delivered, and the test requires it to
        // pass without an exception.
        shadowOf(screen).receiveResult(again, Activity.RESULT_OK, null);
    }

    /** The visit shop page's chooser takes a photo (22) and hands the taken image back. */
    @Test
    public void visitFileChooserTakesPhotoAndReturnsIt() {
        // Storage is granted first, so the visit page goes straight to the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity screen = open(VisitShopActivity_.class);
        final Uri[][] received = new Uri[1][];
        shadowWeb(screen).getWebChromeClient().onShowFileChooser(web(screen), value -> received[0] = value, null);
        ShadowActivity.IntentForResult camera = nextStarted(screen);
        assertEquals(22, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera writes to the Uri given in EXTRA_OUTPUT. The result below carries no data
        // intent, so the screen hands that output Uri back to the page.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(output, received[0][0]);
    }

    /** The visit pages' chooser answers nothing when storage is denied or the camera cancelled, and a late result is ignored. */
    @Test
    @SuppressWarnings("unchecked")
    public void visitFileChooserAnswersNullOnDenyAndCancel() throws Exception {
        // utilcodex keeps the application it first saw; this test's one asks for the permissions.
        Utils.init(RuntimeEnvironment.getApplication());
        for (Class<? extends Activity> type : new Class[]{VisitShopActivity_.class, VisitCustomerActivity_.class}) {
            Activity screen = open(type);
            // The holder starts out non-null, so finding null later proves the callback really was
            // called with null.
            final Uri[][] received = {{}};
            ValueCallback<Uri[]> callback = value -> received[0] = value;
            shadowWeb(screen).getWebChromeClient().onShowFileChooser(web(screen), callback, null);
            shadowOf(Looper.getMainLooper()).idle();
            // The permission request runs in a separate activity started from the application, so
            // it is taken from the application's queue and opened here.
            Intent asking = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity ask = open((Class<Activity>) Class.forName(asking.getComponent().getClassName()), asking);
            ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
            // -1 is PackageManager.PERMISSION_DENIED, given for both requested permissions.
            ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(type.getName(), null, received[0]);

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            // Reset to non-null before the cancelled-camera case, so its null answer can be seen.
            received[0] = new Uri[0];
            shadowWeb(screen).getWebChromeClient().onShowFileChooser(web(screen), callback, null);
            Intent camera = nextStarted(screen).intent;
            shadowOf(screen).receiveResult(camera, Activity.RESULT_CANCELED, null);
            assertEquals(type.getName(), null, received[0]);
            // A late OK result after the cancel is delivered, and nothing should reach the page.
            shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
            // Storage is denied again, so the next screen type starts from the denied case.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /** A link to the page's own host loads in the app with its header; any other host opens in the browser. */
    @Test
    public void linksToOtherHostsOpenInBrowser() {
        Activity screen = open(OrderDetailWebActivity_.class);
        String own = "https://cmd.app.example/orderDetail.html?page=2";
        // A link on the page's own host is loaded in the web view with the app's header.
        shadowWeb(screen).getWebViewClient().shouldOverrideUrlLoading(web(screen), own);
        assertEquals(own, shadowWeb(screen).getLastLoadedUrl());
        assertEquals("kp_android", shadowWeb(screen).getLastAdditionalHttpHeaders().get("kp_app_header"));

        shadowWeb(screen).getWebViewClient().shouldOverrideUrlLoading(web(screen), "https://other.example/a.html");
        // The last loaded URL is unchanged, so the other host was not loaded in the app and went
        // to the browser through ACTION_VIEW instead.
        assertEquals(own, shadowWeb(screen).getLastLoadedUrl());
        Intent browser = nextStarted(screen).intent;
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/a.html", browser.getDataString());
    }

    /** The location page returns the chosen address (104), which the visit page passes to setAddressInfo. */
    @Test
    public void visitLocationAddressReachesVisitPage() throws Exception {
        for (Class<? extends Activity> type : new Class[]{VisitShopActivity_.class, VisitCustomerActivity_.class}) {
            Activity visit = open(type);
            call(visit, "toVisitLocationPage");
            ShadowActivity.IntentForResult started = nextStarted(visit);
            Activity location = open(VisitLocationActivity_.class, started.intent);
            call(location, "finishVisitLocation", "人民路1号");
            assertTrue(location.isFinishing());
            // The location screen's result, request code 104, is handed back to the visit screen.
            shadowOf(visit).receiveResult(started.intent, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
            // The address reaches the page as a quoted string argument in the evaluated script.
            assertEquals("visitShop.setAddressInfo(\"人民路1号\")", shadowWeb(visit).getLastEvaluatedJavascript());
        }
    }

    /** A page that fails to load shows the app's own error page. */
    @Test
    public void loadFailureShowsErrorPage() throws Exception {
        Activity screen = open(AfterSaleDetailWebActivity_.class);
        // Errors are reported as errorCode -2 with a description, and the screen answers by
        // loading the app's bundled error page from its assets.
        shadowWeb(screen).getWebViewClient().onReceivedError(web(screen), -2, "net::ERR", "https://cmd.app.example/x.html");
        assertEquals("file:///android_asset/errorpage/loaderror.html", shadowWeb(screen).getLastLoadedUrl());
    }
}
