/*
 * Builds a baby-camera control bar on a FrameLayout: it inflates one layout, routes every button
 * click to its own onClick, and paints each button and label from the current CameraInfo in
 * update(). Two pop-up overlays, one with sensor readings and one with night-light actions, scale
 * and fade in and out. Their open flags decide isHidingAllowed and whether a per-second
 * night-light countdown runs. Clicks that need an action are passed to a BabycamControlsListener.
 * The public setters store a flag and post the view change, so update() can apply the flag again
 * later. Build the bar with the CameraInfo constructor before calling anything else, because only
 * that constructor inflates the views and loads the camera state that update() reads.
 */
package com.lansalor.app.babycam;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.lansalor.app.locations.domain.GetCameraDisplayTemperatureUnitInteractor;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.base.IsUx4EnabledInteractor;
import com.lansalor.devices.babycam.BabycamControlsListener;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.SensorConfig;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.widget.CircleProgressIndicator;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.unit.Temperature;
import com.lansalor.unit.TemperatureUnit;

import ir.mahdi.mzip.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the click listener for all of its own buttons and overlays, and sends the ones that need
 * an app action to mListener.
 */
public class BabycamWidgetControls extends FrameLayout implements View.OnClickListener {

    /**
     * Buttons on the main bar; each is found by id in setup() and stays null if setup() never ran.
     */
    private ImageView mButtonSpeaker;
    private ImageView mButtonNightLight;
    private ImageView mButtonMusic;
    private ImageView mButtonStatistic;

    /**
     * Buttons and value labels inside the sensor overlay. update() colours each one by sensor
     * state, and setDisplayStatisticOverlay animates them.
     */
    private ImageView mButtonStatisticOverlay;
    private ImageView mButtonAirQuality;
    private ImageView mButtonHumidity;
    private ImageView mButtonTemperature;

    /**
     * Night-light overlay views; setDisplayNightLightOverlay animates the whole group together.
     */
    private View mNightLightOverlay;
    private ImageView mButtonNightLightOverlay;
    private ImageView mButtonNightLightOnOff;
    private ImageView mButtonNightLightModeEditor;
    private ImageView mButtonNightLightTimer;
    private ArloTextView mTextNightLightTimer;
    private View mNightLightOverlayBackground;

    private View mStaticticOverlay;
    private View mStaticticOverlayBackground;

    private ArloTextView mTextAirQuality;
    private ArloTextView mTextHumidity;
    private ArloTextView mTextTemperature;
    private CircleProgressIndicator mTimerIndicator;

    /**
     * Gets most button events; when it is null, onClick still opens and closes overlays but the
     * other clicks do nothing.
     */
    private BabycamControlsListener mListener;
    /**
     * Source of every state update() shows. Callers replace it with setCameraInfo, which does not
     * repaint on its own.
     */
    private CameraInfo mCameraInfo;

    /**
     * Theme colours read once in setup(). colorDisabled and colorInactive both come from
     * uiColorPrimary, so they look the same.
     */
    private int colorRegular, colorDisabled, colorWarning, colorInactive;
    /**
     * Length in milliseconds of each overlay show or hide animation.
     */
    private static final long ANIMATION_DURATION = 200;

    /**
     * These two flags change at the start of an overlay animation, not at its end, so
     * isHidingAllowed returns true as soon as a hide begins.
     */
    private boolean isStatisticOverlayVisible = false;
    private boolean isNightLightOverlayVisible = false;
    /**
     * Kept so that update() can apply them again after the posted setters have run.
     */
    private boolean isPlayerEnabled = false;
    private boolean isPlayerPlaying = false;
    private boolean isAudioStreamLoading = false;
    private boolean isAudioStreamLoadingAnimationRunning = false;
    private boolean isNightLightButtonEnabled = false;

    /**
     * Set through setVisible; the night-light countdown runs only while this is true.
     */
    private boolean isVisible = false;
    private CountDownTimer mSoundPlayerTimer;
    /**
     * The one live countdown for the night-light timer text; it is cancelled and rebuilt each time
     * updateNightLightCountDownTimer runs.
     */
    private CountDownTimer mNightLightCountDownTimer;

    private Context context;

    /**
     * Does not call setup(), so no views are inflated and mCameraInfo stays null; only the
     * CameraInfo constructor prepares the bar.
     */
    public BabycamWidgetControls(Context context) {
        super(context);
    }

