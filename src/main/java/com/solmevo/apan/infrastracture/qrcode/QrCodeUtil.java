/*
 * Renders a string as a QR code bitmap. ZXing encodes the text into a bit matrix requested at 500
 * by 500 pixels, and each set module becomes a black pixel and each clear one white. The pixel
 * array is then copied into an ARGB_8888 Bitmap. Null data, or contents that ZXing rejects with
 * IllegalArgumentException, yield null, while a WriterException passes to the caller.
 */
package com.solmevo.apan.infrastracture.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

public class QrCodeUtil {
    public static Bitmap createQrBitmap(String data) throws com.google.zxing.WriterException {
        Bitmap bmp = null;
        if(data == null){
            return null;
        }else {
            // Create QR bit matrix
            com.google.zxing.common.BitMatrix matrix;
            try {
                com.google.zxing.MultiFormatWriter writer = new com.google.zxing.MultiFormatWriter();
                // Null hints leave ZXing's default error correction and margin in effect.
                matrix = writer.encode(data, com.google.zxing.BarcodeFormat.QR_CODE, 500, 500, null);
            } catch (IllegalArgumentException e) {
                return null;
            }

            int width = matrix.getWidth();
            int height = matrix.getHeight();

            // Convert bit matrix to int array
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                // Pixels are stored row by row, so (x, y) sits at y * width + x, for example (3,
                // 2) at index 1003 when width is 500.
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }

            // Create bitmap from int array
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // A stride of 500 tells setPixels that each row in the array holds 500 entries, the
            // requested width.
            bmp.setPixels(pixels, 0, 500, 0, 0, width, height);
        }
        return bmp;
    }
}
