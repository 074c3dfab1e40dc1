/*
 * Lets the user edit a camera's night light: a color or color temperature on a circular picker,
 * preset and recent entries in a palette, brightness on a seek bar, and a rainbow breathing
 * toggle. onCreate looks up the camera from an intent extra, fills each control from the camera's
 * properties data, falls back to capability defaults where a value is -1, and wires the listeners.
 * Each user action disables the controls it affects and issues one SetNightLightConfiguration
 * command. That command's callback is moved onto the UI thread, where it re-reads the camera's
 * properties data to refresh the controls and then re-enables them. updateDimBackground and
 * updateModeSwitch redraw the overlays and the mode buttons from the current state, so they must
 * run after any action that changes the mode or the breathing state.
 */
package com.lansalor.app.babycam;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.utils.toolbar.RefreshDecoratedToolbarAccountObserver;
import com.lansalor.base.IsUx4EnabledInteractor;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.commonresources.R;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.babycam.ColorPaletteColor;
import com.lansalor.devices.babycam.ColorPickerCircle;
import com.lansalor.devices.babycam.OnColorPaletteColorClickListener;
import com.lansalor.devices.babycam.OnColorPickerCircleActionListener;
import com.lansalor.devices.babycam.domain.SetNightLightConfiguration;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.ui.di.UIUtilsApiPublicComponentHolder;
import com.lansalor.ui.toolbar.DecoratedToolbarController;
import com.lansalor.ui.utils.AttrUtil;
import com.google.android.material.appbar.AppBarLayout;

import kotlin.Unit;

/**
 * Serves as the click listener for the close, breathing and mode switch buttons and as the
 * palette's tap listener, so onClick and onColorPaletteColorClick are the entry points alongside
 * the picker and seek bar listeners.
 */
public class NightLightModeEditorActivity extends RequestPermissionsCompatActivity implements View.OnClickListener, OnColorPaletteColorClickListener {

    private static final String TAG = "NightLightModeEditorActivity";

    /**
     * Camera being edited, resolved in onCreate; every command is built with it and every refresh
     * reads its properties data, so it must be set before any listener can fire.
     */
    private CameraInfo mCameraInfo;
    /**
     * Capabilities of the camera, which may be null; every read below first checks this field and
     * getNightLight() for null before using defaults, ranges or palette colors.
     */
    private DeviceCapabilities mCapabilities;
    private ColorPickerCircle mColorPicker;
    private ColorPalette mColorPalette;
    private View mBreathingModeButton;
    private SeekBar mBrightnessSeekbar;
    /**
     * The mDim views are overlays whose visibility updateDimBackground switches together, between
     * VISIBLE and GONE.
     */
    private View mDimColorPicker;
    private View mDimRecent;
    private View mDimSwitch;
    private View mDimBrightness;
    private View mDimBreathing;
    /**
     * Clickable mode switch; the two mode buttons below only have their backgrounds changed by
     * updateModeSwitch to mark the active mode.
     */
    private View mModeSwitch;
    private View mModeColorButton;
    private View mModeTemperatureButton;
    private DecoratedToolbarController decoratedToolbarController;

