/*
 * Holds four shared typefaces that initFonts fills from sans-serif families, falling back to a
 * simpler face if a create call throws.
 */
package com.lansalor.ui.utils;

import android.graphics.Typeface;

public abstract class AppTypeface {

    public static Typeface MEDIUM;
    public static Typeface REGULAR;
    public static Typeface BOLD;
    public static Typeface ITALIC;

    /**
     * Must run before any field is read; until then all four are null.
     */
    public static void initFonts() {
        REGULAR = Typeface.SANS_SERIF;

        try {
            BOLD = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        } catch (Exception e) {
            BOLD = Typeface.DEFAULT_BOLD;
        }

        try {
            // Italic is built on the light family, not plain sans-serif.
            ITALIC = Typeface.create("sans-serif-light", Typeface.ITALIC);
        } catch (Exception e) {
            ITALIC = Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC);
        }

        try {
            MEDIUM = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        } catch (Exception e) {
            MEDIUM = Typeface.SANS_SERIF;
        }


    }
}
