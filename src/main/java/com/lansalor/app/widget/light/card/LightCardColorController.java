/*
 * Connects a LightCardColorWidget to a LightInfo. refresh copies the light's color mode, single
 * color, saved palette and pattern into the widget. The constructor registers the controller as
 * the widget's listener for color, mode, beam width and multi-color events. Each event is
 * re-emitted through this class's own listener interfaces, with the controller as the source.
 * Picking from the color circle also saves the color to LightColorRepository and reloads the
 * palette, whereas picking from the palette only marks the color as selected.
 */
package com.lansalor.app.widget.light.card;

import android.content.Context;

import com.lansalor.app.devices.lights.LightColorRepository;
import com.lansalor.app.widget.card.DeviceCardWidgetController;
import com.lansalor.devices.lights.LightInfo;

import java.util.List;

public class LightCardColorController extends DeviceCardWidgetController<LightCardColorWidget, LightInfo> implements LightCardColorPickerView.OnColorSelectedListener, LightCardColorWidget.OnColorModeChangedListener, LightCardColorWidget.OnBeamWidthChangedListener, LightCardColorPickerView.OnMultiColorClickListener {

    private Context mContext;
    private OnColorSelectedListener mColorListener;
    private OnColorModeChangedListener mModeListener;
    private OnPatternChangedListener mPatternListener;
    private OnMultiColorClickListener multiClickListener;

    public LightCardColorController(Context context, LightCardColorWidget widget, LightInfo lightInfo) {
        super(widget, lightInfo);
        this.mContext = context;
        widget.setOnColorSelectedListener(this);
        widget.setOnModeChangedListener(this);
        widget.setOnBeamWidthChangedListener(this);
        widget.setOnMultiColorClickListener(this);
    }

    @Override
    public void refresh() {
        // Color controls are enabled for every color mode except white.
        getWidget().setColorEnabled(getDevice().getColorMode() != LightInfo.ColorMode.white);
        getWidget().setSelectedColor(getDevice().getSingleColor());
        List<Integer> colors = LightColorRepository.getInstance().getColors();
        getWidget().setPaletteColors(colors);
        getWidget().setPattern(getDevice().getPattern());
    }

    /**
     * The color is saved before the palette is rebuilt from getColors, so the rebuilt list already
     * holds the saved state when listeners hear of the pick.
     */
    @Override
    public void onColorSelectedWithPicker(LightCardColorPickerView view, int color) {
        LightColorRepository.getInstance().saveColor(color);
        List<Integer> colors = LightColorRepository.getInstance().getColors();
        getWidget().setPaletteColors(colors);

        if (mColorListener != null) {
            mColorListener.onColorSelected(this, color);
        }
    }

    /**
     * Unlike a pick from the circle, nothing is saved here; only the widget's selected color
     * changes before listeners are told.
     */
    @Override
    public void onColorSelectedWithPalette(LightCardColorPickerView view, int color) {
        getWidget().setSelectedColor(color);

        if (mColorListener != null) {
            mColorListener.onColorSelected(this, color);
        }
    }

    @Override
    public void onColorModeChanged(LightCardColorWidget widget, boolean isColorEnabled) {
        // The widget's boolean maps to just two modes: true gives single and false gives white.
        if (mModeListener != null) {
            mModeListener.onColorModeChanged(this, isColorEnabled ?
                    LightInfo.ColorMode.single :
                    LightInfo.ColorMode.white);
        }
    }

    @Override
    public void onBeamWidthChanged(LightCardColorWidget widget, LightInfo.Pattern beamWidth) {
        if (mPatternListener != null) {
            mPatternListener.onPatternChanged(this, beamWidth);
        }
    }

    /**
     * Each setter keeps one listener, and events that arrive with no listener set are dropped.
     */
    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        mColorListener = listener;
    }

    public void setOnModeChangedListener(OnColorModeChangedListener listener) {
        mModeListener = listener;
    }

    public void setOnPatternChangedListener(OnPatternChangedListener mPatternListener) {
        this.mPatternListener = mPatternListener;
    }
    public void setOnMultiColorClickListener(OnMultiColorClickListener listener) {this.multiClickListener= listener;}

    @Override
    public void onMultiColorCliked(LightCardColorPickerView view) {
        if(multiClickListener!=null)
            multiClickListener.onMultiColorClicked(this);
    }

    public interface OnColorSelectedListener {
        void onColorSelected(LightCardColorController controller, int color);
    }

    public interface OnColorModeChangedListener {
        void onColorModeChanged(LightCardColorController controller, LightInfo.ColorMode mode);
    }
    public interface OnMultiColorClickListener {
        void onMultiColorClicked(LightCardColorController controller);

    }
    public interface OnPatternChangedListener {
        void onPatternChanged(LightCardColorController controller, LightInfo.Pattern beamWidth);
    }

}
