/*
 * A Button that applies the app's AppTypeface fonts. Each constructor sets the regular face. Any
 * later request for a typeface with a style is redirected to the matching AppTypeface face.
 */
package com.lansalor.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.lansalor.ui.utils.AppTypeface;

public class ArloButton extends Button {

    static MotionEvent eSave;

    public ArloButton(Context context) {
        super(context);
        setup();

    }

    public ArloButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();

    }

    public ArloButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();

    }

    private void setup() {

        // Runs after the superclass constructor, so this regular face replaces whatever typeface
        // the attributes or style set.
        setTypeface(AppTypeface.REGULAR);

    }

    /**
     * The given tf is ignored; only style picks the face. BOLD gives bold and ITALIC gives italic.
     * BOLD_ITALIC and every other value fall to the default and get regular.
     */
    @Override
    public void setTypeface(Typeface tf, int style) {

        switch (style) {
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