    /**
     * Only the end of a touch sends a request, because the value-changed and start callbacks are
     * empty, so one drag produces a single command rather than one per intermediate value.
     */
    private OnColorPickerCircleActionListener mColorPickerListener = new OnColorPickerCircleActionListener() {
        @Override
        public void onColorPickerValueChanged(ColorPickerCircle colorPicker, int value) {

        }

        @Override
        public void onStartTouch(ColorPickerCircle colorPicker) {

        }

        @Override
        public void onStopTouch(ColorPickerCircle colorPicker) {
            // The picker's current mode decides whether its color or its temperature is sent and
            // which night light mode is requested.
            switch (colorPicker.getMode()) {
                case color:
                    // Captured before the request so that the palette entry added on success
                    // records the value the user picked, while the picker itself is refreshed from
                    // the properties data.
                    final int color = colorPicker.getColor();
                    setControlsActive(false);
                    // The arguments are the camera, night light on, rgb mode and the picked color,
                    // with -1 in the remaining numeric slots as in every call here that does not
                    // set those values.
                    new SetNightLightConfiguration(mCameraInfo, true, CameraInfo.NIGHTLIGHT_MODE.rgb, color, -1, -1, new Callback<Unit>() {
                        @Override
                        public void onSuccess(Unit result) {
                            runOnUiThread(() -> {
                                // Views may only be touched on the UI thread, hence runOnUiThread;
                                // the picker shows the color now held in the properties data, not
                                // the locally picked value.
                                mColorPicker.setColor(mCameraInfo.getPropertiesData().getNightLightColor());
                                // Each value applied through the picker becomes a palette entry,
                                // which onColorPaletteColorClick can re-apply later.
                                mColorPalette.addColor(new ColorPaletteColor(color, CameraInfo.NIGHTLIGHT_MODE.rgb));
                                setControlsActive(true);
                            });
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            // On failure the controls are re-enabled but the picker is not reset.
                            runOnUiThread(() -> {
                                setControlsActive(true);
                            });
                        }
                    }).invoke();
                    break;
                case temperature:
                    // Same flow as the color case, but it sends the picker's temperature in
                    // temperature mode and records a temperature palette entry.
                    final int temperature = colorPicker.getTemperature();
                    setControlsActive(false);
                    new SetNightLightConfiguration(mCameraInfo, true, CameraInfo.NIGHTLIGHT_MODE.temperature, temperature, -1, -1, new Callback<Unit>() {
                        @Override
                        public void onSuccess(Unit result) {
                            runOnUiThread(() -> {
                                mColorPicker.setTemperature(mCameraInfo.getPropertiesData().getNightLightTemperature());
                                mColorPalette.addColor(new ColorPaletteColor(temperature, CameraInfo.NIGHTLIGHT_MODE.temperature));
                                setControlsActive(true);
                            });
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            runOnUiThread(() -> {
                                setControlsActive(true);
                            });
                        }
                    }).invoke();
                    break;
            }
        }
    };


    /**
     * As with the picker, only releasing the thumb sends a request; the brightness goes in the
     * last numeric slot with a null mode and -1 for the mode parameter.
     */
    private SeekBar.OnSeekBarChangeListener mBrightnessSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            final int progress = seekBar.getProgress();
            // Only the seek bar is disabled during the request; the mode switch, picker and
            // palette stay usable.
            mBrightnessSeekbar.setEnabled(false);
            new SetNightLightConfiguration(mCameraInfo, true, null, -1 ,-1, progress, new Callback<Unit>() {
                @Override
                public void onSuccess(Unit result) {
                    runOnUiThread(() -> {
                        // Snaps the bar to the brightness held in the properties data after the
                        // command.
                        mBrightnessSeekbar.setProgress(mCameraInfo.getPropertiesData().getNightLightBrightness());
                        mBrightnessSeekbar.setEnabled(true);
                    });
                }

                @Override
                public void onFailure(Throwable throwable) {
                    runOnUiThread(() -> {
                        mBrightnessSeekbar.setEnabled(true);
                    });
                }
            }).invoke();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean isUx4Enabled = new IsUx4EnabledInteractor().invoke();
        // The theme is chosen by IsUx4EnabledInteractor and set before super.onCreate and
        // setContentView, so it applies when the layout is inflated.
        setTheme(isUx4Enabled
                ? com.lansalor.commonresources.R.style.Theme_AppCompat_Arloblue_CustomActionBar_Translucent
                : com.lansalor.commonresources.R.style.Theme_AppCompat_Arlogreen_CustomActionBar_Translucent);

        super.onCreate(savedInstanceState);
        // Without the camera extra there is nothing to edit, so the activity closes; the return
        // keeps the rest of setup from running on a null camera.
        if(!getIntent().hasExtra("com.lansalor.app.CAMERA_INFO")) {
            finish();
            return;
        }

        // The extra is a string key used to look the camera up through DeviceUtils.
        mCameraInfo= DeviceUtils.getInstance().getCamera(getIntent().getStringExtra("com.lansalor.app.CAMERA_INFO"));
        mCapabilities = mCameraInfo.getDeviceCapabilities();
        setContentView(com.lansalor.app.R.layout.night_light_mode_editor_activity);

