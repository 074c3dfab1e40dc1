/*
 * Shows a tappable image and label for a light's beam pattern and flips between flood and spot on
 * each tap. setPattern sets the shown value from outside without notifying anyone. A tap flips
 * mPattern, redraws, and then tells the listener, so the listener hears only changes the user
 * made.
 */
package com.lansalor.app.widget.light.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;

import com.lansalor.app.R;
import com.lansalor.app.devices.lights.LightTextUtils;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.view.ArloTextView;

public class LightCardColorBeamView extends RelativeLayout {

    static {
        // This AppCompat setting applies to the whole process and lets vector drawables load from
        // resources. It runs once, when this class is loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private AppCompatImageView mImageView;
    private ArloTextView mSelectedTextView;

    /**
     * Starts at flood, so the view shows flood until setPattern is called.
     */
    private LightInfo.Pattern mPattern = LightInfo.Pattern.flood;

    private OnColorBeamWidthChangedListener mListener;

    public LightCardColorBeamView(Context context) {
        super(context);
        setup();
    }

    public LightCardColorBeamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public LightCardColorBeamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    public LightCardColorBeamView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }

    private void setup() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_light_card_beam, this, true);

        mImageView = (AppCompatImageView) findViewById(R.id.beam_widget_imageview);
        mImageView.setOnClickListener(v -> onSwitch());

        mSelectedTextView = (ArloTextView) findViewById(R.id.beam_widget_selected_textview);
        mSelectedTextView.setTypeface(AppTypeface.BOLD);

        display(mPattern);
    }

    private void display(LightInfo.Pattern beamWidth) {
        mImageView.setImageResource(getBeamDrawable(beamWidth));
        mSelectedTextView.setText(LightTextUtils.getPatternString(getContext(), beamWidth));
    }

    private int getBeamDrawable(LightInfo.Pattern beamWidth) {
        // Any pattern other than flood is drawn with the spot image.
        return beamWidth == LightInfo.Pattern.flood ? R.drawable.light_beam_flood : R.drawable.light_beam_spot;
    }

    public void setPattern(LightInfo.Pattern pattern) {
        this.mPattern = pattern;
        display(mPattern);
    }

    private void onSwitch() {
        switchPattern();
        display(mPattern);

        if (mListener != null) {
            mListener.onColorBeamWidthChanged(this, mPattern);
        }
    }

    /**
     * Flood becomes spot, and every other value, spot included, becomes flood.
     */
    private void switchPattern() {
        if (mPattern == LightInfo.Pattern.flood) {
            mPattern = LightInfo.Pattern.spot;
        } else {
            mPattern = LightInfo.Pattern.flood;
        }
    }

    /**
     * Keeps one listener at a time; a later call replaces it.
     */
    public void setOnBeamWidthChangedListener(OnColorBeamWidthChangedListener listener) {
        mListener = listener;
    }

    public interface OnColorBeamWidthChangedListener {
        void onColorBeamWidthChanged(LightCardColorBeamView beamView, LightInfo.Pattern pattern);
    }

}
