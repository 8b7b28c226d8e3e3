/*
 * Bitmap helpers for three jobs. One clips a picture to rounded corners by drawing a
 * round-rectangle mask and then the picture through it. One decodes a file down to a target box in
 * passes: bounds first, then subsampled pixels, then an exact scale. The last writes JPEG files.
 */
package com.garlatec.bonglibanapp.action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.io.FileOutputStream;
import java.io.IOException;

public class PictureUtils {
	/**
	 * A copy of bitmap with its corners rounded to radius roundPx (pixels).
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		// ARGB_8888 keeps an alpha channel, so the clipped corners stay transparent.
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), roundPx, roundPx, paint);
		// SRC_IN keeps the picture only where the round rectangle already drew, which cuts away
		// the corners.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return out;
	}

	/**
	 * Decodes the image file at path scaled to fit within width x height (aspect kept, never
	 * enlarged). Subsampling keeps the decode small; null when the file cannot be decoded.
	 */
	public static Bitmap getSmallBitmap(String path, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass fills outWidth and outHeight without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles the sample while the halved image still covers the box. A 4000x3000 file for
		// 800x600 goes 1, 2, 4 and stops, because 4000/8 is below 800; it decodes at about
		// 1000x750, never below the box.
		while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		opts.inSampleSize = sample;
		opts.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeFile(path, opts);
		if (bm == null) {
			return null;
		}
		// Continuing the trace, 1000x750 into 800x600 gives r = 0.8 and an 800x600 result. An r of
		// 1 or more means the decode already fits and is returned as is.
		float r = Math.min((float) width / bm.getWidth(), (float) height / bm.getHeight());
		if (r >= 1) {
			return bm;
		}
		// max(1, ...) keeps very thin images from rounding to a zero dimension.
		Bitmap small = Bitmap.createScaledBitmap(bm, Math.max(1, Math.round(bm.getWidth() * r)),
				Math.max(1, Math.round(bm.getHeight() * r)), true);
		// createScaledBitmap can hand back the same object, so only a distinct source is recycled.
		if (small != bm) {
			bm.recycle();
		}
		return small;
	}

	/**
	 * Writes bitmap to path as JPEG of the given quality (0-100). Returns false when it fails.
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
		// The stream is closed on every path; compress returning false comes back unchanged.
		try (FileOutputStream out = new FileOutputStream(path)) {
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
