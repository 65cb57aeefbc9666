package com.branotro.command.scanning.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.branotro.command.R;
import com.branotro.command.scanning.camera.CameraManager;
import com.branotro.command.ui.activity.BaseCaptureActivity;
import com.google.zxing.Result;

/**
 * Runs on the main thread for one resume of the scan screen: starts the preview, hands preview
 * frames to a decode thread one at a time and passes a found code to the activity. After a found
 * code no frame is requested until R.id.restart_preview arrives.
 */
public final class CaptureActivityHandler extends Handler {

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    private final BaseCaptureActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final DecodeHandler decodeHandler;
    private State state;

    /**
     * @param decodeMode the code kinds to read, see DecodeHandler
     */
    public CaptureActivityHandler(BaseCaptureActivity activity, CameraManager cameraManager, int decodeMode) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new DecodeHandler(decodeThread.getLooper(), activity, decodeMode);
        // Starts as SUCCESS so restartPreviewAndDecode below passes its check and asks for the
        // first frame.
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            // No new frame is requested here; scanning resumes only when R.id.restart_preview
            // arrives.
            state = State.SUCCESS;
            activity.handleDecodeResult((Result) message.obj, message.getData());
        } else if (message.what == R.id.decode_failed) {
            // Nothing found in this frame: try the next one.
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        // The preview is stopped first so no new frame reaches the decode thread while it quits.
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            // Wait at most half a second for a frame being decoded.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Drops results the decode thread posted before quitting, so none is handled after this
        // call.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
        removeMessages(R.id.restart_preview);
    }

    private void restartPreviewAndDecode() {
        // A frame is requested only after a success or at start. While in PREVIEW a frame is
        // already on its way, and DONE stays stopped.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
        }
    }
}
