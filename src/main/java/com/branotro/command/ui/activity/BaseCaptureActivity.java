/*
 * Runs a scanning screen that records a shop visit. It shows a camera preview with a moving scan
 * line, takes decoded text as the shop's identity code, looks the shop up, and lets the user
 * submit a visit with the address and photo passed in as addressJson. initData prepares the model,
 * address display, timer, beeper and camera permission. onResume creates a CameraManager and opens
 * it either at once or from surfaceCreated; initCamera then opens the driver, creates the
 * CaptureActivityHandler and computes framingRect, exposed through getFramingRect.
 * handleDecodeResult stores the code and calls loadShopInfo, whose callbacks show the shop, enable
 * submit and schedule restartPreview.
 */
package com.branotro.command.ui.activity;

import android.Manifest;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.google.zxing.Result;
import com.branotro.command.R;
import com.branotro.command.manager.ActivityManager;
import com.branotro.command.manager.interf.OnHttpCallback;
import com.branotro.command.module.http.params.VisitParams;
import com.branotro.command.module.http.response.BaseDataResponse;
import com.branotro.command.scanning.camera.CameraManager;
import com.branotro.command.scanning.utils.BeepManager;
import com.branotro.command.scanning.utils.CaptureActivityHandler;
import com.branotro.command.scanning.utils.InactivityTimer;
import com.branotro.command.ui.activity.base.BaseActivity;
import com.branotro.command.ui.activity.web.visit.VisitShopActivity_;
import com.branotro.command.ui.bean.AddressPhotoBean;
import com.branotro.command.ui.bean.ShopBean;
import com.branotro.command.ui.model.VisitModel;
import com.branotro.command.ui.view.dialog.AppDialogControl;
import com.branotro.command.ui.view.dialog.listener.OnBtnClick;
import com.branotro.command.util.DialogUtils;
import com.branotro.command.util.GsonUtils;
import com.branotro.command.util.ImageLoader;
import com.branotro.command.util.LogUtil;
import com.branotro.command.util.ToastUtils;
import com.branotro.command.util.UrlUtils;
import com.branotro.command.util.WindowUtils;

import java.io.IOException;

/**
 * Implements SurfaceHolder.Callback so opening the camera can wait until the preview surface
 * exists; hasSurface records whether it does.
 */
