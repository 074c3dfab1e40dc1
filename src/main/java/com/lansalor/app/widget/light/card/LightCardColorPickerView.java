/*
 * Combines a color circle, a color palette and a multi-color button into one view and turns their
 * input into three listener callbacks. Dragging the circle reports touch start and stop through
 * OnColorCircleTouchedListener. Only on release does it report the circle's current color as a
 * picker selection. A palette tap reports that palette color as a palette selection, and the
 * button reports a multi-color click. setPaletteColors and setSelectedColor push state back in, so
 * a caller can update the circle and the palette.
 */
package com.lansalor.app.widget.light.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.lansalor.app.R;
import com.lansalor.app.babycam.ColorPalette;
import com.lansalor.devices.babycam.ColorPickerCircle;
import com.lansalor.devices.babycam.OnColorPickerCircleActionListener;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.view.ArloTextView;

import java.util.List;

public class LightCardColorPickerView extends RelativeLayout {

    private ColorPickerCircle mColorPicker;
    private ColorPalette mColorPalette;

    private OnColorSelectedListener mColorSelectedListener;
    private OnColorCircleTouchedListener mCircleTouchListener;
    private OnMultiColorClickListener multiClickListener;
    public LightCardColorPickerView(Context context) {
        super(context);
        setup();
    }

    public LightCardColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public LightCardColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    public LightCardColorPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }

    private void setup() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_light_card_color_picker, this, true);
        mColorPicker = (ColorPickerCircle) findViewById(R.id.color_picker_widget_color_picker);
        mColorPicker.setInnerCircleEnabled(true);
        mColorPicker.setActionListener(new OnColorPickerCircleActionListener() {
            // Value changes during a drag are ignored, so intermediate colors never reach the
            // listeners.
            @Override
            public void onColorPickerValueChanged(ColorPickerCircle colorPicker, int value) {

            }

            @Override
            public void onStartTouch(ColorPickerCircle colorPicker) {
                if (mCircleTouchListener != null) {
                    mCircleTouchListener.onColorCircleTouched(LightCardColorPickerView.this, true);
                }
            }

            @Override
            public void onStopTouch(ColorPickerCircle colorPicker) {
                if (mCircleTouchListener != null) {
                    mCircleTouchListener.onColorCircleTouched(LightCardColorPickerView.this, false);
                }

                if (mColorSelectedListener != null) {
                    mColorSelectedListener.onColorSelectedWithPicker(LightCardColorPickerView.this, colorPicker.getColor());
                }
            }
        });
        mColorPalette = (ColorPalette) findViewById(R.id.color_picker_widget_color_palette);
        // A palette tap passes the tapped entry's color, not the circle's color, through the
        // palette callback.
        mColorPalette.setOnColorPaletteColorClickListener(colorPaletteColor -> {
            if (mColorSelectedListener != null) {
                mColorSelectedListener.onColorSelectedWithPalette(LightCardColorPickerView.this, colorPaletteColor.getColor());
            }
        });
        // The multi-color button is held only in this local variable, and its clicks go to the
        // single multiClickListener.
        ArloTextView arloTextView= (ArloTextView) findViewById(R.id.color_picker_widget_multiple_color_button);
        arloTextView.setTypeface(AppTypeface.BOLD);
        arloTextView.setOnClickListener(v -> {
            if(multiClickListener!=null)
                multiClickListener.onMultiColorCliked(this);
        });
    }

    /**
     * Replaces the palette's colors with the given list. The controller calls this again after
     * each picker selection.
     */
    public void setPaletteColors(List<Integer> colors) {
        mColorPalette.setColors(colors);
    }

    /**
     * Moves the circle to the given color. Any value-change callback this triggers is ignored
     * above, so no listener fires.
     */
    public void setSelectedColor(int color) {
        mColorPicker.setColor(color);
    }

    /**
     * Each setter keeps a single listener, so a new call replaces the old one.
     */
    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        mColorSelectedListener = listener;
    }

    public void setOnColorCircleTouchListener(OnColorCircleTouchedListener listener) {
        mCircleTouchListener = listener;
    }

    public void setOnMultiColorClickListener(OnMultiColorClickListener listener) {
        multiClickListener = listener;
    }

    /**
     * Separate methods let a listener treat circle picks and palette picks differently, as the
     * controller does by saving only circle picks.
     */
    public interface OnColorSelectedListener {
       void onColorSelectedWithPicker(LightCardColorPickerView colorPickerView, int color);
       void onColorSelectedWithPalette(LightCardColorPickerView colorPickerView, int color);
    }

    public interface OnColorCircleTouchedListener {
        void onColorCircleTouched(LightCardColorPickerView colorPickerView, boolean touchDown);
    }

    public interface OnMultiColorClickListener {
        void onMultiColorCliked(LightCardColorPickerView colorPickerView);
    }

}
