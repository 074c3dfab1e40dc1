/*
 * Button that always shows one of the shared AppTypeface fonts: construction applies the regular
 * font, and the two-argument setTypeface is redirected to the matching shared font.
 * AppTypeface.initFonts must have run first, or the fields read here are still null.
 */
package com.lansalor.app.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.lansalor.app.utils.AppTypeface;

public class ArloButton extends Button
{
    static MotionEvent eSave;

    public ArloButton(Context context)
    {
        super(context);
        setup();
    }

    public ArloButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setup();
    }

    public ArloButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup()
    {
        setTypeface(AppTypeface.REGULAR);
    }

    // ---------------------------------------------------------------------------------------------------
    // Property - Typeface

    @Override
    public void setTypeface(Typeface tf, int style)
    {
        // The passed typeface is ignored and only the style picks a font; NORMAL, BOLD_ITALIC and
        // any other value get the regular font.
        switch (style)
        {
            case Typeface.BOLD:
                setTypeface(AppTypeface.BOLD);
                break;
            case Typeface.ITALIC:
                setTypeface(AppTypeface.ITALIC);
                break;
            default:
                setTypeface(AppTypeface.REGULAR);
                break;
        }
    }
}
