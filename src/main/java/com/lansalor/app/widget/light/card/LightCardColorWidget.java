package com.lansalor.app.widget.light.card;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Switch;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lansalor.app.R;
import com.lansalor.app.widget.card.DeviceCardWidget;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.view.ArloTextView;

import java.util.List;

/**
 * <p>Card color widget with the color picker and color palette.</p>
 */
public class LightCardColorWidget extends DeviceCardWidget {

    /**
     * <p>Callback for beam pattern width changed events.</p>
     */
    public interface OnBeamWidthChangedListener {
        /**
         * <p>Called when the pattern has changed.</p>
         *
         * @param colorWidget Color widget owner.
         * @param pattern     The new value.
         */
        void onBeamWidthChanged(LightCardColorWidget colorWidget, LightInfo.Pattern pattern);
    }

    /**
     * <p>Callback for mode (color/beam view) changed events.</p>
     */
    public interface OnColorModeChangedListener {
        /**
         * <p>Called when mode has changed.</p>
         *
         * @param colorWidget The color widget.
         * @param isColorMode <code>true</code> when selected mode is color,
         *                    <code>false</code> otherwise.
         */
        void onColorModeChanged(LightCardColorWidget colorWidget, boolean isColorMode);
    }

    /**
     * <p>Callback when the color circle has been touched or released.</p>
     */
    public interface OnColorCircleTouchedListener {
        /**
         * <p>Called when touch state has changed.</p>
         *
         * @param colorWidget The widget which is owner of color circle.
         * @param isTouched   <code>true</code> when the color circle has been touched,
         *                    <code>false</code> if untouched.
         */
        void onColorCircleTouched(LightCardColorWidget colorWidget, boolean isTouched);
    }

    private LightCardColorPickerView mColorPicker;
    private OnColorCircleTouchedListener mCircleTouchedListener;
    private LightCardColorPickerView.OnColorSelectedListener mColorSelectedListener;
    private Switch mModeSwitch;
    private OnColorModeChangedListener mModeChangedListener;
    private LightCardColorBeamView mBeamView;
    private OnBeamWidthChangedListener mBeamWidthListener;
    private int beamHeight = 0;
    /**
     * Starts true, but createView never calls displayControls, so the first visibility of picker
     * and beam view comes from the layout until setColorEnabled is called.
     */
    private boolean isColorEnabled = true;
    private View view;
    private LightCardColorPickerView.OnMultiColorClickListener multiClickListener;

    public LightCardColorWidget(@NonNull Context context) {
        super(context);
    }

    public LightCardColorWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LightCardColorWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    protected View createView() {

        view = LayoutInflater.from(getContext()).inflate(R.layout.widget_light_card_color, null);
        // Title
        ArloTextView titleText = view.findViewById(R.id.color_widget_title_textview);
        titleText.setTypeface(AppTypeface.BOLD);

        // Mode switch
        mModeSwitch = view.findViewById(R.id.color_widget_mode_switch);
        mModeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onModeSwitched(isChecked));

        // Color picker
        mColorPicker = view.findViewById(R.id.color_widget_color_picker);
        // Each forwarding lambda checks its listener at event time, so listeners may be set or
        // replaced before or after createView.
        mColorPicker.setOnColorCircleTouchListener((view, isTouched) -> {
            if(mCircleTouchedListener != null) {
                mCircleTouchedListener.onColorCircleTouched(this, isTouched);
            }
        });
        mColorPicker.setOnColorSelectedListener(new LightCardColorPickerView.OnColorSelectedListener() {
            @Override
            public void onColorSelectedWithPicker(@NonNull LightCardColorPickerView view, @ColorInt int color) {
                if(mColorSelectedListener != null)
                    mColorSelectedListener.onColorSelectedWithPicker(view, color);
            }

            @Override
            public void onColorSelectedWithPalette(@NonNull LightCardColorPickerView view, @ColorInt int color) {
                if(mColorSelectedListener != null)
                    mColorSelectedListener.onColorSelectedWithPalette(view, color);
            }
        });
        mColorPicker.setOnMultiColorClickListener(view -> {
            if( multiClickListener != null ) multiClickListener.onMultiColorCliked(view);
        });

        // Pattern
        mBeamView = view.findViewById(R.id.color_widget_beam_view);
        mBeamView.setOnBeamWidthChangedListener((view, pattern) -> {
            if(mBeamWidthListener != null) {
                mBeamWidthListener.onBeamWidthChanged(this, pattern);
            }
        });
        // The height read from the beam view's layout params becomes the portrait height that
        // beamViewSetup restores on the container, so it must be captured before the first
        // beamViewSetup call.
        beamHeight = ((ConstraintLayout.LayoutParams)mBeamView.getLayoutParams()).height;

