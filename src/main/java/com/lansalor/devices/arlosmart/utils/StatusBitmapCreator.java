/*
 * Renders small text badges as Android bitmaps: an uppercased label from a string resource, drawn
 * in one theme color over a rounded rectangle filled in another, and a resolution tag whose
 * letters are cut out as transparent holes from a colored plate, with a faint gray copy shifted
 * below it as a shadow. Both methods measure the text with their paint, grow the bounds by a
 * padding dimension and draw through a Canvas into ARGB_8888 bitmaps.
 */
package com.lansalor.devices.arlosmart.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import com.lansalor.commonresources.R;
import com.lansalor.ui.utils.AttrUtil;

public class StatusBitmapCreator {

    /**
     * Padding is added on all four sides: text bounds of 40x12 with padding 4 give a 48x20 bitmap,
     * text origin x=4, baseline y=16 and corner radius 2 (integer division). The background is
     * filled before the text so the text stays on top.
     */
    public static Bitmap createBeta(Context context) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.arlo_smart_beta_label_text_size));
        paint.setFakeBoldText(true);
        Rect fgRectText = new Rect();
        String text = context.getString(R.string.common_word_beta).toUpperCase();
        paint.getTextBounds(text, 0, text.length(), fgRectText);
        int borderSize = context.getResources().getDimensionPixelOffset(R.dimen.arlo_smart_beta_label_padding);
        fgRectText.set(0, 0, fgRectText.width() + borderSize * 2, fgRectText.height() + borderSize * 2);
        Bitmap bmp = Bitmap.createBitmap(fgRectText.width(), fgRectText.height(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        paint.setColor(AttrUtil.getColorFromAttr(context, android.R.attr.textColorLink));
        c.drawRoundRect(new RectF(fgRectText), borderSize / 2, borderSize / 2, paint);
        paint.setColor(AttrUtil.getColorFromAttr(context, androidx.appcompat.R.attr.colorPrimary));
        c.drawText(text, borderSize, fgRectText.height() - borderSize, paint);
        return bmp;
    }


    public enum VIDEO_RESOLUTION {
        SIZE_1080(1920,1080),
        SIZE_2K(2560,1440),
        SIZE_4K(4096,2160);

        public final int width, height;

        VIDEO_RESOLUTION(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Here the padding is added once in total, half on each side: text of 30x12 with padding 6
     * gives a 36x18 plate, text origin x=3 and baseline y=15. The returned bitmap is taller than
     * the plate by the shadow dimension.
     */
    public static Bitmap createVideoResolution(Context context, VIDEO_RESOLUTION resolution, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.player_header_bar_text_size));
        Rect fgRectText = new Rect();
        String text = "";
        // Only SIZE_2K and SIZE_4K load a label; SIZE_1080 keeps the empty text.
        if (resolution == VIDEO_RESOLUTION.SIZE_2K) {
            text = context.getString(com.lansalor.devices.R.string.label_2K);
        } else if (resolution == VIDEO_RESOLUTION.SIZE_4K) {
            text = context.getString(com.lansalor.devices.R.string.label_4K);
        }
        paint.getTextBounds(text, 0, text.length(), fgRectText);
        int borderSize = context.getResources().getDimensionPixelOffset(R.dimen.streaming_4k_label_padding);
        fgRectText.set(0, 0, fgRectText.width() + borderSize, fgRectText.height() + borderSize);
        Bitmap bmp = Bitmap.createBitmap(fgRectText.width(), fgRectText.height(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);

        //Shadow
        Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.player_header_bar_text_size));
        shadowPaint.setColor(ContextCompat.getColor(context,R.color.gray_day));
        // Set after the color because setColor also replaces the alpha; 50 out of 255 keeps the
        // shadow faint.
        shadowPaint.setAlpha(50);
        c.drawRoundRect(new RectF(fgRectText), borderSize / 2.f, borderSize / 2.f, shadowPaint);
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // CLEAR ignores the color and wipes every pixel under the glyphs, cutting the letters out
        // of the plate instead of painting them.
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        c.drawText(text, borderSize / 2, fgRectText.height() - borderSize / 2.f, shadowPaint);

        //Icon
        Bitmap finalResolutionBmp = Bitmap.createBitmap(fgRectText.width(), fgRectText.height(), Bitmap.Config.ARGB_8888);
        Canvas finalResolutionCanvas = new Canvas(finalResolutionBmp);
        paint.setColor(color);
        finalResolutionCanvas.drawRoundRect(new RectF(fgRectText), borderSize / 2.f, borderSize / 2.f, paint);
        paint.setColor(Color.TRANSPARENT);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        finalResolutionCanvas.drawText(text, borderSize / 2, fgRectText.height() - borderSize / 2.f, paint);

        int shadapSize = context.getResources().getDimensionPixelSize(R.dimen.resolution_icon_shadow_size);
        // The shadow is shifted down by the shadow size and drawn first, so the icon covers it and
        // a gray strip shows below; under the icon's cleared letters the shifted shadow shows
        // through.
        Bitmap fullBitmap = Bitmap.createBitmap(fgRectText.width(), fgRectText.height() + shadapSize, Bitmap.Config.ARGB_8888);
        Canvas cFullBitmap = new Canvas(fullBitmap);
        cFullBitmap.drawBitmap(bmp, 0, shadapSize, new Paint());
        cFullBitmap.drawBitmap(finalResolutionBmp, 0, 0, new Paint());

        return fullBitmap;
    }
}
