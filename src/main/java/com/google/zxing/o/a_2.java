package com.google.zxing.o;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.b_2;
import com.google.zxing.f;
import com.google.zxing.g;
import com.google.zxing.h;
import com.google.zxing.qrcode.decoder.d;
import com.google.zxing.qrcode.detector.c_2;

import java.util.List;
import java.util.Map;

public class a_2 implements f {
    private static final h[] b = new h[0];
    private final d a = new d();

    /**
     * Pure-barcode sampling assumes an unrotated square symbol whose black bounding box is exactly
     * the symbol, then reads one pixel per module.
     */
    private static b_2 c(b_2 image) throws NotFoundException {
        int[] leftTopBlack = image.i();
        int[] rightBottomBlack = image.e();
        if (leftTopBlack == null || rightBottomBlack == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        float moduleSize = d(leftTopBlack, image);
        int top = leftTopBlack[1];
        int bottom = rightBottomBlack[1];
        int left = leftTopBlack[0];
        int right = rightBottomBlack[0];
        if (left >= right || top >= bottom) {
            throw NotFoundException.getNotFoundInstance();
        }
        int matrixHeight;
        int matrixWidth;
        int height = bottom - top;
        // A non-square box is squared to its height, and it fails if the widened box passes the
        // image's right edge.
        if (height != right - left) {
            // Force a square region
            right = left + height;
            if (right >= image.j()) {
                throw NotFoundException.getNotFoundInstance();
            }
        }
        // For example, a box from 0 to 104 is 105 pixels wide, and with a module size of 5 that
        // gives 21 modules.
        matrixWidth = Math.round(((float) ((right - left) + 1)) / moduleSize);
        matrixHeight = Math.round(((float) (height + 1)) / moduleSize);
        if (matrixWidth <= 0 || matrixHeight <= 0) {
            throw NotFoundException.getNotFoundInstance();
        } else if (matrixHeight != matrixWidth) {
            throw NotFoundException.getNotFoundInstance();
        } else {
            // Sample from the middle of each module
            int nudge = (int) (moduleSize / 2.0f);
            top += nudge;
            left += nudge;
            // The last sample is left + (n-1)*moduleSize. After nudging, it may fall past right,
            // so the grid is shifted back.
            int nudgedTooFarRight = (left + ((int) (((float) (matrixWidth - 1)) * moduleSize))) - right;
            if (nudgedTooFarRight > 0) {
                // A shift larger than the nudge would put samples left of the box, so the symbol
                // is rejected.
                if (nudgedTooFarRight > nudge) {
                    throw NotFoundException.getNotFoundInstance();
                }
                left -= nudgedTooFarRight;
            }
            int nudgedTooFarDown = (top + ((int) (((float) (matrixHeight - 1)) * moduleSize))) - bottom;
            if (nudgedTooFarDown > 0) {
                if (nudgedTooFarDown > nudge) {
                    throw NotFoundException.getNotFoundInstance();
                }
                top -= nudgedTooFarDown;
            }
            b_2 bits = new b_2(matrixWidth, matrixHeight);
            for (int y = 0; y < matrixHeight; y++) {
                int iOffset = ((int) (((float) y) * moduleSize)) + top;
                for (int x = 0; x < matrixWidth; x++) {
                    if (image.d(((int) (((float) x) * moduleSize)) + left, iOffset)) {
                        bits.l(x, y);
                    }
                }
            }
            return bits;
        }
    }

    // Walks the diagonal from the top-left black pixel until the fifth colour change
    private static float d(int[] leftTopBlack, b_2 image) throws NotFoundException {
        int height = image.g();
        int width = image.j();
        int x = leftTopBlack[0];
        int y = leftTopBlack[1];
        boolean inBlack = true;
        int transitions = 0;
        while (x < width && y < height) {
            if (inBlack != image.d(x, y)) {
                transitions++;
                if (transitions == 5) {
                    break;
                }
                inBlack = !inBlack;
            }
            x++;
            y++;
        }
        // Reaching the image edge before the fifth change means no finder pattern was found here.
        if (x == width || y == height) {
            throw NotFoundException.getNotFoundInstance();
        }
        return ((float) (x - leftTopBlack[0])) / 7.0f;
    }

    @Override
    public final g a(com.google.zxing.b_2 image, Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException {
        com.google.zxing.common.d decoderResult;
        h[] points;
        // Without the PURE_BARCODE hint, the detector locates the symbol. With it, the whole image
        // is sampled directly and no result points are reported.
        if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            com.google.zxing.common.f detectorResult = new c_2(image.a()).e(hints);
            decoderResult = this.a.b(detectorResult.a(), hints);
            points = detectorResult.b();
        } else {
            decoderResult = this.a.b(c(image.a()), hints);
            points = b;
        }
        // Metadata of this type is given the result points before they are stored in the result.
        if (decoderResult.d() instanceof com.google.zxing.qrcode.decoder.f) {
            ((com.google.zxing.qrcode.decoder.f) decoderResult.d()).a(points);
        }
        g result = new g(decoderResult.h(), decoderResult.e(), points, BarcodeFormat.QR_CODE);
        List<byte[]> byteSegments = decoderResult.a();
        if (byteSegments != null) {
            result.h(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.b();
        if (ecLevel != null) {
            result.h(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        // Structured-append sequence and parity are attached only when the decoder reports them.
        if (decoderResult.i()) {
            result.h(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE, decoderResult.g());
            result.h(ResultMetadataType.STRUCTURED_APPEND_PARITY, decoderResult.f());
        }
        return result;
    }

    @Override
    public void b() {
    }
}
