package com.prinero.auvilink.view.zxing.decoding;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;

/**
 * Luminance of a Bitmap's pixels, for decoding a picture from the gallery. RGBLuminanceSource is
 * final in zxing 3.3.3, so this class wraps one.
 */
public final class BitmapLuminanceSource extends LuminanceSource {

	private final RGBLuminanceSource source;

	public BitmapLuminanceSource(Bitmap bitmap) {
		super(bitmap.getWidth(), bitmap.getHeight());
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		return source.getRow(y, row);
	}

	@Override
	public byte[] getMatrix() {
		return source.getMatrix();
	}
}
