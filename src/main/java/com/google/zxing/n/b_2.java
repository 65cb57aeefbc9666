package com.google.zxing.n;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.d;
import com.google.zxing.f;
import com.google.zxing.g;
import com.google.zxing.h;
import com.google.zxing.pdf417.decoder.i;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class b_2 implements f {
    /**
     * Runs the detector and decodes each symbol it reports, returning one result per symbol in the
     * detector's order.
     */
    private static g[] c(com.google.zxing.b_2 image, Map<DecodeHintType, ?> hints, boolean multiple) throws NotFoundException, FormatException, ChecksumException {
        List<g> results = new ArrayList();
        com.google.zxing.n.d.b_2 detectorResult = com.google.zxing.n.d.a_2.b(image, hints, multiple);
        for (h[] points : detectorResult.b()) {
            // Corners 4 to 7 go to the decoder together with the smallest and largest codeword
            // width estimates.
            d decoderResult = i.i(detectorResult.a(), points[4], points[5], points[6], points[7], f(points), d(points));
            g result = new g(decoderResult.h(), decoderResult.e(), points, BarcodeFormat.PDF_417);
            result.h(ResultMetadataType.ERROR_CORRECTION_LEVEL, decoderResult.b());
            c_2 pdf417ResultMetadata = (c_2) decoderResult.d();
            if (pdf417ResultMetadata != null) {
                result.h(ResultMetadataType.PDF417_EXTRA_METADATA, pdf417ResultMetadata);
            }
            results.add(result);
        }
        return (g[]) results.toArray(new g[results.size()]);
    }

    // Largest horizontal distance between paired corner points; the inner pairs are scaled by 17/18
    private static int d(h[] points) {
        return Math.max(Math.max(e(points[0], points[4]), (e(points[6], points[2]) * 17) / 18), Math.max(e(points[1], points[5]), (e(points[7], points[3]) * 17) / 18));
    }

    /**
     * A missing corner gives 0, so it never raises the maximum.
     */
    private static int e(h p1, h p2) {
        if (p1 == null || p2 == null) {
            return 0;
        }
        return (int) Math.abs(p1.c() - p2.c());
    }

    // Smallest horizontal distance between paired corner points; the inner pairs are scaled by 17/18
    private static int f(h[] points) {
        return Math.min(Math.min(g(points[0], points[4]), (g(points[6], points[2]) * 17) / 18), Math.min(g(points[1], points[5]), (g(points[7], points[3]) * 17) / 18));
    }

    /**
     * Counterpart of e for the minimum: a missing corner gives Integer.MAX_VALUE instead of 0.
     */
    private static int g(h p1, h p2) {
        if (p1 == null || p2 == null) {
            return Integer.MAX_VALUE;
        }
        return (int) Math.abs(p1.c() - p2.c());
    }

    @Override
    public g a(com.google.zxing.b_2 image, Map<DecodeHintType, ?> hints) throws NotFoundException, FormatException, ChecksumException {
        g[] result = c(image, hints, false);
        // Only the first symbol is returned; an empty detection is reported as not found.
        if (result == null || result.length == 0 || result[0] == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        return result[0];
    }

    @Override
    public void b() {
    }
}
