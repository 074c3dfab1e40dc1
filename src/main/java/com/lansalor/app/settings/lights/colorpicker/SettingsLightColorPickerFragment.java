/*
 * Hosts a circular color picker and a palette of recent colors, and forwards the color the user
 * settles on to a listener. It chooses a presenter from the fragment arguments, and that presenter
 * registers itself as the listener and seeds the current color. A color is reported only when the
 * user taps a palette entry or lifts a finger from the picker, not while dragging. Each color set
 * by the presenter or chosen on the picker is also added to the palette. The palette is loaded
 * from LightColorRepository on view creation and written back on stop, so it persists across
 * screens.
 */
package com.lansalor.app.settings.lights.colorpicker;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansalor.app.R;
import com.lansalor.app.babycam.ColorPalette;
import com.lansalor.app.devices.lights.LightColorRepository;
import com.lansalor.app.modes.ModeWizardArguments;
import com.lansalor.app.modes.light.colorpicker.ModeWizardLightMultiColorPickerPresenter;
import com.lansalor.app.modes.light.colorpicker.ModeWizardLightSingleColorPresenter;
import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment;
import com.lansalor.app.settings.lights.SettingsLightArguments;
import com.lansalor.app.settings.motionaudio.SettingsMotionAudioArguments;
import com.lansalor.app.settings.motionaudio.light.colorpicker.SettingsLightActionColorPickerPresenter;
import com.lansalor.devices.babycam.ColorPaletteColor;
import com.lansalor.devices.babycam.ColorPickerCircle;
import com.lansalor.devices.babycam.OnColorPaletteColorClickListener;
import com.lansalor.devices.babycam.OnColorPickerCircleActionListener;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.lights.LightInfo;

import java.util.Arrays;
import java.util.List;

public class SettingsLightColorPickerFragment extends BaseSettingsViewFragment implements SettingsLightColorPickerView, OnColorPickerCircleActionListener, OnColorPaletteColorClickListener {
    /**
     * Default palette used only when the repository has no stored colors yet.
     */
    private static final Integer[] COLORS = {Color.BLUE, Color.CYAN, Color.GREEN, Color.RED, Color.MAGENTA, Color.YELLOW};

    private ColorPickerCircle mColorPicker;
    private ColorPalette mColorPalette;
    private OnColorChangeListener changeListener;

    public SettingsLightColorPickerFragment() {
        super(R.layout.settings_light_color_picker);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mColorPicker = view.findViewById(R.id.settings_light_color_picker);
        mColorPicker.setInnerCircleEnabled(true);
        mColorPicker.setMode(ColorPickerCircle.MODE.color);
        mColorPicker.setActionListener(this);

        mColorPalette = view.findViewById(R.id.settings_light_color_palette);
        // A null list means nothing has been saved yet; a non-null list, even an empty one,
        // replaces the defaults.
        List<Integer> colors = LightColorRepository.getInstance().getColors();
        if (colors == null) {
            mColorPalette.setColors(Arrays.asList(COLORS));
        } else {
            mColorPalette.setColors(colors);
        }
        mColorPalette.setOnColorPaletteColorClickListener(this);

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the palette whenever the fragment stops, so colors added here show up the next
        // time any picker screen opens.
        LightColorRepository.getInstance().setColors(mColorPalette.getColorValues());
    }

    @Override
    public void setColor(int color) {
        mColorPicker.setColor(color);
        // The presenter's initial color, and any color restored after a failed send, is also
        // pushed into the palette.
        mColorPalette.addColor(new ColorPaletteColor(color, CameraInfo.NIGHTLIGHT_MODE.rgb));
    }

    @Override
    public void setPaletteColors(List<Integer> colors) {
        mColorPalette.setColors(colors);
    }

    @Override
    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.changeListener = listener;
    }

    @Override
    public SettingsPresenter createPresenter(Bundle arguments) {
        // -1 means a single color, otherwise the index of the color in the multi color set
        int multiIndex = arguments.getInt("com.lansalor.app.MULTI_COLOR_INDEX", -1);
        SettingsLightArguments settingsArgs = new SettingsLightArguments();
        ModeWizardArguments modeWizardArgs = new ModeWizardArguments();
        SettingsMotionAudioArguments motionAudioArgs = new SettingsMotionAudioArguments();
        // The argument sets are tried in a fixed order and the first that parses wins. For
        // example, a bundle that parses as mode wizard arguments with an index of 2 yields a
        // multi-color mode wizard presenter, even if settings arguments are also present.
        if (modeWizardArgs.parse(arguments)) {
            if (multiIndex == -1) {
                return new ModeWizardLightSingleColorPresenter(modeWizardArgs);
            } else {
                return new ModeWizardLightMultiColorPickerPresenter(modeWizardArgs, multiIndex);
            }
        } else if (motionAudioArgs.parse(arguments)) {
            if (multiIndex == -1) {
                return SettingsLightActionColorPickerPresenter.single(motionAudioArgs.getDevice(), motionAudioArgs.getActionDevice(LightInfo.class));
            } else {
                return SettingsLightActionColorPickerPresenter.multi(motionAudioArgs.getDevice(), motionAudioArgs.getActionDevice(LightInfo.class), multiIndex);
            }
        } else if (settingsArgs.parse(arguments)) {
            if (multiIndex == -1) {
                return new SettingsLightSingleColorPickerPresenter(settingsArgs.getLight());
            } else {
                return new SettingsLightMultiColorPickerPresenter(settingsArgs.getLight(), multiIndex);
            }
        }

        // Reached only when none of the three argument sets parse; the caller then receives no
        // presenter.
        return null;
    }

    @Override
    public void onColorPaletteColorClick(ColorPaletteColor paletteColor) {
        // A tap moves the picker to the tapped color and reports it at once.
        mColorPicker.setColor(paletteColor.getColor());

        if (changeListener != null) {
            changeListener.onColorChanged(paletteColor.getColor());
        }
    }

    /**
     * Intermediate values while dragging are ignored; only the release in onStopTouch commits a
     * color.
     */
    @Override
    public void onColorPickerValueChanged(ColorPickerCircle cpc, int color) {
    }

    @Override
    public void onStartTouch(ColorPickerCircle cpc) {
    }

    @Override
    public void onStopTouch(ColorPickerCircle cpc) {
        // On release, the picked color is added to the palette first, then reported, so the
        // palette records it even when no listener is set.
        mColorPalette.addColor(new ColorPaletteColor(cpc.getColor(), CameraInfo.NIGHTLIGHT_MODE.rgb));

        if (changeListener != null) {
            changeListener.onColorChanged(cpc.getColor());
        }
    }
}