        AppBarLayout appBarLayout = findViewById(com.lansalor.app.R.id.app_bar_layout);
        decoratedToolbarController = UIUtilsApiPublicComponentHolder.INSTANCE.get().getDecoratedToolbarController(appBarLayout, this);
        decoratedToolbarController.setup();

        RefreshDecoratedToolbarAccountObserver decoratedAccountObserver = new RefreshDecoratedToolbarAccountObserver(this, decoratedToolbarController);
        getLifecycle().addObserver(decoratedAccountObserver);

        findViewById(com.lansalor.app.R.id.mode_editor_button_close).setOnClickListener(this);
        mColorPicker = findViewById(com.lansalor.app.R.id.mode_editor_color_picker);
        mColorPicker.setActionListener(mColorPickerListener);
        // Any stored mode other than temperature, including rainbow, opens the picker in color
        // mode.
        if (mCameraInfo.getPropertiesData().getNightLightMode() == CameraInfo.NIGHTLIGHT_MODE.temperature) {
            mColorPicker.setMode(ColorPickerCircle.MODE.temperature);
        } else {
            mColorPicker.setMode(ColorPickerCircle.MODE.color);
        }

        int nightLightTemperature = mCameraInfo.getPropertiesData().getNightLightTemperature();
        // -1 marks an unset temperature. For example, if the properties hold -1 and the
        // capabilities have no default temperature, the picker starts at 2500; if they hold 3000,
        // that value is used unchanged.
        if (nightLightTemperature == -1) {
            if (mCapabilities != null && mCapabilities.getNightLight() != null && mCapabilities.getNightLight().getDefaultTemperature() != null){
                nightLightTemperature = mCapabilities.getNightLight().getDefaultTemperature();
            }else {
                nightLightTemperature = 2500;
            }
        }
        mColorPicker.setTemperature(nightLightTemperature);
        // Without capability temperature values, the picker keeps whatever temperature scale it
        // has by default.
        if (mCapabilities != null && mCapabilities.getNightLight() != null && mCapabilities.getNightLight().getTemperatureValues() != null){
            mColorPicker.setTemperatureValues(mCapabilities.getNightLight().getTemperatureValues());
        }

        int nightLightColor = mCameraInfo.getPropertiesData().getNightLightColor();
        // An unset color falls back to the capability default color, otherwise to the theme's
        // uiColorError attribute color.
        if (nightLightColor == -1){
            if (mCapabilities != null && mCapabilities.getNightLight() != null && mCapabilities.getNightLight().getDefaultColor() != null)
                nightLightColor = mCapabilities.getNightLight().getDefaultColor();
            else
                nightLightColor = (AttrUtil.getColorFromAttr(this, R.attr.uiColorError));
        }
        mColorPicker.setColor(nightLightColor);


        mColorPalette = findViewById(com.lansalor.app.R.id.mode_editor_color_palette);
        // load palette colors from the device capabilities
        if (mCapabilities != null && mCapabilities.getNightLight() != null && mCapabilities.getNightLight().getPaletteColors() != null)
            mColorPalette.setColors(mCapabilities.getNightLight().getPaletteColors());
        mColorPalette.setOnColorPaletteColorClickListener(this);
        // After the capability presets, the palette gets the camera's current value for its
        // current mode, so the active setting also appears among the palette entries.
        if (mCameraInfo.getPropertiesData().getNightLightMode() == CameraInfo.NIGHTLIGHT_MODE.temperature){
            mColorPalette.addColor(new ColorPaletteColor(mCameraInfo.getPropertiesData().getNightLightTemperature(), CameraInfo.NIGHTLIGHT_MODE.temperature));
        }else {
            mColorPalette.addColor(new ColorPaletteColor(mCameraInfo.getPropertiesData().getNightLightColor(), CameraInfo.NIGHTLIGHT_MODE.rgb));
        }

