/*
 * Forwards each call unchanged to the function of the same name in AttrUtilKt. Results, defaults
 * and exceptions are therefore exactly those of that class.
 */
package com.lansalor.ui.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;

/**
 * Static forms of the theme attribute functions of AttrUtil.kt, as Java and Kotlin callers call
 * them ({@code AttrUtil.getColorFromAttr(context, R.attr.x)}).
 */
public final class AttrUtil {

    /**
     * Private, so the class is used only through its static methods.
     */
    private AttrUtil() {
    }

    public static int getResourceFromAttr(Context context, @AttrRes int attributeId) {
        return AttrUtilKt.getResourceFromAttr(context, attributeId);
    }

    public static int getColorFromAttr(Context context, @AttrRes int attributeId) {
        return AttrUtilKt.getColorFromAttr(context, attributeId);
    }

    public static boolean getBooleanFromAttr(Context context, @AttrRes int attributeId) {
        return AttrUtilKt.getBooleanFromAttr(context, attributeId);
    }

    public static int getDrawableIdFromAttr(Context context, @AttrRes int attributeId) {
        return AttrUtilKt.getDrawableIdFromAttr(context, attributeId);
    }

    /**
     * Takes the attribute set before the context, in the same order as the function it forwards
     * to.
     */
    public static String getString(AttributeSet attrs, Context context, @AttrRes int attrRes) {
        return AttrUtilKt.getString(attrs, context, attrRes);
    }

    /**
     * The caller's defaultValue is passed through as it is.
     */
    public static boolean getBoolean(AttributeSet attrs, Context context, int attrRes, boolean defaultValue) {
        return AttrUtilKt.getBoolean(attrs, context, attrRes, defaultValue);
    }
}
