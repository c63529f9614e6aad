package com.solmevo.apan.infrastracture.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

public class QrCodeUtil {
    public static Bitmap createQrBitmap(String data) throws b.d.c.u {
        Bitmap bmp = null;
        if(data == null){
            return null;
        }else {
            // Create QR bit matrix
            b.d.c.w.b_2 matrix;
            try {
                b.d.c.k writer = new b.d.c.k();
                matrix = writer.a(data, b.d.c.a_2.QR_CODE, 500, 500, null);
            } catch (IllegalArgumentException e) {
                return null;
            }

            int width = matrix.f();
            int height = matrix.d();

            // Convert bit matrix to int array
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = matrix.b(x, y) ? Color.BLACK : Color.WHITE;
                }
            }

            // Create bitmap from int array
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bmp.setPixels(pixels, 0, 500, 0, 0, width, height);
        }
        return bmp;
    }
}