        // Applies the orientation-dependent height as soon as the view exists, because
        // onConfigurationChanged only fires on later rotations.
        beamViewSetup(getResources().getConfiguration().orientation);
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the container height on every configuration change; this relies on createView
        // having already set view.
        beamViewSetup(newConfig.orientation);
    }
    private void beamViewSetup(int orientation) {
        ConstraintLayout beamViewContainer = view.findViewById(R.id.beam_widget_imageview_container);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)beamViewContainer.getLayoutParams();
        if( params != null ) {
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                DisplayMetrics metrics = new DisplayMetrics();
                // The context must be an Activity; any other context fails this cast with
                // ClassCastException.
                Activity activity = (Activity)getContext();
                WindowManager manager = activity.getWindowManager();
                Display display = manager.getDefaultDisplay();
                display.getMetrics(metrics);

                // In landscape the container takes half the display height, e.g. 1080 px tall
                // gives 540 px.
                params.height = (int)(metrics.heightPixels * 0.50);
                beamViewContainer.setLayoutParams(params);
            } else {
                // Portrait restores the height captured in createView, undoing any landscape
                // override.
                params.height = beamHeight;
                beamViewContainer.setLayoutParams(params);
            }
        }
    }

    /**
     * <p>Called when color/standby mode switch value has changed.</p>
     *
     * @param isColor <code>true</code> when color mode has been set, <code>false</code> otherwise.
     */
    private void onModeSwitched(boolean isColor) {
        // The equality check stops repeated switch callbacks for an unchanged mode, and stops
        // setColorEnabled from echoing back to the listener as a user change.
        if(isColorEnabled != isColor) {
            isColorEnabled = isColor;

            displayControls(isColor);
            if(mModeChangedListener != null) {
                mModeChangedListener.onColorModeChanged(this, isColor);
            }
        }
    }

    /**
     * <p>Show color or pattern level controls.</p>
     *
     * @param isColortEnabled <code>true</code> when color mode controls should be visible,
     *                        <code>false</code> for pattern level variant.
     */
    private void displayControls(boolean isColortEnabled) {
        // setChecked only re-enters onModeSwitched when the state actually flips, and by then
        // isColorEnabled already matches, so no second notification follows.
        mModeSwitch.setChecked(isColortEnabled);
        // Exactly one of the picker and the beam view is visible at a time.
        mColorPicker.setVisibility(isColortEnabled ? VISIBLE : GONE);
        mBeamView.setVisibility(isColortEnabled ? GONE : VISIBLE);
    }

    /**
     * <p>Updates selected color.</p>
     *
     * @param color New color.
     */
    public void setSelectedColor(@ColorInt int color) {
        mColorPicker.setSelectedColor(color);
    }

    /**
     * <p>Updates palette colors.</p>
     *
     * @param values New values to apply to palette.
     */
    public void setPaletteColors(List<Integer> values) {
        mColorPicker.setPaletteColors(values);
    }

    /**
     * <p>Change current mode of color picker widget
     * @param isColorEnabled <code>true</code> when light is in mode of color, <code>false</code> otherwise.
     */
    public void setColorEnabled(boolean isColorEnabled) {
        // Assigned before displayControls so the switch callback triggered by setChecked sees no
        // change, and programmatic mode changes never reach mModeChangedListener.
        this.isColorEnabled = isColorEnabled;
        displayControls(isColorEnabled);
    }

    /**
     * <p>Change current glowing beam pattern.</p>
     *
     * @param pattern New pattern.
     */
    public void setPattern(LightInfo.Pattern pattern) {
        mBeamView.setPattern(pattern);
    }

    /**
     * <p>Sets callback for color selected event.</p>
     *
     * @param listener Listener to set.
     */
    public void setOnColorSelectedListener(LightCardColorPickerView.OnColorSelectedListener listener) {
        mColorSelectedListener = listener;
    }

    /**
     * <p>Sets callback for color circle touched event.</p>
     *
     * @param listener Listener to set.
     */
    public void setOnColorCircleTouchedListener(OnColorCircleTouchedListener listener) {
        mCircleTouchedListener = listener;
    }

    /**
     * <p>Sets callback for color/pattern mode changed event.</p>
     *
     * @param listener Listener to set.
     */
    public void setOnModeChangedListener(OnColorModeChangedListener listener) {
        mModeChangedListener = listener;
    }

    /**
     * <p>Sets callback for beam width changed event.</p>
     *
     * @param listener Listener to set.
     */
    public void setOnBeamWidthChangedListener(OnBeamWidthChangedListener listener) {
        mBeamWidthListener = listener;
    }

    /**
     * <p>Sets callback for multi-color click event.</p>
     *
     * @param listener Listener to set.
     */
    public void setOnMultiColorClickListener(LightCardColorPickerView.OnMultiColorClickListener listener) {
        multiClickListener = listener;
    }
}