public class BaseCaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    private static final String TAG = BaseCaptureActivity.class.getSimpleName();

    SurfaceView surfaceView;

    ImageView scanLine;

    RelativeLayout scanFrameView;

    RelativeLayout contentLayout;

    ImageView photoView;

    TextView addressView;

    TextView submitButton;

    LinearLayout shopInfoLayout;

    TextView shopNameView;

    ImageView shopLogoView;

    /**
     * JSON for an AddressPhotoBean; when it is empty, addressPhoto stays null and submitVisit
     * stops with a toast.
     */
    String addressJson;

    private AddressPhotoBean addressPhoto;

    private VisitModel visitModel;

    /**
     * Text of the last non-empty decode; it is sent as the visit's identity code and used to look
     * up the shop.
     */
    private String identityCode;

    /**
     * Replaced with a new instance on every onResume while camera permission is granted and closed
     * in onPause; it is null until the first such onResume.
     */
    private CameraManager cameraManager;
    private CaptureActivityHandler captureHandler;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;

    /**
     * Null until calculateFramingRect completes inside initCamera.
     */
    private Rect framingRect = null;

    /**
     * True while the preview surface exists. onResume opens the camera directly when it is set and
     * otherwise waits for surfaceCreated; the permission callback also sets it before calling
     * onResume.
     */
    private boolean hasSurface = false;

    /**
     * Mirrors the last value passed to setTorch and starts false.
     */
    private boolean torchOn;

    /**
     * Sends identityCode with the address, coordinates and photo URL from addressPhoto. With no
     * addressPhoto it only shows a toast. On success it closes this screen and asks
     * ActivityManager to finish VisitShopActivity_ too; on error nothing is done here and false is
     * returned.
     */
    private void submitVisit() {
        VisitParams visitParams = new VisitParams();
        visitParams.setIdentityCode(identityCode);
        AddressPhotoBean addressPhotoBean = addressPhoto;
        if (addressPhotoBean == null) {
            ToastUtils.showShort("地址信息为空");
            return;
        }
        visitParams.setAddress(addressPhotoBean.getAddress());
        visitParams.setLatitude(addressPhoto.getLatitude());
        visitParams.setLongitude(addressPhoto.getLongitude());
        visitParams.setGroupPhotoUrl(addressPhoto.getUrl());
        visitModel.createVisitShop(visitParams, new OnHttpCallback<Object>() {
            @Override
            public void onSuccess(BaseDataResponse<Object> response) {
                ToastUtils.showShort("提交成功");
                finish();
                ActivityManager.getInstance().finishActivity(VisitShopActivity_.class);
            }

            @Override
            public boolean onError(BaseDataResponse<Object> response) {
                return false;
            }
        });
    }

    /**
     * Used when the camera cannot be opened; the dialog's button closes the activity because
     * scanning cannot go on.
     */
    private void showCameraWarning() {
        AppDialogControl.getInstance().showCameraWarnDialog(this, new OnBtnClick() {
            @Override
            public void onBtnClick() {
                finish();
            }
        });
    }

    /**
     * Looks up the shop for identityCode. An error, or a success that carries data, schedules
     * restartPreview so scanning resumes after 800 ms; a success without data schedules no
     * restart. The submit button is enabled here once a shop is shown.
     */
    private void loadShopInfo() {
        visitModel.getVisitShopInfo(identityCode, new OnHttpCallback<ShopBean>() {
            @Override
            public boolean onError(BaseDataResponse<ShopBean> response) {
                restartPreview();
                return false;
            }

            @Override
            public void onSuccess(BaseDataResponse<ShopBean> response) {
                if (response != null && response.data != null) {
                    shopInfoLayout.setVisibility(View.VISIBLE);
                    ShopBean shopBean = response.data;
                    shopNameView.setText(shopBean.getShopName());
                    ImageLoader.loadImage(BaseCaptureActivity.this, shopBean.getShopLogoUrl(), shopLogoView);
                    submitButton.setEnabled(true);
                    restartPreview();
                }
            }
        });
    }

    /**
     * A second call while the camera is already open returns early. Failures while opening show
     * the warning dialog instead of propagating.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            LogUtil.logChunked(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // onResume clears captureHandler, so a fresh handler is built after each pause and
            // resume.
            if (captureHandler == null) {
                captureHandler = new CaptureActivityHandler(this, cameraManager, 768);
            }
            calculateFramingRect();
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            showCameraWarning();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            showCameraWarning();
        }
    }

    /**
     * 计算扫描框对应的图像截取矩形
     */
    private void calculateFramingRect() {
        final int cameraHeight = cameraManager.getCameraResolution().y;
        final int cameraWidth = cameraManager.getCameraResolution().x;
        int[] location = new int[2];
        scanFrameView.getLocationInWindow(location);
        // getLocationInWindow counts the status bar, so its height is subtracted to measure from
        // the top of the content area.
        int scanFrameY0 = location[1] - WindowUtils.getStatusBarHeight(this);
        int scanFrameWidth = scanFrameView.getWidth();
        int scanFrameHeight = scanFrameView.getHeight();
        int contentWidth = contentLayout.getWidth();
        int contentHeight = contentLayout.getHeight();
        int widthDiff = contentWidth - scanFrameWidth;
        // Example: camera 1920x1080, content 1080x1800, frame 800x800 at y0 = 400. Then widthDiff
        // = 280, top = 260*1920/1800 = 277, height = 1080*1920/1800 = 1152, width = 1080. Views
        // must already be laid out. A zero content size throws ArithmeticException, which
        // initCamera handles as a camera error.
        int scanTop = (scanFrameY0 - widthDiff / 2) * cameraWidth / contentHeight;
        int scanWidth = cameraHeight * contentWidth / contentWidth;
        // Vertical screen distances are scaled by cameraWidth / contentHeight, so the screen's
        // vertical axis maps onto the camera image's x axis. The band grows by widthDiff/2 above
        // and below the frame; for a square frame its height equals the content width.
        int scanHeight = (scanFrameHeight + widthDiff) * cameraWidth / contentHeight;
        framingRect = new Rect(0, scanTop, scanWidth + 0, scanHeight + scanTop);
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public Rect getFramingRect() {
        return framingRect;
    }

    /**
     * Returns the decode handler, or null before initCamera and after onPause.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    /**
     * Each decode resets the inactivity timer and beeps. Only non-empty text replaces identityCode
     * and starts the shop lookup; empty text schedules no preview restart here, and the bundle is
     * not read.
     */
    public void handleDecodeResult(Result rawResult, Bundle bundle) {
        inactivityTimer.onActivity();
        beepManager.playBeep();
        String code = rawResult.getText();
        if (!TextUtils.isEmpty(code)) {
            identityCode = code;
            loadShopInfo();
        }
    }

    /**
     * inactivityTimer and beepManager are created here and used without null checks in onResume,
     * onPause and onDestroy, so this must run before those.
     */
    void initData() {
        visitModel = new VisitModel(this);
        if (!TextUtils.isEmpty(addressJson)) {
            addressPhoto = GsonUtils.fromJson(addressJson, AddressPhotoBean.class);
            ImageLoader.loadImage(this, addressPhoto.getUrl(), photoView);
            // Shows the address followed by its coordinates in brackets, longitude first, e.g.
            // longitude 120.5 and latitude 30.2 give the address then [120.5,30.2].
            addressView.setText(UrlUtils.concat(addressPhoto.getAddress(), "[", String.valueOf(addressPhoto.getLongitude()), ",",
                    String.valueOf(addressPhoto.getLatitude()), "]"));
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        // Moves the scan line from its start to 90% of the parent's height over 1500 ms, then
        // jumps back and repeats without end.
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(1500);
        animation.setRepeatCount(TranslateAnimation.INFINITE);
        animation.setRepeatMode(TranslateAnimation.RESTART);
        scanLine.startAnimation(animation);
        /*
         * 申请相机权限
         */
        if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            DialogUtils.showHint(this, "相机权限使用说明:\n用于扫描，拍照等场景");
            PermissionUtils cameraPermission = PermissionUtils.permission(Manifest.permission.CAMERA);
            cameraPermission.callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    // Set before calling onResume so that it opens the camera on the existing
                    // holder at once instead of waiting for surfaceCreated.
                    hasSurface = true;
                    DialogUtils.dismissHint();
                    onResume();
                }

                @Override
                public void onDenied() {
                    // On denial the camera is never opened, since onResume and onPause skip all
                    // camera work without the permission.
                    DialogUtils.dismissHint();
                    ToastUtils.showResId(R.string.permission_camera_hint);
                }
            });
            cameraPermission.request();
        }
    }

    void toggleTorch() {
        if (torchOn) {
            cameraManager.setTorch(false);
            torchOn = false;
        } else {
            cameraManager.setTorch(true);
            torchOn = true;
        }
    }

    void onSubmitClick() {
        submitVisit();
    }

    /**
     * Posts R.id.restart_preview to the handler 800 ms later; does nothing while no handler
     * exists, such as after onPause.
     */
    public void restartPreview() {
        if (captureHandler != null) {
            captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, 800);
        }
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back returns RESULT_CANCELED to the caller before closing.
            setResult(RESULT_CANCELED);
            finish();
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_FOCUS) || (keyCode == KeyEvent.KEYCODE_CAMERA)) {
            // Consume focus and camera keys
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Uses the same permission guard as onResume, the only place cameraManager is created.
        if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            if (captureHandler != null) {
                // The handler is stopped before the camera driver closes; nulling it makes
                // restartPreview a no-op until the next initCamera.
                captureHandler.quitSynchronously();
                captureHandler = null;
            }
            inactivityTimer.onPause();
            beepManager.close();
            cameraManager.closeDriver();
            // Without a surface, onResume registered this callback; it is removed so a surface
            // created while paused does not open the camera.
            if (!hasSurface) {
                SurfaceHolder surfaceHolder = surfaceView.getHolder();
                surfaceHolder.removeCallback(this);
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            // A new manager for each resume, paired with closeDriver in onPause.
            cameraManager = new CameraManager(getApplication());
            captureHandler = null;
            inactivityTimer.onResume();
            if (hasSurface) {
                SurfaceHolder surfaceHolder = surfaceView.getHolder();
                initCamera(surfaceHolder);
            } else {
                SurfaceHolder surfaceHolder = surfaceView.getHolder();
                surfaceHolder.addCallback(this);
            }
        }
    }

    @Override
    protected void onStop() {
        if (isFinishing()) {
            inactivityTimer.shutdown();
        }
        super.onStop();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged; initCamera then throws IllegalStateException.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The flag keeps initCamera from running twice for the same surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for surfaceCreated again.
        hasSurface = false;
    }
}
