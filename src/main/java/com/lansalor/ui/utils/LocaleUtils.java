package com.lansalor.ui.utils;

import android.content.res.Resources;

import java.util.Locale;

public final class LocaleUtils {

    private LocaleUtils() {
    }

    /**
     * The locale that the user reads text in (language of names, addresses...).
     */
    public static Locale getDefaultDisplayLocale() {
        return Locale.getDefault(Locale.Category.DISPLAY);
    }

    /**
     * The locale that dates, times and numbers are formatted in.
     */
    public static Locale getDefaultFormatLocale() {
        return Locale.getDefault(Locale.Category.FORMAT);
    }

    /**
     * The first locale of the resources' configuration, that is the one their strings are read in.
     */
    public static Locale getLocaleFromResources(Resources resources) {
        return resources.getConfiguration().getLocales().get(0);
    }
}
