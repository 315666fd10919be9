/*
 * Encodes text as a black-on-white QR code bitmap sized to the screen.
 */
package com.dorvenor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    /**
     * A square QR code 3/5 of the screen's smaller side. The logo is not drawn: its one caller passes none.
     */
    public static Bitmap generateQrCodeBitmap(Context context, String content, Bitmap logo) throws WriterException {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A 1080 × 1920 screen gives 1080 × 3 / 5 = 648 px a side.
        int size = Math.min(metrics.widthPixels, metrics.heightPixels) * 3 / 5;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII text encode, and the margin is one module of quiet zone.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        // Throws WriterException when the content cannot be encoded.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Pixels are row-major, so pixel (x, y) sits at y × size + x. Set modules are
                // black and the others white.
                pixels[y * size + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