    public BabycamWidgetControls(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The only constructor that inflates the layout and paints it. It stores cameraInfo before
     * setup() because setup() ends in update(), which reads it.
     */
    public BabycamWidgetControls(Context context, CameraInfo cameraInfo) {
        super(context);
        this.mCameraInfo = cameraInfo;
        this.context = context;
        setup(context);
    }

    /**
     * Only swaps the data; call update() afterwards to show the new values.
     */
    public void setCameraInfo(CameraInfo cameraInfo) {
        this.mCameraInfo = cameraInfo;
    }

    public void setListener(BabycamControlsListener listener) {
        this.mListener = listener;
    }

    /**
     * Colours are read before inflation because update() at the end of this method uses them. The
     * layout is inflated with attachToRoot true, so the lookups by id below search this
     * FrameLayout's own children.
     */
    private void setup(Context context) {
        colorRegular = AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent);
        colorDisabled = AttrUtil.getColorFromAttr(getContext(), R.attr.uiColorPrimary);
        colorWarning = AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorHighlight);
        colorInactive = AttrUtil.getColorFromAttr(getContext(), R.attr.uiColorPrimary);

        LayoutInflater.from(context).inflate(com.lansalor.app.R.layout.babycam_widget_controls, this, true);
        mButtonSpeaker = (ImageView)findViewById(com.lansalor.app.R.id.bbc_button_speaker);
        mButtonSpeaker.setOnClickListener(this);
        mButtonNightLight = (ImageView)findViewById(com.lansalor.app.R.id.bbc_button_nightlight);
        mButtonNightLight.setOnClickListener(this);
        mTimerIndicator = (CircleProgressIndicator)findViewById(com.lansalor.app.R.id.bbc_timer_indicator);
        mButtonMusic = (ImageView)findViewById(com.lansalor.app.R.id.bbc_button_music);
        mButtonMusic.setOnClickListener(this);
        mButtonStatistic = (ImageView)findViewById(com.lansalor.app.R.id.bbc_button_statistic);
        mButtonStatistic.setOnClickListener(this);

        mStaticticOverlay = findViewById(com.lansalor.app.R.id.bbc_statistic_overlay);
        mStaticticOverlay.setOnClickListener(this);
        mStaticticOverlayBackground = findViewById(com.lansalor.app.R.id.bbc_statistic_overlay_background);
        mButtonStatisticOverlay = (ImageView)findViewById(com.lansalor.app.R.id.bbc_stat_overlay_button_statistic);
        mButtonStatisticOverlay.setOnClickListener(this);
        // The overlay's close button gets colorPrimary here; under UX4, update() replaces this
        // with stark white.
        mButtonStatisticOverlay.setColorFilter(AttrUtil.getColorFromAttr(getContext(), R.attr.colorPrimary));
        mButtonAirQuality = (ImageView) findViewById(com.lansalor.app.R.id.bbc_stat_overlay_button_air_quality);
        mButtonAirQuality.setOnClickListener(this);
        mTextAirQuality = (ArloTextView) findViewById(com.lansalor.app.R.id.bbc_stat_overlay_text_air_quality);
        mButtonHumidity = (ImageView) findViewById(com.lansalor.app.R.id.bbc_stat_overlay_button_humidity);
        mButtonHumidity.setOnClickListener(this);
        mTextHumidity = (ArloTextView) findViewById(com.lansalor.app.R.id.bbc_stat_overlay_text_humidity);
        mButtonTemperature = (ImageView) findViewById(com.lansalor.app.R.id.bbc_stat_overlay_button_temperature);
        mButtonTemperature.setOnClickListener(this);
        mTextTemperature = (ArloTextView) findViewById(com.lansalor.app.R.id.bbc_stat_overlay_text_temperature);

        // Tapping the night-light overlay area or its button closes the overlay; onClick gives
        // both ids the same case.
        mNightLightOverlay = findViewById(com.lansalor.app.R.id.bbc_nightlight_overlay);
        mNightLightOverlayBackground = findViewById(com.lansalor.app.R.id.bbc_nightlight_overlay_background);
        mNightLightOverlay.setOnClickListener(this);
        mButtonNightLightOverlay = (ImageView)findViewById(com.lansalor.app.R.id.bbc_nightlight_overlay_button);
        mButtonNightLightOverlay.setOnClickListener(this);
        mButtonNightLightOnOff = (ImageView)findViewById(com.lansalor.app.R.id.bbc_nightlight_onoff_button);
        mButtonNightLightOnOff.setOnClickListener(this);
        mButtonNightLightModeEditor = (ImageView)findViewById(com.lansalor.app.R.id.bbc_nightlight_mode_editor_button);
        mButtonNightLightModeEditor.setOnClickListener(this);
        mButtonNightLightTimer = (ImageView)findViewById(com.lansalor.app.R.id.bbc_nightlight_timer_button);
        mButtonNightLightTimer.setOnClickListener(this);
        mTextNightLightTimer = (ArloTextView)findViewById(com.lansalor.app.R.id.bbc_nightlight_timer_text);

