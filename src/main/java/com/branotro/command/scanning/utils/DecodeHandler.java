package com.branotro.command.scanning.utils;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.branotro.command.R;
import com.branotro.command.ui.activity.BaseCaptureActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes preview frames on the decode thread and answers the activity's handler with
 * R.id.decode_succeeded (obj the Result) or R.id.decode_failed.
 */
final class DecodeHandler extends Handler {

    /**
     * decodeMode bit for QR codes; 768 (0x300) asks for one-dimensional codes (0x100) and QR codes.
     * Only QR codes are read.
     */
    private static final int QRCODE_MODE = 0x200;

    private final BaseCaptureActivity activity;
    private final QRCodeReader qrCodeReader;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    DecodeHandler(Looper looper, BaseCaptureActivity activity, int decodeMode) {
        super(looper);
        this.activity = activity;
        // Without the QR bit no reader exists and every frame answers decode_failed.
        this.qrCodeReader = (decodeMode & QRCODE_MODE) != 0 ? new QRCodeReader() : null;
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        }
    }

    /**
     * The frame is landscape NV21; its luminance plane is turned to portrait, the way the scan
     * frame rectangle (getFramingRect) is measured, and only that rectangle is read.
     */
    private void decode(byte[] data, int width, int height) {
        // Rotates the luminance plane 90 degrees clockwise: pixel (x, y) goes to row x, column
        // height - 1 - y. Only the first width*height bytes of the NV21 data are read. Example:
        // for 640x480, pixel (0,0) lands at index 479, the end of the first rotated row.
        byte[] rotatedData = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotatedData[x * height + height - y - 1] = data[x + y * width];
            }
        }
        int rotatedWidth = height;
        int rotatedHeight = width;
        Result rawResult = null;
        Rect framingRect = activity.getFramingRect();
        // Copied because intersect changes the rectangle it is called on.
        Rect rect = framingRect == null ? null : new Rect(framingRect);
        // intersect clips the rect to the rotated image and returns false when they do not
        // overlap; then nothing is read and decode_failed is sent.
        if (qrCodeReader != null && rect != null && rect.intersect(0, 0, rotatedWidth, rotatedHeight)) {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotatedData, rotatedWidth, rotatedHeight,
                    rect.left, rect.top, rect.width(), rect.height(), false);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                rawResult = qrCodeReader.decode(bitmap, hints);
            } catch (ReaderException re) {
                // continue
            } finally {
                // Reader state is cleared between frames after a success and after a failure
                // alike.
                qrCodeReader.reset();
            }
        }
        Handler handler = activity.getHandler();
        // With no handler the result is dropped and no further frame is requested.
        if (handler != null) {
            if (rawResult != null) {
                Message.obtain(handler, R.id.decode_succeeded, rawResult).sendToTarget();
            } else {
                Message.obtain(handler, R.id.decode_failed).sendToTarget();
            }
        }
    }
}
