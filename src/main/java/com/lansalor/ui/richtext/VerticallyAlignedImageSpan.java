/*
 * Centres an image span on the text line. getSize reports the image width and widens the line
 * metrics so the image fits. draw then shifts the drawable so its middle lines up with the middle
 * of the font.
 */
package com.lansalor.ui.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An ImageSpan which is vertically aligned to middle of text.
 *
 */
public class VerticallyAlignedImageSpan extends ImageSpan {

	public VerticallyAlignedImageSpan(Context context, Bitmap b) {
		super(context, b);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			FontMetricsInt fm) {
		Drawable d = getDrawable();
		Rect rect = d.getBounds();

		if (fm != null) {
			FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.descent - fmPaint.ascent;
			int drHeight = rect.bottom - rect.top;
			// Worked example: ascent -20 and descent 6 give fontHeight 26 and centerY -20+13 = -7,
			// measured from the baseline. A 40-pixel-high image then gets ascent -27 and bottom
			// 13.
			int centerY = fmPaint.ascent + fontHeight / 2;

			fm.ascent = centerY - drHeight / 2;
			fm.top = fm.ascent;
			fm.bottom = centerY + drHeight / 2;
			fm.descent = fm.bottom;
		}
		// The right edge equals the image width only when the drawable bounds start at left 0.
		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		// Saving and restoring keeps the translation from affecting later drawing on the shared
		// canvas.
		canvas.save();
		int transY;

		FontMetricsInt fmPaint = paint.getFontMetricsInt();
		int fontHeight = fmPaint.descent - fmPaint.ascent;
		// y is the baseline here, so this gives the font centre in canvas coordinates, measured
		// from the descent rather than from the ascent as in getSize.
		int centerY = y + fmPaint.descent - fontHeight / 2;
		int drHeight = b.getBounds().bottom - b.getBounds().top;

		transY = centerY - drHeight / 2;

		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}
}
