/*
 * Blurs a bitmap by averaging each channel over the clamped square around each pixel. Every pixel
 * reads all pixels of its window, so the cost grows with width times height times (2 * radius + 1)
 * squared.
 */
package com.prinero.auvilink.utils;

import android.graphics.Bitmap;

/**
 * Box blur over ARGB pixels: each pixel becomes the mean of the square of side 2 * radius + 1 around
 * it (edges clamped).
 */
public class FastBlur {

    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // The input is changed in place only when the caller allows it and it is mutable;
        // otherwise a mutable copy is blurred.
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
        if (radius < 1) {
            // A radius below 1 returns the bitmap, possibly the copy, with its pixels unchanged.
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        // Results go to a separate array, so averages are always taken from the unblurred pixels.
        int[] out = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int yy = Math.max(0, y - radius); yy <= Math.min(h - 1, y + radius); yy++) {
                    for (int xx = Math.max(0, x - radius); xx <= Math.min(w - 1, x + radius); xx++, n++) {
                        int p = pix[yy * w + xx];
                        // The unsigned shift keeps the alpha byte positive; a signed shift would
                        // make alpha 255 read as -1.
                        a += p >>> 24;
                        r += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                    }
                }
                // n is the clamped window's size: with radius 2, a corner pixel averages 9 pixels
                // and an interior one 25. The division truncates.
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        bitmap.setPixels(out, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
