/*
 * Radio button that draws its text in the app's typefaces: construction applies the regular face,
 * and each styled typeface request maps to bold, italic or regular, ignoring the typeface passed
 * in.
 */
package com.lansalor.app.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.lansalor.ui.utils.AppTypeface;

/**
 * Custom arlo buttons showing the correct typeface.
 */
public class ArloRadioButton extends RadioButton {

    public ArloRadioButton(Context context) {
        super(context);

        setup();
    }

    public ArloRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public ArloRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup() {
        setTypeface(AppTypeface.REGULAR);
    }

    @Override

    public void setTypeface(Typeface tf, int style) {
        // BOLD_ITALIC and any other style not matched here fall through to the regular face.
        switch (style) {
            case Typeface.BOLD:
                setTypeface(AppTypeface.BOLD);
                break;
            case Typeface.ITALIC:
                setTypeface(AppTypeface.ITALIC);
                break;
            default:
            case Typeface.NORMAL:
                setTypeface(AppTypeface.REGULAR);
                break;
        }
    }
}
