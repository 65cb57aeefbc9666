/*
 * Tests the scan screen against Backend. Before each test, a real login through UserModel supplies
 * a token, and CaptureActivity_ is opened with a location JSON. Preview surface creation is then
 * simulated so the screen sets up its camera. The tests feed code text through Start.showCode and
 * check the shop name, the submit button, toasts, the camera's flash mode and the result of
 * pressing back.
 */
package com.branotro.command.ui.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import android.widget.Toast;

import com.branotro.command.Backend;
import com.branotro.command.R;
import com.branotro.command.Start;
import com.branotro.command.manager.interf.OnHttpCallback;
import com.branotro.command.module.http.response.BaseDataResponse;
import com.branotro.command.ui.activity.CaptureActivity_;
import com.branotro.command.ui.bean.UserInfo;
import com.branotro.command.ui.model.UserModel;
import com.branotro.command.util.SessionManager;
import com.branotro.command.utils.PasswordUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The scan screen as kpApp.toQrCodePage opens it: camera frames holding QR codes go in, the shop
 * looked up on the backend stand-in comes out and the visit is submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /**
     * The screen shows address, then longitude and latitude in brackets. These values give
     * "示例路1号[121.4737,31.2304]", which is the first assertion below.
     */
    private static final String JSON = "{\"address\":\"示例路1号\",\"latitude\":\"31.2304\","
            + "\"longitude\":\"121.4737\",\"url\":\"http://127.0.0.1:1/photo.png\"}";

    private CaptureActivity_ activity;

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Before
    public void loginAndOpen() throws Exception {
        // A one-element array lets the anonymous callback hand the token back to this method.
        final String[] token = new String[1];
        // The password is sent in the form PasswordUtils.encrypt gives, not as plain text.
        UserModel.login("13800000001", PasswordUtils.encrypt("kp123456"), new OnHttpCallback<UserInfo>() {
            @Override
            public void onSuccess(BaseDataResponse<UserInfo> response) {
                token[0] = response.data.getAccessToken();
            }

            @Override
            public boolean onError(BaseDataResponse<UserInfo> response) {
                return false;
            }
        });
        // If the login fails the token stays null, so setup does not go on without one.
        Backend.await(() -> token[0] != null);
        // Later requests from the screen carry this account's token.
        SessionManager.getInstance().setAuthorization(token[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        Intent intent = CaptureActivity_.intent(RuntimeEnvironment.getApplication()).jsonValue(JSON).get();
        ActivityController<CaptureActivity_> controller = Robolectric.buildActivity(CaptureActivity_.class, intent).setup();
        activity = controller.get();
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) activity.findViewById(R.id.capture_preview)).getFakeSurfaceHolder();
        // The callbacks are copied into an array before iterating, so a callback that changes the
        // list does not disturb the loop. Calling surfaceCreated by hand makes the screen act as
        // if its preview surface came up.
        for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            callback.surfaceCreated(holder);
        }
    }

    private Camera camera() {
        // Reads the private field named camera by reflection, so it depends on that field name
        // staying the same.
        return ReflectionHelpers.getField(activity.getCameraManager(), "camera");
    }

    private void showCode(String text) throws Exception {
        // Passes the text to the screen as a decoded code.
        Start.showCode(activity, text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the newest toast from its tv_toast view, and returns null if there is none.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    @Test
    public void scannedShopIsShownAndTheVisitSubmitted() throws Exception {
        assertEquals("示例路1号[121.4737,31.2304]", text(R.id.text_location));
        // Submitting is off until a shop has been found.
        assertFalse(activity.findViewById(R.id.text_submit).isEnabled());

        showCode("KP1001");
        Backend.await(() -> "示例便利店".equals(text(R.id.text_shop_name)));
        // Once a shop is shown, submitting is allowed.
        assertTrue(activity.findViewById(R.id.text_submit).isEnabled());

        activity.findViewById(R.id.text_submit).performClick();
        // A successful submit closes the screen and leaves a success toast.
        Backend.await(() -> activity.isFinishing());
        assertEquals("提交成功", lastToast());
    }

    @Test
    public void unknownCodeShowsServerMessageAndScanningGoesOn() throws Exception {
        showCode("NO-SUCH-SHOP");
        // The server's message for an unknown shop is shown as a toast, and submit stays disabled.
        Backend.await(() -> "未找到该店铺，请确认二维码".equals(lastToast()));
        assertFalse(activity.findViewById(R.id.text_submit).isEnabled());

        // Advances the main looper 800 ms, running tasks posted with delays up to that, before the
        // next code is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        showCode("KP1002");
        Backend.await(() -> "示例水果店".equals(text(R.id.text_shop_name)));
    }

    @Test
    public void flashlightTogglesTorchAndBackCancels() {
        // The camera parameters get a list of flash modes that includes torch before the
        // flashlight is toggled.
        camera().getParameters().set("flash-mode-values", "off,torch");
        activity.findViewById(R.id.capture_flashlight).performClick();
        // The first click turns the torch on and the second turns it off.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
        activity.findViewById(R.id.capture_flashlight).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());

        // The back key closes the screen with RESULT_CANCELED.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
