/*
 * Fills four shared static typefaces when initFonts runs, so widgets can turn a Typeface style
 * constant into a concrete font. Each font is created inside a try block and falls back to a
 * plainer sans-serif font on any exception. The fields stay null until initFonts has been called,
 * so it must run before any widget reads them.
 */
package com.lansalor.app.utils;

import android.graphics.Typeface;
import android.os.Build;

/**
 * Holds all typeface fonts in one place so that it is easy to see and switch fonts between
 * weights and families.
 */
@SuppressWarnings("UnusedDeclaration")
public abstract class AppTypeface
{

    // ---------------------------------------------------------------------------------------------------
    // Members

    public static Typeface REGULAR;
    public static Typeface BOLD;
    public static Typeface ITALIC;
    public static Typeface MEDIUM;

    // ---------------------------------------------------------------------------------------------------
    // Initialisation

    public static void initFonts()
    {
        REGULAR = Typeface.SANS_SERIF;

        try
        {
            BOLD = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        }
        catch (Exception e)
        {
            BOLD = Typeface.DEFAULT_BOLD;
        }

        try
        {
            // Italic uses the light sans-serif family; if creating it throws, plain sans-serif
            // italic is used instead.
            ITALIC = Typeface.create("sans-serif-light", Typeface.ITALIC);
        }
        catch (Exception e)
        {
            ITALIC = Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC);
        }

        // The sans-serif-medium family is requested only on Lollipop and later; older releases get
        // plain sans-serif.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            try
            {
                MEDIUM = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            }
            catch (Exception e)
            {
                MEDIUM = Typeface.SANS_SERIF;
            }
        }
        else
        {
            MEDIUM = Typeface.SANS_SERIF;
        }
    }
}
