/*
 * Check box that draws its text in the app's typefaces and uses the app's check box drawable, with
 * an option to switch to a schedule drawable. Each typeface request that carries a style maps to
 * the bold, italic or regular app face, so the typeface passed in is ignored.
 */
package com.lansalor.app.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.lansalor.app.R;
import com.lansalor.ui.utils.AppTypeface;

/**
 * Custom arlo buttons showing the correct typeface.
 */
public class ArloCheckBox extends CheckBox {

    private Drawable buttonDrawable;
    private boolean bSchedule = false;

    public ArloCheckBox(Context context) {
        super(context);

        setup();
    }

    public ArloCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public ArloCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    /**
     * Only true changes the drawable; passing false leaves whichever drawable is currently set.
     */
    public void setSchedule(boolean b){
        bSchedule = b;
        if(bSchedule){
            setButtonDrawable(R.drawable.schedule_checkbox);
        }
    }
    private void setup() {
        setTypeface(AppTypeface.REGULAR);
        setButtonDrawable(R.drawable.selector_checkbox);
    }

    @Override

    public void setTypeface(Typeface tf, int style) {
        // Any style other than BOLD or ITALIC, including BOLD_ITALIC, falls through to the regular
        // face.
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

    @Override
    public void setButtonDrawable(Drawable d) {
        // Records the drawable in a field before handing it to the superclass.
        this.buttonDrawable = d;
        super.setButtonDrawable(d);
    }
}
