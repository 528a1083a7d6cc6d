/*
 * Encodes text as a square black-and-white QR bitmap of the given pixel size and can paint a logo
 * over its center; the ZXing matrix is copied pixel by pixel, then the logo is drawn on top.
 */
package org.lordenor.weishangalliance.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片，可在中间放 logo
 */
public class QRImageUtils {

	public static Bitmap createImageQRCode(String text, int size, Bitmap logo) {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// Highest error-correction level, so the code still reads with the logo covering its
		// middle.
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
		} catch (WriterException e) {
			// Returns null when encoding fails.
			return null;
		}
		int[] pixels = new int[size * size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
		if (logo != null) {
			// The logo's side is a fifth of the code's side: size 500 gives 100, drawn at (200,
			// 200).
			int logoSize = size / 5;
			Bitmap scaled = Bitmap.createScaledBitmap(logo, logoSize, logoSize, true);
			new Canvas(bitmap).drawBitmap(scaled, (size - logoSize) / 2f, (size - logoSize) / 2f, null);
		}
		return bitmap;
	}
}
