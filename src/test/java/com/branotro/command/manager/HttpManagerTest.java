package com.branotro.command.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.branotro.command.Backend;
import com.branotro.command.R;
import com.branotro.command.manager.interf.OnHttpCallback;
import com.branotro.command.module.http.params.BaseParams;
import com.branotro.command.module.http.response.BaseDataResponse;
import com.branotro.command.ui.activity.base.ActivityHost;
import com.branotro.command.ui.activity.user.LoginActivity_;
import com.branotro.command.ui.bean.UserInfo;
import com.branotro.command.ui.bean.VersionInfoBean;
import com.branotro.command.ui.model.CommonModel;
import com.branotro.command.ui.model.UserModel;
import com.branotro.command.ui.view.dialog.AppDialogControl;
import com.branotro.command.util.SessionManager;
import com.branotro.command.util.UrlUtils;
import com.branotro.command.utils.PasswordUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * HttpManager's dispatch of every outcome of a real request to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    /**
     * Opened fresh for every test; the outdated-token test also checks that this screen ends up
     * finishing.
     */
    private ActivityController<ActivityHost> screen;

    /** What reached the callback: the response and whether it came through onSuccess or onError. */
    private BaseDataResponse<?> result;
    /**
     * JUnit builds a new test instance for each method, so both fields start as null and false in
     * every test. Before a further request within one test, result is set back to null by hand.
     */
    private boolean succeeded;

    /** versionCode must be a number; the stand-in fails with HTTP 500 on anything else. */
    private static class BadVersionParams extends BaseParams {
        /**
         * Also sent to the empty-body server later on, which ignores the request body altogether.
         */
        final String versionCode = "not-a-number";
    }

    @BeforeClass
    public static void startBackend() {
        // Started once per class because every test here sends real requests to it.
        Backend.start();
    }

    @Before
    public void openScreen() {
        // setup() runs create, start and resume, so the screen is in the foreground like a real
        // one.
        screen = Robolectric.buildActivity(ActivityHost.class).setup();
    }

    @After
    public void closeScreen() {
        // Destroys the screen so the next test's screen is the only one left open.
        screen.pause().stop().destroy();
    }

    private String lastToastText() {
        Toast toast = ShadowToast.getLatestToast();
        // The app's toasts carry a custom view, so the text is read from its tv_toast child; this
        // returns null when no toast was shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    @Test
    public void otherCodeShowsItsMessageUnlessOnErrorHandlesIt() {
        // A wrong password returns business code 1; because onError returns false, HttpManager
        // falls back to showing the response's msg as a toast.
        UserModel.login("13800000002", PasswordUtils.encrypt("not-the-password"), new OnHttpCallback<UserInfo>() {
            @Override
            public void onSuccess(BaseDataResponse<UserInfo> response) {
                succeeded = true;
            }

            @Override
            public boolean onError(BaseDataResponse<UserInfo> response) {
                result = response;
                return false;
            }
        });
        Backend.await(() -> result != null);
        assertFalse(succeeded);
        assertEquals(1, result.code);
        assertEquals(result.msg, lastToastText());

        // Clears the earlier result and toast so the second request is judged on its own.
        result = null;
        ShadowToast.reset();
        UserModel.login("13800000002", PasswordUtils.encrypt("not-the-password"), new OnHttpCallback<UserInfo>() {
            @Override
            public void onSuccess(BaseDataResponse<UserInfo> response) {
                succeeded = true;
            }

            @Override
            public boolean onError(BaseDataResponse<UserInfo> response) {
                result = response;
                // Returning true marks the error as handled by the caller, so no toast may appear.
                return true;
            }
        });
        Backend.await(() -> result != null);
        // Checked right after the callback ran, since HttpManager decides on the toast from
        // onError's return value.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void outdatedTokenSkipsOnErrorAndItsDialogLogsOut() {
        SessionManager.getInstance().setAuthorization("stale-token");
        // An array so the anonymous callback can write to it.
        final boolean[] onErrorCalled = {false};
        CommonModel.getBusinessList(new OnHttpCallback<List<Object>>() {
            @Override
            public void onSuccess(BaseDataResponse<List<Object>> response) {
                succeeded = true;
            }

            @Override
            public boolean onError(BaseDataResponse<List<Object>> response) {
                onErrorCalled[0] = true;
                return true;
            }
        });
        // Waits on the offline dialog's flag instead of on a callback, because neither callback
        // runs for this outcome.
        Backend.await(() -> AppDialogControl.getInstance().isCrushOfflineShow());
        assertFalse(succeeded);
        // onError is skipped even though it would have handled the error by returning true.
        assertFalse(onErrorCalled[0]);

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's left button logs out: it closes the dialog, finishes the current screen and
        // starts the login screen.
        dialog.findViewById(R.id.tv_dialog_left).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(screen.get().isFinishing());
        Intent next = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void serverErrorBecomes47AndUnreadableReplyBecomes48() throws Exception {
        // Shared by the first and the third request; both record their result through it.
        OnHttpCallback<VersionInfoBean> versionCallback = new OnHttpCallback<VersionInfoBean>() {
            @Override
            public void onSuccess(BaseDataResponse<VersionInfoBean> response) {
                succeeded = true;
            }

            @Override
            public boolean onError(BaseDataResponse<VersionInfoBean> response) {
                result = response;
                return false;
            }
        };
        HttpManager.getInstance().requestPost(UrlUtils.API_HOST + "command/app/update/url/get", new BadVersionParams(),
                screen.get(), versionCallback);
        Backend.await(() -> result != null);
        assertEquals(47, result.code);
        assertEquals(screen.get().getString(R.string.hint_http_error_server), lastToastText());

        // The key reply's data is an object, which cannot be read as the list this caller expects.
        result = null;
        // The reply's data is an object, but this callback expects a list, so it fails to parse
        // and arrives as code 48 with the JSON-error hint.
        UserModel.getPasswordKey("", "", new OnHttpCallback<List<Map<String, String>>>() {
            @Override
            public void onSuccess(BaseDataResponse<List<Map<String, String>>> response) {
                succeeded = true;
            }

            @Override
            public boolean onError(BaseDataResponse<List<Map<String, String>>> response) {
                result = response;
                return false;
            }
        });
        Backend.await(() -> result != null);
        assertFalse(succeeded);
        assertEquals(48, result.code);
        assertEquals(screen.get().getString(R.string.hint_http_error_json), lastToastText());

        // A success status with an empty body is unreadable too.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            // A length of -1 sends status 200 with no body at all.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        result = null;
        HttpManager.getInstance().requestPost("http://127.0.0.1:" + empty.getAddress().getPort() + "/", new BadVersionParams(),
                screen.get(), versionCallback);
        Backend.await(() -> result != null);
        // Stopped with no delay once the reply has been handled.
        empty.stop(0);
        assertFalse(succeeded);
        // An empty body ends in the same code 48 as a body of the wrong shape.
        assertEquals(48, result.code);
    }
}