        mBrightnessSeekbar = findViewById(com.lansalor.app.R.id.moder_editor_brightness_seekbar);
        // Progress is taken straight from the properties data; the max below is set only when the
        // capabilities report a brightness range, otherwise the seek bar's own max stays.
        mBrightnessSeekbar.setProgress(mCameraInfo.getPropertiesData().getNightLightBrightness());
        mBrightnessSeekbar.setOnSeekBarChangeListener(mBrightnessSeekBarListener);
        if (mCapabilities != null && mCapabilities.getNightLight() != null && mCapabilities.getNightLight().getBrightnessRange() != null) {
            mBrightnessSeekbar.setMax(mCapabilities.getNightLight().getBrightnessRange().getMax());
        }

        mBreathingModeButton = findViewById(com.lansalor.app.R.id.mode_editor_button_breathing_mode);
        mBreathingModeButton.setOnClickListener(this);
        // The button is drawn active only when breathing mode and the night light are both
        // enabled; the same test is repeated after each breathing command.
        mBreathingModeButton.setBackgroundResource(mCameraInfo.getPropertiesData().isBreathModeEnabled() && mCameraInfo.getPropertiesData().isNightLightEnabled()
                ? com.lansalor.app.R.drawable.button_nightlight_transparent_active_selector : com.lansalor.app.R.drawable.button_nightlight_transparent_selector);

        mDimColorPicker = findViewById(com.lansalor.app.R.id.mode_editor_dim_color_picker);
        mDimSwitch = findViewById(com.lansalor.app.R.id.mode_editor_dim_switch);
        mDimBrightness = findViewById(com.lansalor.app.R.id.mode_editor_dim_brightness);
        mDimRecent = findViewById(com.lansalor.app.R.id.mode_editor_dim_recent);
        mDimBreathing = findViewById(com.lansalor.app.R.id.mode_editor_dim_breathing);
        // Sets the overlay visibility to match the initial breathing state.
        updateDimBackground();

