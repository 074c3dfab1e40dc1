package com.lansalor.ui.utils;

import android.content.Context;
import android.util.TypedValue;

public final class PixelUtil {

    private PixelUtil() {
    }

    /**
     * Converts density-independent pixels to whole pixels of the context's display, rounded to
     * the nearest pixel.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