        // First paint. It needs mCameraInfo to be set already, which is why only the CameraInfo
        // constructor calls setup().
        update();
    }

    /**
     * Checks UX4 again on every call. With UX4 on it returns accent drawables; otherwise the
     * enabled bar icon is the same plain drawable that the overlay getters use.
     */
    private int getButtonNightLightImageResourceEnabled(){
        if (new IsUx4EnabledInteractor().invoke()){
            return com.lansalor.app.R.drawable.bbc_nightlight_enabled_accent;
        }else {
            return com.lansalor.app.R.drawable.ic_bbc_nightlight;
        }
    }

    private int getButtonNightLightImageResourceDisabled(){
        if (new IsUx4EnabledInteractor().invoke()){
            return com.lansalor.app.R.drawable.bbc_nightlight_disabled_accent;
        }else {
            return com.lansalor.app.R.drawable.ic_bbc_nightlight_disabled_ui_color_primary;
        }
    }

    /**
     * Overlay versions of the icons: under UX4 they are white rather than accent, so they stand
     * out on the overlay background.
     */
    private int getButtonNightLightOverlayImageResourceEnabled(){
        if (new IsUx4EnabledInteractor().invoke()){
            return com.lansalor.app.R.drawable.bbc_nightlight_enabled_white;
        }else {
            return com.lansalor.app.R.drawable.ic_bbc_nightlight;
        }
    }

    private int getButtonNightLightOverlayImageResourceDisabled(){
        if (new IsUx4EnabledInteractor().invoke()){
            return com.lansalor.app.R.drawable.bbc_nightlight_disabled_white;
        }else {
            return com.lansalor.app.R.drawable.ic_bbc_nightlight_disabled_ui_color_primary;
        }
    }

    /**
     * Repaints the bar from mCameraInfo and the stored flags, in this order: night-light icons,
     * music button, night-light overlay and its countdown, speaker, then the sensor overlay. It
     * can be called again at any time. It also restarts the countdown through
     * updateNightLightCountDownTimer.
     */
    public void update(){

        boolean nightlightIsOn = mCameraInfo.getPropertiesData().isNightLightEnabled();
        mButtonNightLight.setImageResource(nightlightIsOn ? getButtonNightLightImageResourceEnabled() : getButtonNightLightImageResourceDisabled());
        mButtonNightLightOverlay.setImageResource(nightlightIsOn ? getButtonNightLightOverlayImageResourceEnabled() : getButtonNightLightOverlayImageResourceDisabled());

        // Applies the flags saved by setPlayerEnabled and setPlayerPlaying again, because those
        // setters only change the view once.
        mButtonMusic.setEnabled(isPlayerEnabled);
        mButtonMusic.setColorFilter(isPlayerPlaying ? colorRegular : colorDisabled);
        updateSoundPlayerTimer();

        mButtonNightLight.setEnabled(isNightLightButtonEnabled);

        // In the overlay, the on/off and timer buttons use the accent colour only while the night
        // light is on.
        mButtonNightLightOnOff.setColorFilter(nightlightIsOn ? colorRegular : colorDisabled);
        mButtonNightLightTimer.setColorFilter(nightlightIsOn ? colorRegular : colorDisabled);

        // A timer text is shown only when the light is on and time is left. For example, 3,725,000
        // ms is shown as 01:02:05, and zero or a negative value clears the label.
        long sleepTime = mCameraInfo.getPropertiesData().timeLeftBeforeNightLightSleep();
        if (!nightlightIsOn || sleepTime <= 0) {
            mTextNightLightTimer.setText("");
        } else {
            mTextNightLightTimer.setText(formatTimerTime(sleepTime));
        }
        updateNightLightCountDownTimer();

        // Under UX4 the overlay close button is changed to stark white on every update, which
        // replaces the colorPrimary set in setup().
        if (new IsUx4EnabledInteractor().invoke()) {
            mButtonStatisticOverlay.setColorFilter(ContextCompat.getColor(getContext(), com.lansalor.commonresources.R.color.arlo_stark_white_migrated));
        }

        // The speaker icon shows whether always-listening is on for this device id. It uses the
        // accent colour when it is on and colorDisabled when it is off.
        if (StreamUtils.getInstance().isAlwaysListening(mCameraInfo.getDeviceId())){
            mButtonSpeaker.setImageResource(com.lansalor.app.R.drawable.ic_devices_alwayslisten_on);
            mButtonSpeaker.setColorFilter(colorRegular);
        } else {
            mButtonSpeaker.setImageResource(com.lansalor.app.R.drawable.ic_devices_alwayslisten_off);
            mButtonSpeaker.setColorFilter(colorDisabled);
        }

        // The sensor overlay is filled in only when the sensors are enabled and the user may see
        // the sensor timeline. Otherwise the else branch greys out all three readings.
        if (mCameraInfo.getPropertiesData().getSensorsEnabled() && mCameraInfo.getPermissions().canSeeSensorTimeline()){
            mButtonStatistic.setEnabled(true);

            // Becomes true if any recorded sensor is abnormal; after all three sensors are
            // checked, it turns the main statistic button to the warning colour.
            boolean isStatisticButtonWarning = false;

            HashMap<SensorConfig.SENSOR_TYPE, SensorConfig> mapSensorConfigs = mCameraInfo.getPropertiesData().getMapSensorConfigs();
            //Temperature
            SensorConfig configTemperature = mapSensorConfigs.get(SensorConfig.SENSOR_TYPE.temperature);
            // The temperature reading is shown only while recording is on. It is converted to the
            // display unit from getDisplayTemperatureUnit and labelled with the Celsius or the
            // Fahrenheit string to match.
            if (configTemperature != null) {
                if (configTemperature.recordingEnabled()) {
                    boolean isAbnormal = configTemperature.isAbnormal();
                    if (isAbnormal) {
                        isStatisticButtonWarning = true;
                        mButtonTemperature.setColorFilter(colorWarning);
                    } else {
                        mButtonTemperature.setColorFilter(colorRegular);
                    }

                    TemperatureUnit displayTemperatureUnit = getDisplayTemperatureUnit();
                    final Temperature currentTemperature = mCameraInfo.getTemperature();

                    // If the camera has no current temperature, the label is left as it is and
                    // only the icon colour is changed.
                    if(currentTemperature != null) {

                        String labelTemperature;
                        final Temperature currentDisplayTemperature = currentTemperature.toUnit(displayTemperatureUnit);
                        final String formatedTemperature = convertTemperatureToDisplayValue(currentDisplayTemperature);
                        if (displayTemperatureUnit == TemperatureUnit.CELSIUS) {
                            labelTemperature = getContext().getString(com.lansalor.commonresources.R.string.sensor_label_temperature_value_celcius, formatedTemperature);
                        } else {
                            labelTemperature = getContext().getString(com.lansalor.commonresources.R.string.sensor_label_temperature_value_fahrenheit, formatedTemperature);
                        }

                        mTextTemperature.setText(labelTemperature);
                    }
                } else {
                    mButtonTemperature.setColorFilter(colorInactive);
                    mTextTemperature.setText("");
                }
            }

            //Humidity
            SensorConfig configHumidity = mapSensorConfigs.get(SensorConfig.SENSOR_TYPE.humidity);
            // A missing humidity config and a config with recording off are handled the same way:
            // the icon gets the inactive colour and the text is cleared.
            if (configHumidity != null) {
                if (configHumidity.recordingEnabled()) {
                    if (configHumidity.isAbnormal()) {
                        isStatisticButtonWarning = true;
                        mButtonHumidity.setColorFilter(colorWarning);
                    } else {
                        mButtonHumidity.setColorFilter(colorRegular);
                    }
                    mTextHumidity.setText(getContext().getString(R.string.sensor_label_humidity_value, configHumidity.getDisplayValue()));
                } else {
                    mButtonHumidity.setColorFilter(colorInactive);
                    mTextHumidity.setText("");
                }
            } else {
                mButtonHumidity.setColorFilter(colorInactive);
                mTextHumidity.setText("");
            }
            //Air Quality
            SensorConfig configAirQuality = mapSensorConfigs.get(SensorConfig.SENSOR_TYPE.airQuality);
            // Air quality starts from the config's own isAbnormal(). If the device capabilities
            // give alert settings for the air-quality sensor, both flags are worked out from those
            // settings instead.
            boolean airQualityAbnormal = false;
            boolean airQualityVeryAbnormal = false;
            if(configAirQuality != null) {
            	DeviceCapabilities capabilities = mCameraInfo.getDeviceCapabilities();
            	airQualityAbnormal = configAirQuality.isAbnormal();
            	if (capabilities != null && capabilities.getAmbientSensor(SensorConfig.SENSOR_TYPE.airQuality) != null) {
                    final DeviceCapabilities.AmbientSensor.AlertSettings alertSettings = capabilities.getAmbientSensor(SensorConfig.SENSOR_TYPE.airQuality).getAlertSettings();
                    if(alertSettings!=null) {
                    	airQualityAbnormal = configAirQuality.isAirQualityAbnormal(alertSettings);
                    	airQualityVeryAbnormal = configAirQuality.isAirQualityVeryAbnormal(alertSettings);
                    }
            	}
            	
                // The abnormal flags are computed even when recording is off, but they are used
                // only inside this branch.
                if (configAirQuality.recordingEnabled()) {
                    if (airQualityAbnormal || airQualityVeryAbnormal) {
                        isStatisticButtonWarning = true;
                        mButtonAirQuality.setColorFilter(colorWarning);
                        // A very abnormal reading takes the stronger label over the plain abnormal
                        // one; both use the warning colour.
                        @StringRes int stringRes = com.lansalor.commonresources.R.string.sensor_state_label_abnormal;
                        if(airQualityVeryAbnormal) {
                        	stringRes = com.lansalor.commonresources.R.string.sensor_state_label_very_abnormal;
                        }
                        mTextAirQuality.setText(getContext().getString(stringRes));
                    } else {
                        mButtonAirQuality.setColorFilter(colorRegular);
                        mTextAirQuality.setText(getContext().getString(com.lansalor.commonresources.R.string.sensor_state_label_normal));
                    }
                } else {
                    mButtonAirQuality.setColorFilter(colorInactive);
                    mTextAirQuality.setText("");
                }
            }

            if (isStatisticButtonWarning) {
                mButtonStatistic.setColorFilter(colorWarning);
            }  else {
                mButtonStatistic.setColorFilter(colorRegular);
            }

        } else {
            // When sensors are off or not permitted, the statistic button is still enabled as long
            // as a sensor config map exists. It is disabled only when the map is null.
            mButtonStatistic.setColorFilter(colorInactive);

            if (mCameraInfo.getPropertiesData().getMapSensorConfigs() == null) {
                mButtonStatistic.setEnabled(false);
            } else {
                mButtonStatistic.setEnabled(true);
            }

            mButtonTemperature.setColorFilter(colorInactive);
            mTextTemperature.setText("");
            mButtonHumidity.setColorFilter(colorInactive);
            mTextHumidity.setText("");


            mButtonAirQuality.setColorFilter(colorInactive);
            mTextAirQuality.setText("");
        }

    }

    /**
     * Always uses one decimal place and Locale.ROOT, so the decimal separator is a dot whatever
     * the device locale: 21.34 becomes "21.3" and 22 becomes "22.0".
     */
    @NonNull
    private String convertTemperatureToDisplayValue(Temperature currentTemperature) {
        return String.format(java.util.Locale.ROOT, "%.1f", currentTemperature.getAmount());
    }

    /**
     * Creates a new interactor for this camera on each call; the result decides both the
     * conversion and the unit label.
     */
    private TemperatureUnit getDisplayTemperatureUnit() {
        return new GetCameraDisplayTemperatureUnitInteractor(mCameraInfo).invoke();
    }

    /**
     * Only hides the circular timer indicator; update() calls this on every repaint, so the
     * indicator always ends up GONE.
     */
    private void updateSoundPlayerTimer() {
        mTimerIndicator.setVisibility(GONE);
    }

    /**
     * Chooses the action by view id. Overlay open and close actions happen even without a
     * listener. Each sensor button in the overlay notifies the listener first and then closes the
     * overlay.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case com.lansalor.app.R.id.bbc_button_speaker:
                if (mListener != null){
                    mListener.onAudioStreamClicked(mCameraInfo);
                }
                break;
            case com.lansalor.app.R.id.bbc_button_nightlight:
                setDisplayNightLightOverlay(true);
                break;
            case com.lansalor.app.R.id.bbc_nightlight_overlay:
            case com.lansalor.app.R.id.bbc_nightlight_overlay_button:
                setDisplayNightLightOverlay(false);
                break;
            case com.lansalor.app.R.id.bbc_button_music:
                if (mListener != null){
                    mListener.onMusicButtonClicked(mCameraInfo);
                }
                break;
            // Opens the sensor overlay and also tells the listener, so both happen from one tap.
            case com.lansalor.app.R.id.bbc_button_statistic:
                setDisplayStatisticOverlay(true);
                if (mListener != null){
                    mListener.onAirSensorTimeLineButtonClicked(mCameraInfo);
                }
                break;
            case com.lansalor.app.R.id.bbc_statistic_overlay:
            case com.lansalor.app.R.id.bbc_stat_overlay_button_statistic:
                setDisplayStatisticOverlay(false);
                break;
            case com.lansalor.app.R.id.bbc_stat_overlay_button_air_quality:
            	if (mListener != null){
                    mListener.onAirQualityButtonClicked(mCameraInfo);
                }
            	setDisplayStatisticOverlay(false);
                break;
            case com.lansalor.app.R.id.bbc_stat_overlay_button_humidity:
            	if (mListener != null){
                    mListener.onHumidityButtonClicked(mCameraInfo);
                }
            	setDisplayStatisticOverlay(false);
                break;
            case com.lansalor.app.R.id.bbc_stat_overlay_button_temperature:
            	if (mListener != null){
                    mListener.onTemperatureButtonClicked(mCameraInfo);
                }
            	setDisplayStatisticOverlay(false);
                break;
            case com.lansalor.app.R.id.bbc_nightlight_onoff_button:
                if (mListener != null){
                    mListener.onNightLightOnOffClicked(mCameraInfo);
                }
                break;
            case com.lansalor.app.R.id.bbc_nightlight_mode_editor_button:
                if (mListener != null){
                    mListener.onNightLightEditorClicked(mCameraInfo);
                }
                break;
            case com.lansalor.app.R.id.bbc_nightlight_timer_button:
                if (mListener != null){
                    mListener.onNightLightTimerClicked(mCameraInfo);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Saves the flag and then posts the view change to the view's message queue, so this can be
     * called from a thread other than the UI thread.
     */
    public void setPlayerEnabled(boolean enabled) {
        isPlayerEnabled = enabled;
        post(new Runnable() {
            @Override
            public void run() {
                mButtonMusic.setEnabled(isPlayerEnabled);
            }
        });
    }

    /**
     * The posted Runnable uses the isPlaying argument rather than the field, so each post applies
     * the value it was called with.
     */
    public void setPlayerPlaying(final boolean isPlaying) {
        isPlayerPlaying = isPlaying;
        post(new Runnable() {
            @Override
            public void run() {
                mButtonMusic.setColorFilter(isPlaying ? colorRegular : colorDisabled);
            }
        });
    }

    public void setNightLightButtonEnabled(boolean enabled) {
        this.isNightLightButtonEnabled = enabled;
        post(new Runnable() {
            @Override
            public void run() {
                mButtonNightLight.setEnabled(isNightLightButtonEnabled);
            }
        });
    }

    /**
     * Sets the visible flag at once and then animates. Showing resets the three buttons to scale 0
     * and the texts and background to alpha 0, makes the overlay VISIBLE, and animates to full
     * size. Hiding animates the other way. Only the background animation has an end listener; it
     * sets every view to its final value, and when hiding it sets the overlay to INVISIBLE, so the
     * overlay keeps its layout space.
     */
    private void setDisplayStatisticOverlay(final boolean display) {
        isStatisticOverlayVisible = display;
        if (display) {
            mButtonAirQuality.setScaleX(0);
            mButtonAirQuality.setScaleY(0);
            mButtonHumidity.setScaleX(0);
            mButtonHumidity.setScaleY(0);
            mButtonTemperature.setScaleX(0);
            mButtonTemperature.setScaleY(0);

            mTextAirQuality.setAlpha(0);
            mTextHumidity.setAlpha(0);
            mTextTemperature.setAlpha(0);
            mStaticticOverlayBackground.setAlpha(0);
            // The views must be VISIBLE before the animations start, or the scale and fade would
            // not be seen.
            mStaticticOverlay.setVisibility(VISIBLE);
            mStaticticOverlayBackground.setVisibility(VISIBLE);

            mButtonAirQuality.animate().scaleX(1).scaleY(1).setInterpolator(new DecelerateInterpolator()).setDuration(ANIMATION_DURATION);
            mButtonHumidity.animate().scaleX(1).scaleY(1).setInterpolator(new DecelerateInterpolator()).setDuration(ANIMATION_DURATION);
            mButtonTemperature.animate().scaleX(1).scaleY(1).setInterpolator(new DecelerateInterpolator()).setDuration(ANIMATION_DURATION);
            mTextAirQuality.animate().alpha(1).setDuration(ANIMATION_DURATION);
            mTextHumidity.animate().alpha(1).setDuration(ANIMATION_DURATION);
            mTextTemperature.animate().alpha(1).setDuration(ANIMATION_DURATION);
            mStaticticOverlayBackground.animate().alpha(1).setDuration(ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mButtonAirQuality.setScaleX(1);
                    mButtonAirQuality.setScaleY(1);
                    mButtonHumidity.setScaleX(1);
                    mButtonHumidity.setScaleY(1);
                    mButtonTemperature.setScaleX(1);
                    mButtonTemperature.setScaleY(1);
                    mTextAirQuality.setAlpha(1);
                    mTextHumidity.setAlpha(1);
                    mTextTemperature.setAlpha(1);
                    mStaticticOverlayBackground.setAlpha(1);
                }
            });
        } else {
            mButtonAirQuality.animate().scaleX(0).scaleY(0).setInterpolator(new DecelerateInterpolator()).setDuration(ANIMATION_DURATION);
            mButtonHumidity.animate().scaleX(0).scaleY(0).setInterpolator(new DecelerateInterpolator()).setDuration(ANIMATION_DURATION);
            mButtonTemperature.animate().scaleX(0).scaleY(0).setInterpolator(new DecelerateInterpolator()).setDuration(ANIMATION_DURATION);
            mTextAirQuality.animate().alpha(0).setDuration(ANIMATION_DURATION);
            mTextHumidity.animate().alpha(0).setDuration(ANIMATION_DURATION);
            mTextTemperature.animate().alpha(0).setDuration(ANIMATION_DURATION);
            mStaticticOverlayBackground.animate().alpha(0).setDuration(ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mButtonAirQuality.setScaleX(0);
                    mButtonAirQuality.setScaleY(0);
                    mButtonHumidity.setScaleX(0);
                    mButtonHumidity.setScaleY(0);
                    mButtonTemperature.setScaleX(0);
                    mButtonTemperature.setScaleY(0);
                    mTextAirQuality.setAlpha(0);
                    mTextHumidity.setAlpha(0);
                    mTextTemperature.setAlpha(0);
                    mStaticticOverlayBackground.setAlpha(0);
                    mStaticticOverlayBackground.setVisibility(INVISIBLE);
                    mStaticticOverlay.setVisibility(INVISIBLE);
                }
            });
        }
    }

    /**
     * Works like setDisplayStatisticOverlay for the night-light overlay. At the end it also
     * restarts or stops the countdown, which needs isNightLightOverlayVisible to be set first.
     */
    private void setDisplayNightLightOverlay(final boolean display) {
        this.isNightLightOverlayVisible = display;
        if (display) {
            mNightLightOverlayBackground.setAlpha(0);
            mButtonNightLightModeEditor.setScaleX(0);
            mButtonNightLightModeEditor.setScaleY(0);
            mButtonNightLightOnOff.setScaleX(0);
            mButtonNightLightOnOff.setScaleY(0);
            mButtonNightLightTimer.setScaleX(0);
            mButtonNightLightTimer.setScaleY(0);
            mTextNightLightTimer.setAlpha(0);

            mNightLightOverlayBackground.setVisibility(VISIBLE);
            mNightLightOverlay.setVisibility(VISIBLE);
            mButtonNightLightModeEditor.animate().scaleX(1).scaleY(1).setInterpolator(new DecelerateInterpolator()).setDuration(ANIMATION_DURATION);
            mButtonNightLightOnOff.animate().scaleX(1).scaleY(1).setInterpolator(new DecelerateInterpolator()).setDuration(ANIMATION_DURATION);
            mButtonNightLightTimer.animate().scaleX(1).scaleY(1).setInterpolator(new DecelerateInterpolator()).setDuration(ANIMATION_DURATION);
            mTextNightLightTimer.animate().alpha(1).setDuration(ANIMATION_DURATION);
            mNightLightOverlayBackground.animate().alpha(1).setDuration(ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mButtonNightLightModeEditor.setScaleX(1);
                    mButtonNightLightModeEditor.setScaleY(1);
                    mButtonNightLightOnOff.setScaleX(1);
                    mButtonNightLightOnOff.setScaleY(1);
                    mButtonNightLightTimer.setScaleX(1);
                    mButtonNightLightTimer.setScaleY(1);
                    mTextNightLightTimer.setAlpha(1);
                    mNightLightOverlayBackground.setAlpha(1);
                }
            });
        } else {
            mButtonNightLightModeEditor.animate().scaleX(0).scaleY(0).setInterpolator(new DecelerateInterpolator()).setDuration(ANIMATION_DURATION);
            mButtonNightLightOnOff.animate().scaleX(0).scaleY(0).setInterpolator(new DecelerateInterpolator()).setDuration(ANIMATION_DURATION);
            mButtonNightLightTimer.animate().scaleX(0).scaleY(0).setInterpolator(new DecelerateInterpolator()).setDuration(ANIMATION_DURATION);
            mTextNightLightTimer.animate().alpha(0).setDuration(ANIMATION_DURATION);
            mNightLightOverlayBackground.animate().alpha(0).setDuration(ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mButtonNightLightModeEditor.setScaleX(0);
                    mButtonNightLightModeEditor.setScaleY(0);
                    mButtonNightLightOnOff.setScaleX(0);
                    mButtonNightLightOnOff.setScaleY(0);
                    mButtonNightLightTimer.setScaleX(0);
                    mButtonNightLightTimer.setScaleY(0);
                    mTextNightLightTimer.setAlpha(0);
                    mNightLightOverlayBackground.setAlpha(0);

                    mNightLightOverlayBackground.setVisibility(INVISIBLE);
                    mNightLightOverlay.setVisibility(INVISIBLE);
                }
            });
        }
        // Runs after the flag changes, so opening the overlay can start the per-second countdown
        // and closing it cancels the countdown.
        updateNightLightCountDownTimer();
    }

    /**
     * Only changes the view. No flag is stored, and update() never sets the on/off button's
     * enabled state.
     */
    public void setNightLightOnOffClickable(final boolean clickable) {
        post(new Runnable() {
            @Override
            public void run() {
                mButtonNightLightOnOff.setEnabled(clickable);
            }
        });

    }

    /**
     * Splits the milliseconds into whole hours, then the minutes left, then the seconds left, and
     * drops the remaining milliseconds. For example, 3,725,000 ms gives 1 h; 125,000 ms remain,
     * which gives 2 min; 5,000 ms remain, which gives 5 s; the result is "01:02:05". %02d is only
     * a minimum width, so 100 hours or more shows more than two digits.
     */
    private String formatTimerTime(long lTimeLeft)
    {
        int hours = (int) TimeUnit.MILLISECONDS.toHours(lTimeLeft);
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(lTimeLeft - TimeUnit.HOURS.toMillis(hours));
        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(lTimeLeft - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes));
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Always cancels the previous timer first, so a timer never runs twice. A new one is started
     * only when the bar is visible, the night-light overlay is open and the sleep timer is
     * enabled.
     */
    private void updateNightLightCountDownTimer()
    {
        if (mNightLightCountDownTimer != null) {
            mNightLightCountDownTimer.cancel();
            mNightLightCountDownTimer = null;
        }

        if (isVisible && isNightLightOverlayVisible && mCameraInfo.getPropertiesData().isNightLightTimerEnabled()) {
            long sleepTime = mCameraInfo.getPropertiesData().timeLeftBeforeNightLightSleep();
            // Counts down the remaining sleep time in 1000 ms steps and rewrites the overlay label
            // on each step.
            mNightLightCountDownTimer = new CountDownTimer(sleepTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    final String timerTime = formatTimerTime(millisUntilFinished);
                    mTextNightLightTimer.setText(timerTime);
                }
                @Override
                public void onFinish() {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mCameraInfo.getPropertiesData().setNightLightSleepTime(0);
                            update();
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Only stores the flag; nothing else in this class reads it.
     */
    public void setAudioStreamLoading(boolean isLoading) {
        isAudioStreamLoading = isLoading;
    }

    /**
     * Returns false while either overlay is flagged open, so the bar is not hidden while an
     * overlay is showing.
     */
    public boolean isHidingAllowed(){
        return !isStatisticOverlayVisible && !isNightLightOverlayVisible;
    }

    /**
     * These getters return the inflated bar buttons; they are null if the bar was not built
     * through setup().
     */
    public View getImageSpeaker(){
        return mButtonSpeaker;
    }

    public View getImageNightLight(){
        return mButtonNightLight;
    }

    public View getImagePlayer(){
        return mButtonMusic;
    }

    public View getImageSensors(){
        return mButtonStatistic;
    }

    public View getImageSensorsOverlay(){
        return mButtonStatisticOverlay;
    }

    /**
     * Stores the visibility and repaints at once, so becoming visible can start the night-light
     * countdown and becoming hidden cancels it.
     */
    public void setVisible(boolean isVisible){
        this.isVisible = isVisible;
        update();
    }
}
