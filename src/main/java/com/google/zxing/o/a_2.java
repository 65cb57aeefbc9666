package com.google.zxing.o;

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
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.qrcode.decoder.Decoder;
import com.google.zxing.qrcode.decoder.QRCodeDecoderMetaData;
import com.google.zxing.qrcode.detector.Detector;

import java.util.List;
import java.util.Map;

public class a_2 implements Reader {
    private static final ResultPoint[] b = new ResultPoint[0];
    private final Decoder a = new Decoder();

    /**
     * Pure-barcode sampling assumes an unrotated square symbol whose black bounding box is exactly
     * the symbol, then reads one pixel per module.
     */
    private static BitMatrix c(BitMatrix image) throws NotFoundException {
        int[] leftTopBlack = image.getTopLeftOnBit();
        int[] rightBottomBlack = image.getBottomRightOnBit();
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
            if (right >= image.getWidth()) {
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
            BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);
            for (int y = 0; y < matrixHeight; y++) {
                int iOffset = ((int) (((float) y) * moduleSize)) + top;
                for (int x = 0; x < matrixWidth; x++) {
                    if (image.get(((int) (((float) x) * moduleSize)) + left, iOffset)) {
                        bits.set(x, y);
                    }
                }
            }
            return bits;
        }
    }

    // Walks the diagonal from the top-left black pixel until the fifth colour change
    private static float d(int[] leftTopBlack, BitMatrix image) throws NotFoundException {
        int height = image.getHeight();
        int width = image.getWidth();
        int x = leftTopBlack[0];
        int y = leftTopBlack[1];
        boolean inBlack = true;
        int transitions = 0;
        while (x < width && y < height) {
            if (inBlack != image.get(x, y)) {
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
    public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        return decode(image, null);
    }

    @Override
    public final Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException {
        DecoderResult decoderResult;
        ResultPoint[] points;
        // Without the PURE_BARCODE hint, the detector locates the symbol. With it, the whole image
        // is sampled directly and no result points are reported.
        if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            DetectorResult detectorResult = new Detector(image.getBlackMatrix()).detect(hints);
            decoderResult = this.a.decode(detectorResult.getBits(), hints);
            points = detectorResult.getPoints();
        } else {
            decoderResult = this.a.decode(c(image.getBlackMatrix()), hints);
            points = b;
        }
        // Metadata of this type is given the result points before they are stored in the result.
        if (decoderResult.getOther() instanceof QRCodeDecoderMetaData) {
            ((QRCodeDecoderMetaData) decoderResult.getOther()).applyMirroredCorrection(points);
        }
        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.QR_CODE);
        List<byte[]> byteSegments = decoderResult.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        // Structured-append sequence and parity are attached only when the decoder reports them.
        if (decoderResult.hasStructuredAppend()) {
            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE, decoderResult.getStructuredAppendSequenceNumber());
            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY, decoderResult.getStructuredAppendParity());
        }
        return result;
    }

    @Override
    public void reset() {
    }
}
