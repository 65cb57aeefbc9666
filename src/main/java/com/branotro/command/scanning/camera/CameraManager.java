/*
 * Owns the one Camera used for scanning, and its calls must come in order: openDriver first, then
 * startPreview, and only while previewing does requestPreviewFrame deliver anything. Each request
 * delivers at most one frame, through the shared PreviewCallback. The synchronized methods guard
 * camera and previewing with the instance lock, while getCameraResolution and the frame callback
 * read cameraResolution without it. closeDriver stops the preview first, which also clears any
 * pending frame handler, and only then releases the camera.
 */
package com.branotro.command.scanning.camera;

import android.app.Application;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera on the scan screen's SurfaceHolder, runs its preview and hands single
 * NV21 preview frames to a handler on request.
 */
public final class CameraManager {

    /**
     * Used only to read the screen's display metrics when picking a preview size.
     */
    private final Application context;
    /**
     * One callback object is reused for every frame request; it holds the handler and message code
     * of the request that is still pending.
     */
    private final PreviewCallback previewCallback = new PreviewCallback();
    private Camera camera;
    /**
     * Null until the first openDriver completes; afterwards it holds the preview size the camera
     * reports in landscape, which closeDriver leaves unchanged.
     */
    private Point cameraResolution;
    /**
     * True between startPreview and stopPreview. It keeps the preview from being started or
     * stopped twice and refuses frame requests while stopped.
     */
    private boolean previewing;

    public CameraManager(Application context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // Camera.open() with no argument returns null when the device has no back-facing camera;
        // that case is turned into an IOException.
        Camera theCamera = Camera.open();
        if (theCamera == null) {
            throw new IOException("Camera.open() failed");
        }
        // camera is assigned before the display and parameters are set, so if setPreviewDisplay
        // throws, the camera is already recorded and closeDriver can still release it.
        camera = theCamera;
        theCamera.setPreviewDisplay(holder);
        // The screen is portrait and the camera sensor landscape.
        theCamera.setDisplayOrientation(90);
        Camera.Parameters parameters = theCamera.getParameters();
        // When the device offers no size list, this is null and the preview keeps the device's
        // default size.
        Camera.Size size = findPreviewSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous-picture focus is set only when the device lists it; otherwise the default
        // focus mode stays.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        theCamera.setParameters(parameters);
        // The size is read back from the camera rather than taken from size, so it reflects
        // whatever is in effect, including the default when no size was chosen.
        Camera.Size previewSize = theCamera.getParameters().getPreviewSize();
        cameraResolution = new Point(previewSize.width, previewSize.height);
    }

    /**
     * The preview size whose shape is closest to the screen's (taken landscape), the larger one on
     * a tie, so that the preview fills the screen the way the scan frame is mapped onto it.
     */
    private Camera.Size findPreviewSize(List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The long side over the short side, so the ratio does not depend on screen orientation; a
        // 1080x1920 screen gives 1.777.
        float screenRatio = (float) Math.max(metrics.widthPixels, metrics.heightPixels)
                / Math.min(metrics.widthPixels, metrics.heightPixels);
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Camera sizes are compared as width over height in landscape; for example, 1280x720
            // gives 1.777 and differs from that screen by 0.
            float diff = Math.abs((float) size.width / size.height - screenRatio);
            // For any finite ratio the first size wins the strict test, so best is set before a
            // tie reads its width. Example: 1280x720 and 1920x1080 both differ by 0, and the tie
            // goes to 1920x1080 by area.
            if (diff < bestDiff || (diff == bestDiff && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        // Null when the list is empty.
        return best;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // Stopping first also clears any pending frame handler, so no frame message follows
            // the release.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Calling this twice, or before openDriver, has no effect.
     */
    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            // Clearing the handler means a frame callback that arrives after the stop posts
            // nothing.
            previewCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * Preview size in the camera's (landscape) orientation.
     */
    public Point getCameraResolution() {
        // Not synchronized; returns null before the first openDriver.
        return cameraResolution;
    }

    public synchronized void setTorch(boolean newSetting) {
        if (camera == null) {
            return;
        }
        String mode = newSetting ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        // If the device reports no flash modes, or a list without the wanted mode, the call does
        // nothing.
        if (flashModes != null && flashModes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /**
     * The next preview frame goes to handler as message (arg1 width, arg2 height, obj the NV21
     * bytes).
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        // With no camera, or with the preview stopped, the request is dropped and no message is
        // ever sent back, so a caller waiting for the frame gets nothing.
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, message);
            // A one-shot callback fires once and is then removed, so each frame needs a new
            // request.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    private final class PreviewCallback implements Camera.PreviewCallback {
        private Handler previewHandler;
        private int previewMessage;

        void setHandler(Handler previewHandler, int previewMessage) {
            this.previewHandler = previewHandler;
            this.previewMessage = previewMessage;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // The handler is copied to a local so the null check and the send use the same
            // handler, even if setHandler runs on another thread.
            Handler thePreviewHandler = previewHandler;
            if (thePreviewHandler != null && cameraResolution != null) {
                // arg1 and arg2 carry the landscape width and height, for example 1920 and 1080,
                // which the receiver needs to lay out the NV21 bytes.
                thePreviewHandler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                // Clearing the handler makes any repeat callback deliver nothing until setHandler
                // runs again.
                previewHandler = null;
            }
        }
    }
}