        mModeSwitch = findViewById(com.lansalor.app.R.id.mode_editor_mode_switch);
        mModeSwitch.setOnClickListener(this);
        mModeColorButton = findViewById(com.lansalor.app.R.id.mode_editor_mode_color_button);
        mModeTemperatureButton = findViewById(com.lansalor.app.R.id.mode_editor_mode_temperature_button);
        // Highlights the mode button matching the mode the picker was given above.
        updateModeSwitch();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only these three views were registered with this listener.
        switch (v.getId()) {
            case com.lansalor.app.R.id.mode_editor_button_breathing_mode:
                onBreathingModeClicked();
                break;
            case com.lansalor.app.R.id.mode_editor_button_close:
                finish();
                break;
            case com.lansalor.app.R.id.mode_editor_mode_switch:
                onModeSwitchClicked();
                break;
        }
    }

    private void onBreathingModeClicked() {
        // True means breathing should be turned on; it is on only when breathing mode and the
        // night light are both enabled, and any other combination is treated as off.
        boolean enabled = !(mCameraInfo.getPropertiesData().isBreathModeEnabled() && mCameraInfo.getPropertiesData().isNightLightEnabled());
        // Disabled until the command's callback re-enables it, so repeated taps cannot send
        // overlapping commands.
        mBreathingModeButton.setEnabled(false);

        if (enabled) {
            // switch to rainbow breathing mode
            mCameraInfo.getPropertiesData().setNightLightMode(CameraInfo.NIGHTLIGHT_MODE.rainbow);
            mCameraInfo.getPropertiesData().setNightLightEnabled(true);
            mCameraInfo.getPropertiesData().setNightLightEnabled(true);

            // The active background is shown before the reply arrives; the success callback
            // recomputes it from the properties data.
            mBreathingModeButton.setBackgroundResource(com.lansalor.app.R.drawable.button_nightlight_transparent_active_selector);
            // Rainbow mode is requested with 0 as its parameter and -1 for the other numeric
            // slots.
            new SetNightLightConfiguration(mCameraInfo, true, CameraInfo.NIGHTLIGHT_MODE.rainbow, 0, -1, -1, new Callback<Unit>() {
                @Override
                public void onSuccess(Unit result) {
                    runOnUiThread(() -> {
                        mBreathingModeButton.setBackgroundResource(mCameraInfo.getPropertiesData().isBreathModeEnabled() && mCameraInfo.getPropertiesData().isNightLightEnabled()
                                ? com.lansalor.app.R.drawable.button_nightlight_transparent_active_selector : com.lansalor.app.R.drawable.button_nightlight_transparent_selector);
                        mBreathingModeButton.setEnabled(true);
                        updateDimBackground();
                    });
                }

                @Override
                public void onFailure(Throwable throwable) {
                    runOnUiThread(() -> {
                        mBreathingModeButton.setEnabled(true);
                    });
                }
            }).invoke();
        } else {
            // Turning breathing off restores the first palette entry if one exists; with no entry,
            // the night light is switched off instead.
            ColorPaletteColor color = mColorPalette.getColor(0);
            if (color != null) {
                setControlsActive(false);
                // The entry's own mode and parameter are sent, so a temperature entry switches the
                // light back to temperature mode.
                new SetNightLightConfiguration(mCameraInfo, true, color.getMode(), color.getParameter(), -1, -1, new Callback<Unit>() {
                    @Override
                    public void onSuccess(Unit result) {
                        runOnUiThread(() -> {
                            // Any mode in the properties data other than rgb puts the picker in
                            // temperature mode; both the color and the temperature are refreshed
                            // so that switching modes later shows current values.
                            mColorPicker.setMode(mCameraInfo.getPropertiesData().getNightLightMode() == CameraInfo.NIGHTLIGHT_MODE.rgb ? ColorPickerCircle.MODE.color : ColorPickerCircle.MODE.temperature);
                            mColorPicker.setColor(mCameraInfo.getPropertiesData().getNightLightColor());
                            mColorPicker.setTemperature(mCameraInfo.getPropertiesData().getNightLightTemperature());
                            mBreathingModeButton.setEnabled(true);
                            updateDimBackground();
                            updateModeSwitch();
                            setControlsActive(true);
                        });
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        runOnUiThread(() -> {
                            mBreathingModeButton.setEnabled(true);
                            setControlsActive(true);
                        });
                    }
                }).invoke();
            } else {
                // The local flag is cleared before the request so that the drawable and the
                // overlay state reflect "off" at once.
                mCameraInfo.getPropertiesData().setNightLightEnabled(false);
                mBreathingModeButton.setBackgroundResource(com.lansalor.app.R.drawable.button_nightlight_transparent_selector);
                // Sends the night light off with a null mode and 0 as the parameter.
                new SetNightLightConfiguration(mCameraInfo, false, null, 0, -1, -1, new Callback<Unit>() {
                    @Override
                    public void onSuccess(Unit result) {
                        runOnUiThread(() -> {
                            mBreathingModeButton.setBackgroundResource(mCameraInfo.getPropertiesData().isBreathModeEnabled() && mCameraInfo.getPropertiesData().isNightLightEnabled()
                                    ? com.lansalor.app.R.drawable.button_nightlight_transparent_active_selector : com.lansalor.app.R.drawable.button_nightlight_transparent_selector);
                            mBreathingModeButton.setEnabled(true);
                            updateDimBackground();
                        });
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        runOnUiThread(() -> {
                            mBreathingModeButton.setEnabled(true);
                        });
                    }
                }).invoke();
            }
        }

        // Runs right after the command is started, so the overlays reflect the properties data as
        // it is now; each success callback runs it again once the command has completed.
        updateDimBackground();
    }

    private void updateDimBackground() {
        // The overlays are shown only when both breathing mode and the night light are on, which
        // covers the other controls while rainbow breathing runs.
        boolean ledSwitchedOn = mCameraInfo.getPropertiesData().isBreathModeEnabled() && mCameraInfo.getPropertiesData().isNightLightEnabled();
        int visible = ledSwitchedOn ? View.VISIBLE : View.GONE;
        mDimColorPicker.setVisibility(visible);
        mDimSwitch.setVisibility(visible);
        mDimBrightness.setVisibility(visible);
        mDimRecent.setVisibility(visible);
        mDimBreathing.setVisibility(visible);
    }

    private void updateModeSwitch() {
        // Exactly one of the two mode buttons gets the active drawable, chosen from the picker's
        // mode rather than from the properties data.
        if (mColorPicker.getMode() == ColorPickerCircle.MODE.temperature) {
            mModeColorButton.setBackgroundResource(com.lansalor.commonresources.R.drawable.attr_selector_background_image);
            mModeTemperatureButton.setBackgroundResource(com.lansalor.app.R.drawable.button_nightlight_transparent_active_selector);
        } else {
            mModeTemperatureButton.setBackgroundResource(com.lansalor.commonresources.R.drawable.attr_selector_background_image);
            mModeColorButton.setBackgroundResource(com.lansalor.app.R.drawable.button_nightlight_transparent_active_selector);
        }
    }

    private void onModeSwitchClicked() {
        // The picker is switched to the new mode first, so the value it then returns is the one it
        // already holds for that mode.
        if (mColorPicker.getMode() == ColorPickerCircle.MODE.color) {
            mColorPicker.setMode(ColorPickerCircle.MODE.temperature);
            // In temperature mode, sends the temperature the picker already holds, for example the
            // value set in onCreate or by an earlier refresh.
            int temperature = mColorPicker.getTemperature();
            setControlsActive(false);
            new SetNightLightConfiguration(mCameraInfo, true, CameraInfo.NIGHTLIGHT_MODE.temperature, temperature, -1, -1, new Callback<Unit>() {
                @Override
                public void onSuccess(Unit result) {
                    runOnUiThread(() -> {
                        mColorPicker.setTemperature(mCameraInfo.getPropertiesData().getNightLightTemperature());
                        setControlsActive(true);
                    });
                }

                @Override
                public void onFailure(Throwable throwable) {
                    runOnUiThread(() -> {
                        setControlsActive(true);
                    });
                }
            }).invoke();
        } else {
            mColorPicker.setMode(ColorPickerCircle.MODE.color);
            // Same as the branch above for color: sends the picker's held color in rgb mode and
            // refreshes the picker from the properties data on success.
            int colorValue = mColorPicker.getColor();
            setControlsActive(false);
            new SetNightLightConfiguration(mCameraInfo, true, CameraInfo.NIGHTLIGHT_MODE.rgb, colorValue, -1, -1, new Callback<Unit>() {
                @Override
                public void onSuccess(Unit result) {
                    runOnUiThread(() -> {
                        mColorPicker.setColor(mCameraInfo.getPropertiesData().getNightLightColor());
                        setControlsActive(true);
                    });
                }

                @Override
                public void onFailure(Throwable throwable) {
                    runOnUiThread(() -> {
                        setControlsActive(true);
                    });
                }
            }).invoke();
        }
        // Runs before the command completes, so the highlighted button follows the picker's new
        // mode even while the request is pending.
        updateModeSwitch();
    }

    /**
     * Re-applies a palette entry with its stored mode and parameter; on success the picker's mode,
     * color and temperature and the mode buttons are all refreshed from the properties data.
     */
    @Override
    public void onColorPaletteColorClick(ColorPaletteColor color) {
        setControlsActive(false);
        new SetNightLightConfiguration(mCameraInfo, true, color.getMode(), color.getParameter(), -1, -1, new Callback<Unit>() {
            @Override
            public void onSuccess(Unit result) {
                runOnUiThread(() -> {
                    mColorPicker.setMode(mCameraInfo.getPropertiesData().getNightLightMode() == CameraInfo.NIGHTLIGHT_MODE.rgb ? ColorPickerCircle.MODE.color : ColorPickerCircle.MODE.temperature);
                    mColorPicker.setColor(mCameraInfo.getPropertiesData().getNightLightColor());
                    mColorPicker.setTemperature(mCameraInfo.getPropertiesData().getNightLightTemperature());
                    updateModeSwitch();
                    setControlsActive(true);
                });
            }

            @Override
            public void onFailure(Throwable throwable) {
                runOnUiThread(() -> {
                    setControlsActive(true);
                });
            }
        }).invoke();
    }

    /**
     * Toggles the mode switch, picker and palette together while a command is in flight; the
     * brightness seek bar and the breathing button are enabled and disabled separately by their
     * own handlers.
     */
    private void setControlsActive(boolean active) {
        mModeSwitch.setEnabled(active);
        mColorPicker.setActive(active);
        mColorPalette.setActive(active);
    }
}
