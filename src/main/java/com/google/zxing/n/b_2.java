package com.google.zxing.n;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.pdf417.PDF417ResultMetadata;
import com.google.zxing.pdf417.decoder.PDF417ScanningDecoder;
import com.google.zxing.pdf417.detector.Detector;
import com.google.zxing.pdf417.detector.PDF417DetectorResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class b_2 implements Reader {
    /**
     * Runs the detector and decodes each symbol it reports, returning one result per symbol in the
     * detector's order.
     */
    private static Result[] c(BinaryBitmap image, Map<DecodeHintType, ?> hints, boolean multiple) throws NotFoundException, FormatException, ChecksumException {
        List<Result> results = new ArrayList();
        PDF417DetectorResult detectorResult = Detector.detect(image, hints, multiple);
        for (ResultPoint[] points : detectorResult.getPoints()) {
            // Corners 4 to 7 go to the decoder together with the smallest and largest codeword
            // width estimates.
            DecoderResult decoderResult = PDF417ScanningDecoder.decode(detectorResult.getBits(), points[4], points[5], points[6], points[7], f(points), d(points));
            Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.PDF_417);
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, decoderResult.getECLevel());
            PDF417ResultMetadata pdf417ResultMetadata = (PDF417ResultMetadata) decoderResult.getOther();
            if (pdf417ResultMetadata != null) {
                result.putMetadata(ResultMetadataType.PDF417_EXTRA_METADATA, pdf417ResultMetadata);
            }
            results.add(result);
        }
        return (Result[]) results.toArray(new Result[results.size()]);
    }

    // Largest horizontal distance between paired corner points; the inner pairs are scaled by 17/18
    private static int d(ResultPoint[] points) {
        return Math.max(Math.max(e(points[0], points[4]), (e(points[6], points[2]) * 17) / 18), Math.max(e(points[1], points[5]), (e(points[7], points[3]) * 17) / 18));
    }

    /**
     * A missing corner gives 0, so it never raises the maximum.
     */
    private static int e(ResultPoint p1, ResultPoint p2) {
        if (p1 == null || p2 == null) {
            return 0;
        }
        return (int) Math.abs(p1.getX() - p2.getX());
    }

    // Smallest horizontal distance between paired corner points; the inner pairs are scaled by 17/18
    private static int f(ResultPoint[] points) {
        return Math.min(Math.min(g(points[0], points[4]), (g(points[6], points[2]) * 17) / 18), Math.min(g(points[1], points[5]), (g(points[7], points[3]) * 17) / 18));
    }

    /**
     * Counterpart of e for the minimum: a missing corner gives Integer.MAX_VALUE instead of 0.
     */
    private static int g(ResultPoint p1, ResultPoint p2) {
        if (p1 == null || p2 == null) {
            return Integer.MAX_VALUE;
        }
        return (int) Math.abs(p1.getX() - p2.getX());
    }

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, FormatException, ChecksumException {
        Result[] result = c(image, hints, false);
        // Only the first symbol is returned; an empty detection is reported as not found.
        if (result == null || result.length == 0 || result[0] == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        return result[0];
    }

    @Override
    public void reset() {
    }
}
