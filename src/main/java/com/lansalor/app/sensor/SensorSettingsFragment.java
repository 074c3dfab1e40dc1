/*
 * Builds a settings screen for the temperature, humidity and air-quality sensors of one camera,
 * which is looked up by an id in the hosting activity's intent. refresh rebuilds the adapter's
 * item list from the camera's sensor configs and device capabilities. It runs when the view is
 * created, on every resume, and after each successful device reply. Each switch toggle, slider
 * release or radio change wraps a small JSON change under its sensor key with formJSONObject and
 * sends it through setSettings. setSettings shows a progress dialog until bsResponseProcessor
 * hears back. A successful reply goes to camera.parseSensorsJSON, and when that returns true the
 * list is rebuilt on the UI thread, so the screen redraws from the camera's data rather than from
 * the local widget state.
 */
package com.lansalor.app.sensor;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.locations.domain.GetCameraDisplayTemperatureUnitInteractor;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.ArloRadioButton;
import com.lansalor.commonresources.R;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.SensorConfig;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.device.DeviceMessengerExceptionUtils;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.EntryItemSwitch;
import com.lansalor.ui.entryadapter.ISwitchClicked;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SectionItem;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;
import com.lansalor.unit.Temperature;
import com.lansalor.unit.TemperatureUnit;
import com.google.android.material.slider.RangeSlider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Implements ISwitchClicked so the entry adapter can route every switch tap to onSwitchClick,
 * which tells the switches apart by reference.
 */
public class SensorSettingsFragment extends SettingsBaseFragment implements ISwitchClicked {
    public static final String TAG = SensorSettingsFragment.class.getName();

    /**
     * The adapter is bound once to mItems; refresh clears and refills that same list instance and
     * then notifies the adapter, so the list must never be replaced by a new object.
     */
    private EntryAdapter mAdapter;
    private ArrayList<Item> mItems;

    /**
     * The switch and row fields are replaced on every refresh. onSwitchClick and the row click
     * listener compare against them by identity, so they must always point at the items currently
     * in mItems.
     */
    private EntryItemSwitch mItemCollectDataTemp;
    private EntryItemSwitch mItemNotificationsTemp;

    private EntryItemSwitch mItemCollectDataHum;
    private EntryItemSwitch mItemNotificationsHum;

    private EntryItemSwitch mItemCollectDataAir;
    private EntryItemSwitch mItemNotificationsAir;

    private EntryItem mItemThresholdTemp;
    private EntryItem mItemThresholdHum;
    private EntryItem mItemDisplayUnitTemp;

    /**
     * Null when the intent carries no camera id; refresh then returns at once and the list stays
     * empty.
     */
    private CameraInfo camera;

    public SensorSettingsFragment() {
        super(com.lansalor.app.R.layout.fragment_sensor_settings);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity().getIntent().getStringExtra("com.lansalor.app.CAMERA_ID") != null) {
            camera = DeviceUtils.getInstance().getDeviceByUniqueId(getActivity().getIntent().getStringExtra("com.lansalor.app.CAMERA_ID"), CameraInfo.class);

            // An id was supplied but no device matched it, so the screen is left.
            if (camera == null) {
                // Camera id given but no such camera
                onBack();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        ListView listView = view.findViewById(com.lansalor.app.R.id.listview_fragment_sensor_settings);

        mItems = new ArrayList<>();
        mAdapter = new EntryAdapter(getActivity(), mItems);

        listView.setAdapter(mAdapter);
        // Only the display-unit row reacts to a plain row click, opening the unit picker.
        // Switches, sliders and radio buttons handle their own input through the listeners
        // attached in refresh.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object o = parent.getAdapter().getItem(position);

                if (o instanceof EntryItem) {
                    EntryItem item = (EntryItem) o;

                    if (item == mItemDisplayUnitTemp) {
                        startNextFragment(new SupportFragmentKlassBundle(null, SensorTemperatureDisplayUnitFragment.class));
                    }
                }
            }
        });
        mAdapter.setOnSwitchClickedListener(this);

        // The list is built here and again in onResume, so state changed while the screen was
        // away, such as the display unit, shows when the user returns.
        refresh();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        refresh();
    }

    private void refresh() {
        // refresh also runs from the device reply callback, so it must do nothing once the
        // fragment is detached or when no camera was found.
        if (!isAdded() || camera == null) {
            return;
        }

        HashMap<SensorConfig.SENSOR_TYPE, SensorConfig> sensorConfigs = camera.getPropertiesData().getMapSensorConfigs();
        // Without the sensor config map there is nothing to show, so the screen is closed instead
        // of showing an empty list.
        if (sensorConfigs == null) {
            // SensorConfigs are not created yet
            onBack();
            return;
        }

        // Each sensor's rows are gathered into their own list first, so the final order of the
        // three sections can be chosen at the end from the intent.
        mItems.clear();

        SectionItem section;

        SensorConfig temperatureConfig = sensorConfigs.get(SensorConfig.SENSOR_TYPE.temperature);

        ArrayList<Item> temperatureSectionItems = new ArrayList<>();
        if (temperatureConfig != null) {
            section = new SectionItem(getResourceString(R.string.sensor_chart_subtitle_temperature));
            temperatureSectionItems.add(section);

            mItemCollectDataTemp = new EntryItemSwitch(getResourceString(R.string.sensor_chart_edit_sensor_settings_label_collect_data), null);
            mItemCollectDataTemp.setSwitchOn(temperatureConfig.recordingEnabled());
            temperatureSectionItems.add(mItemCollectDataTemp);

            mItemNotificationsTemp = new EntryItemSwitch(getResourceString(R.string.sensor_chart_edit_sensor_settings_label_notifications), null);
            // Notifications count as on only while recording is also on, and the switch is
            // disabled while recording is off. For example, recording off with alerts on shows an
            // unchecked, greyed-out switch.
            mItemNotificationsTemp.setSwitchOn(temperatureConfig.recordingEnabled() && temperatureConfig.alertsEnabled());
            mItemNotificationsTemp.setEnabled(temperatureConfig.recordingEnabled());
            temperatureSectionItems.add(mItemNotificationsTemp);

            // The unit chosen here drives the label text, the slider bounds and the conversion
            // back to Celsius when the slider is released.
            TemperatureUnit unit = getCameraTemperatureUnit();
            // requireNonNull throws a NullPointerException if the camera has no stored threshold,
            // so a temperature config is expected to come with both thresholds.
            Temperature minTemp = Objects.requireNonNull(camera.getMinTemperatureThreshold()).toUnit(unit);
            Temperature maxTemp = Objects.requireNonNull(camera.getMaxTemperatureThreshold()).toUnit(unit);
            String minDisplayValueTemp;
            String maxDisplayValueTemp;
            // The Celsius label comes from the camera's thresholds truncated by
            // convertTemperatureToDisplayValue, for example 20.7°C shows as 20. The Fahrenheit
            // label instead uses the config's own Fahrenheit display values.
            if (unit == TemperatureUnit.CELSIUS) {
                minDisplayValueTemp = getString(R.string.sensor_label_temperature_value_celcius, convertTemperatureToDisplayValue(minTemp));
                maxDisplayValueTemp = getString(R.string.sensor_label_temperature_value_celcius, convertTemperatureToDisplayValue(maxTemp));
            } else {
                minDisplayValueTemp = getString(R.string.sensor_label_temperature_value_fahrenheit, temperatureConfig.getMinThresholdDisplayValueFahrenheit());
                maxDisplayValueTemp = getString(R.string.sensor_label_temperature_value_fahrenheit, temperatureConfig.getMaxThresholdDisplayValueFahrenheit());
            }

            mItemThresholdTemp = new EntryItem(null, null);
            mItemThresholdTemp.setDisplayCustomViewAtBottom(true);
            // The threshold row, like its slider below, is active only when both recording and
            // alerts are on.
            mItemThresholdTemp.setEnabled(temperatureConfig.recordingEnabled() && temperatureConfig.alertsEnabled());

            LinearLayout linearLayout = new LinearLayout(getActivity());
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            ArloTextView textView = new ArloTextView(getActivity());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.lansalor.app.R.dimen.settings_text_size_medium));
            textView.setText(getString(R.string.sensor_chart_edit_sensor_settings_label_temperature_threshold) + "\n" + minDisplayValueTemp + " - " + maxDisplayValueTemp);
            linearLayout.addView(textView);

            DeviceCapabilities deviceCapabilities = camera.getDeviceCapabilities();
            // Slider bounds default to 0–50 °C. The lower bound is replaced by the capability's
            // minRange.getMin() and the upper bound by maxRange.getMax() when those ranges are
            // present.
            Temperature minTemperature = new Temperature(0, TemperatureUnit.CELSIUS);
            Temperature maxTemperature = new Temperature(50, TemperatureUnit.CELSIUS);
            if (deviceCapabilities != null && deviceCapabilities.getAmbientSensor(SensorConfig.SENSOR_TYPE.temperature) != null) {
                DeviceCapabilities.AmbientSensor.AlertSettings alertSettings = deviceCapabilities.getAmbientSensor(SensorConfig.SENSOR_TYPE.temperature).getAlertSettings();
                if (alertSettings != null) {
                    if (alertSettings.getMinRange() != null) {
                        minTemperature = new Temperature(alertSettings.getMinRange().getMin(), TemperatureUnit.CELSIUS);
                    }
                    if (alertSettings.getMaxRange() != null) {
                        maxTemperature = new Temperature(alertSettings.getMaxRange().getMax(), TemperatureUnit.CELSIUS);
                    }
                }
            }
            RangeSlider rangeSlider = (RangeSlider) getLayoutInflater().inflate(com.lansalor.app.R.layout.view_range_slider, null);
            rangeSlider.setEnabled(temperatureConfig.recordingEnabled() && temperatureConfig.alertsEnabled());
            // Bounds are converted to the display unit and then truncated to whole numbers. In
            // Fahrenheit the defaults become 32 and 122.
            rangeSlider.setValueFrom(minTemperature.toUnit(unit).getAmount().intValue());
            rangeSlider.setValueTo(maxTemperature.toUnit(unit).getAmount().intValue());
            // The thumbs start at the camera's thresholds in the display unit. The Material
            // RangeSlider rejects values outside valueFrom..valueTo, so the stored thresholds must
            // fall inside the bounds set just above.
            rangeSlider.setValues(minTemp.getAmount().floatValue(), maxTemp.getAmount().floatValue());
            rangeSlider.setLabelBehavior(2);
            // While dragging, only the text is updated, with each value rounded by %.0f (20.6
            // shows as 21). Nothing is sent to the device until the touch ends.
            rangeSlider.addOnChangeListener((slider, value, fromUser) -> {
                List<Float> values = slider.getValues();
                String min = String.format(Locale.getDefault(), "%.0f", values.get(0));
                String max = String.format(Locale.getDefault(), "%.0f", values.get(1));
                int resId;
                if (unit == TemperatureUnit.CELSIUS) {
                    resId = R.string.sensor_label_temperature_value_celcius;
                } else {
                    resId = R.string.sensor_label_temperature_value_fahrenheit;
                }
                textView.setText(getString(R.string.sensor_chart_edit_sensor_settings_label_temperature_threshold) + "\n" + getString(resId, min) + " - " + getString(resId, max));
            });
            // The request goes out once, when the finger lifts, rather than on every value change
            // during a drag.
            rangeSlider.addOnSliderTouchListener(new RangeSlider.OnSliderTouchListener() {
                @Override
                public void onStartTrackingTouch(@NonNull RangeSlider slider) {

                }

                @Override
                public void onStopTrackingTouch(@NonNull RangeSlider slider) {
                    List<Float> values = slider.getValues();
                    Float min = values.get(0);
                    Float max = values.get(1);

                    JSONObject minMaxJson = new JSONObject();

                    // The slider shows the display unit, but thresholds are always sent in
                    // Celsius. Each value is rounded to an int before and after conversion. For
                    // example, 68°F becomes 20°C, and 70°F (21.1°C) becomes 21. With a
                    // scaling factor of 10, 20°C is sent as 200.
                    int minValueInCelsius = (int) Math.round(new Temperature(Math.round(min), unit).toUnit(TemperatureUnit.CELSIUS).getAmount().doubleValue());
                    int maxValueInCelsius = (int) Math.round(new Temperature(Math.round(max), unit).toUnit(TemperatureUnit.CELSIUS).getAmount().doubleValue());

                    try {
                        // Both thresholds are multiplied by the config's scaling factor before
                        // sending.
                        minMaxJson.put("minThreshold", minValueInCelsius * temperatureConfig.getScalingFactor());
                        minMaxJson.put("maxThreshold", maxValueInCelsius * temperatureConfig.getScalingFactor());

                        // The result is nested under the temperature key, for example
                        // {"temperature":{"minThreshold":200,"maxThreshold":250}}.
                        JSONObject requestBody = formJSONObject(SensorConfig.SENSOR_TYPE.temperature, minMaxJson);
                        setSettings(requestBody);

                    } catch (Exception e) {
                        ArloLog.e(TAG, "Exception when handling threshold change.", e);
                    }
                }
            });
            linearLayout.addView(rangeSlider);
            mItemThresholdTemp.setView(linearLayout);
            temperatureSectionItems.add(mItemThresholdTemp);

            // The display-unit row is added only while the locations feature is off. Otherwise the
            // unit is not changed from this screen, and the row click listener finds no match.
            if (!UserLocationsStateUtils.isLocationsEnabled()) {
                mItemDisplayUnitTemp = new EntryItem(getResourceString(R.string.sensor_chart_edit_sensor_settings_label_display_unit),
                        getResourceString(unit == TemperatureUnit.CELSIUS
                                ? R.string.sensor_settings_label_display_unit_celcius
                                : R.string.sensor_settings_label_display_unit_fahrenheit));
                mItemDisplayUnitTemp.setArrowVisible(true);
                temperatureSectionItems.add(mItemDisplayUnitTemp);
            }
        }

        // Humidity uses the same row layout as temperature, but with no unit conversion. Slider
        // bounds default to 0–100 unless the capabilities give min and max ranges.
        ArrayList<Item> humiditySectionItems = new ArrayList<>();
        SensorConfig humidityConfig = sensorConfigs.get(SensorConfig.SENSOR_TYPE.humidity);
        if (humidityConfig != null) {
            section = new SectionItem(getResourceString(R.string.sensor_chart_subtitle_humidity));
            humiditySectionItems.add(section);

            mItemCollectDataHum = new EntryItemSwitch(getResourceString(R.string.sensor_chart_edit_sensor_settings_label_collect_data), null);
            mItemCollectDataHum.setSwitchOn(humidityConfig.recordingEnabled());
            humiditySectionItems.add(mItemCollectDataHum);

            mItemNotificationsHum = new EntryItemSwitch(getResourceString(R.string.sensor_chart_edit_sensor_settings_label_notifications), null);
            mItemNotificationsHum.setSwitchOn(humidityConfig.recordingEnabled() && humidityConfig.alertsEnabled());
            mItemNotificationsHum.setEnabled(humidityConfig.recordingEnabled());
            humiditySectionItems.add(mItemNotificationsHum);

            // The label text comes from the config's display values, while the slider thumbs below
            // use getMinThreshold and getMaxThreshold.
            String minDisplayValueHum = getString(R.string.sensor_label_humidity_value, humidityConfig.getMinThresholdDisplayValue());
            String maxDisplayValueHum = getString(R.string.sensor_label_humidity_value, humidityConfig.getMaxThresholdDisplayValue());

            mItemThresholdHum = new EntryItem(null, null);
            mItemThresholdHum.setDisplayCustomViewAtBottom(true);
            mItemThresholdHum.setEnabled(humidityConfig.recordingEnabled() && humidityConfig.alertsEnabled());

            LinearLayout linearLayout = new LinearLayout(getActivity());
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            ArloTextView textView = new ArloTextView(getActivity());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.lansalor.app.R.dimen.settings_text_size_medium));
            textView.setText(getString(R.string.sensor_chart_edit_sensor_settings_label_humidity_threshold) + "\n" + minDisplayValueHum + " - " + maxDisplayValueHum);
            linearLayout.addView(textView);

            DeviceCapabilities deviceCapabilities = camera.getDeviceCapabilities();
            float minRangeValue = 0;
            float maxRangeValue = 100;

            if (deviceCapabilities != null && deviceCapabilities.getAmbientSensor(SensorConfig.SENSOR_TYPE.humidity) != null) {
                DeviceCapabilities.AmbientSensor.AlertSettings alertSettings = deviceCapabilities.getAmbientSensor(SensorConfig.SENSOR_TYPE.humidity).getAlertSettings();
                if (alertSettings != null) {
                    DeviceCapabilities.RangeHolder minRange = alertSettings.getMinRange();
                    if (minRange != null) {
                        minRangeValue = minRange.getMin();
                    }
                    DeviceCapabilities.RangeHolder maxRange = alertSettings.getMaxRange();
                    if (maxRange != null) {
                        maxRangeValue = maxRange.getMax();
                    }
                }
            }
            RangeSlider rangeSlider = (RangeSlider) getLayoutInflater().inflate(com.lansalor.app.R.layout.view_range_slider, null);
            rangeSlider.setEnabled(humidityConfig.recordingEnabled() && humidityConfig.alertsEnabled());
            rangeSlider.setValueFrom(minRangeValue);
            rangeSlider.setValueTo(maxRangeValue);
            rangeSlider.setValues((float) humidityConfig.getMinThreshold(), (float) humidityConfig.getMaxThreshold());
            rangeSlider.setLabelBehavior(2);
            // Only the label is updated during a drag, with values rounded to whole numbers for
            // display.
            rangeSlider.addOnChangeListener((slider, value, fromUser) -> {
                List<Float> values = slider.getValues();
                String min = String.format(Locale.getDefault(), "%.0f", values.get(0));
                String max = String.format(Locale.getDefault(), "%.0f", values.get(1));
                textView.setText(getString(R.string.sensor_chart_edit_sensor_settings_label_humidity_threshold) + "\n" + getString(R.string.sensor_label_humidity_value, min) + " - " + getString(R.string.sensor_label_humidity_value, max));
            });
            rangeSlider.addOnSliderTouchListener(new RangeSlider.OnSliderTouchListener() {
                @Override
                public void onStartTrackingTouch(@NonNull RangeSlider slider) {

                }

                @Override
                public void onStopTrackingTouch(@NonNull RangeSlider slider) {
                    List<Float> values = slider.getValues();
                    Float min = values.get(0);
                    Float max = values.get(1);

                    JSONObject minMaxJson = new JSONObject();
                    try {
                        // Unlike temperature, the slider values are not rounded before scaling.
                        // The float product is put as it is, for example 45.0 with a factor of 10
                        // sends 450.0.
                        minMaxJson.put("minThreshold", min * humidityConfig.getScalingFactor());
                        minMaxJson.put("maxThreshold", max * humidityConfig.getScalingFactor());

                        JSONObject requestBody = formJSONObject(SensorConfig.SENSOR_TYPE.humidity, minMaxJson);
                        setSettings(requestBody);

                    } catch (Exception e) {
                        ArloLog.e(TAG, "Exception when handling threshold change.", e);
                    }
                }
            });
            linearLayout.addView(rangeSlider);
            mItemThresholdHum.setView(linearLayout);
            humiditySectionItems.add(mItemThresholdHum);
        }

        // Air quality has no range slider. A sensitivity choice is shown only when the
        // capabilities provide alert settings; otherwise the section holds just the two switches.
        ArrayList<Item> airQualitySectionItems = new ArrayList<>();
        SensorConfig airQualityConfig = sensorConfigs.get(SensorConfig.SENSOR_TYPE.airQuality);
        if (airQualityConfig != null) {
            section = new SectionItem(getResourceString(R.string.sensor_chart_subtitle_air_quality));
            airQualitySectionItems.add(section);

            mItemCollectDataAir = new EntryItemSwitch(getResourceString(R.string.sensor_chart_edit_sensor_settings_label_collect_data), null);
            mItemCollectDataAir.setSwitchOn(airQualityConfig.recordingEnabled());
            airQualitySectionItems.add(mItemCollectDataAir);

            mItemNotificationsAir = new EntryItemSwitch(getResourceString(R.string.sensor_chart_edit_sensor_settings_label_notifications), null);
            mItemNotificationsAir.setSwitchOn(airQualityConfig.recordingEnabled() && airQualityConfig.alertsEnabled());
            mItemNotificationsAir.setEnabled(airQualityConfig.recordingEnabled());
            airQualitySectionItems.add(mItemNotificationsAir);

            DeviceCapabilities deviceCapabilities = camera.getDeviceCapabilities();
            DeviceCapabilities.AmbientSensor.AlertSettings alertSettings = null;
            if (deviceCapabilities != null && deviceCapabilities.getAmbientSensor(SensorConfig.SENSOR_TYPE.airQuality) != null) {
                alertSettings = deviceCapabilities.getAmbientSensor(SensorConfig.SENSOR_TYPE.airQuality).getAlertSettings();
            }

            if (alertSettings != null) {
                boolean enable = airQualityConfig.recordingEnabled() && airQualityConfig.alertsEnabled();

                EntryItem item = new EntryItem(getString(R.string.sensor_chart_edit_sensor_settings_label_sensitivity), null);
                item.setTitleMultiline(true);
                item.setDisplayCustomViewAtBottom(true);
                item.setEnabled(enable);

                // The current max threshold decides which radio starts checked: at or above the
                // unhealthy level selects "very abnormal", and anything below selects "abnormal".
                boolean isUnhealthy = airQualityConfig.getMaxThreshold() >= (alertSettings.getAirQualityUnhealthy());

                LinearLayout linearLayout = new LinearLayout(getActivity());
                linearLayout.setOrientation(LinearLayout.VERTICAL);

                int padding = PixelUtil.dpToPx(getActivity(), 10);
                linearLayout.setPadding(padding, padding, padding, padding);

                RadioGroup radioGroup = new RadioGroup(getActivity());
                radioGroup.setEnabled(enable);

                ArloRadioButton radioButtonAbnormal = new ArloRadioButton(getActivity());
                radioButtonAbnormal.setEnabled(enable);
                radioButtonAbnormal.setButtonDrawable(R.drawable.radio_button_selector);
                // The generated id is kept so the change listener can recognise this button. Any
                // other checked id is treated as the "very abnormal" choice.
                int radioAbnormalId = View.generateViewId();
                radioButtonAbnormal.setId(radioAbnormalId);
                radioButtonAbnormal.setText(getString(R.string.sensor_chart_edit_sensor_settings_radio_button_label_alert_abnormal));
                radioGroup.addView(radioButtonAbnormal);

                ArloRadioButton radioButtonVeryAbnormal = new ArloRadioButton(getActivity());
                radioButtonVeryAbnormal.setEnabled(enable);
                radioButtonVeryAbnormal.setButtonDrawable(R.drawable.radio_button_selector);
                radioButtonVeryAbnormal.setId(View.generateViewId());
                radioButtonVeryAbnormal.setText(getString(R.string.sensor_chart_edit_sensor_settings_radio_button_label_alert_very_abnormal));
                radioGroup.addView(radioButtonVeryAbnormal);

                // The initial check is set before the change listener is attached, so building the
                // list does not send a request.
                if (isUnhealthy) {
                    radioButtonVeryAbnormal.setChecked(true);
                } else {
                    radioButtonAbnormal.setChecked(true);
                }

                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Capabilities are read again when the choice changes, rather than reusing
                        // the copy captured while the list was built.
                        DeviceCapabilities deviceCapabilities = camera.getDeviceCapabilities();
                        DeviceCapabilities.AmbientSensor.AlertSettings alertSettings = null;

                        if (deviceCapabilities != null && deviceCapabilities.getAmbientSensor(SensorConfig.SENSOR_TYPE.airQuality) != null) {
                            alertSettings = deviceCapabilities.getAmbientSensor(SensorConfig.SENSOR_TYPE.airQuality).getAlertSettings();
                        }

                        // "Abnormal" maps to the poor level and "very abnormal" to the unhealthy
                        // level, each multiplied by the scaling factor. For example, a level of 3
                        // with a factor of 10 sends a maxThreshold of 30. Only maxThreshold is
                        // sent for air quality.
                        int maxThreshold = (checkedId == radioAbnormalId ? alertSettings.getAirQualityPoor() : alertSettings.getAirQualityUnhealthy()) * airQualityConfig.getScalingFactor();

                        try {
                            JSONObject maxThresholdJson = new JSONObject();
                            maxThresholdJson.put("maxThreshold", maxThreshold);

                            JSONObject requestBody = formJSONObject(SensorConfig.SENSOR_TYPE.airQuality, maxThresholdJson);
                            setSettings(requestBody);

                        } catch (Exception e) {
                            ArloLog.e(TAG, "Exception when handling threshold change.", e);
                        }
                    }
                });

                LinearLayout.LayoutParams radioLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                radioLayoutParams.topMargin = PixelUtil.dpToPx(getActivity(), 10);
                linearLayout.addView(radioGroup, radioLayoutParams);
                item.setView(linearLayout);
                airQualitySectionItems.add(item);
            }
        }

        // Temperature comes first unless the intent names another first chart. Any exception while
        // reading the extra, such as a failed cast, is printed and the default is kept.
        SensorConfig.SENSOR_TYPE firstChartType = SensorConfig.SENSOR_TYPE.temperature;
        try {
            if (getActivity() != null && getActivity().getIntent() != null) {
                SensorConfig.SENSOR_TYPE requestedChartType = (SensorConfig.SENSOR_TYPE) getActivity().getIntent().getSerializableExtra("com.lansalor.app.SENSOR_TIMELINE_FIRST_CHART");
                if (requestedChartType != null) {
                    firstChartType = requestedChartType;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each branch keeps the cyclic order temperature, humidity, air quality and only changes
        // where it starts. A requested humidity, for example, gives humidity, air quality,
        // temperature.
        if (firstChartType == SensorConfig.SENSOR_TYPE.temperature) {
            mItems.addAll(temperatureSectionItems);
            mItems.addAll(humiditySectionItems);
            mItems.addAll(airQualitySectionItems);
        } else if (firstChartType == SensorConfig.SENSOR_TYPE.humidity) {
            mItems.addAll(humiditySectionItems);
            mItems.addAll(airQualitySectionItems);
            mItems.addAll(temperatureSectionItems);
        } else if (firstChartType == SensorConfig.SENSOR_TYPE.airQuality) {
            mItems.addAll(airQualitySectionItems);
            mItems.addAll(temperatureSectionItems);
            mItems.addAll(humiditySectionItems);
        }

        // The adapter sees the rebuilt list only after this notification.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * intValue truncates rather than rounds, so 21.9 becomes "21" and -0.5 becomes "0".
     */
    private String convertTemperatureToDisplayValue(Temperature temperature) {
        return String.valueOf(temperature.getAmount().intValue());
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);

        // The toolbar back button goes through the activity's back handling rather than this
        // fragment's onBack.
        arloToolbar.setBackClickListener(() -> getActivity().onBackPressed());
    }

    @Override
    public void onSwitchClick(EntryItemSwitch mySwitch) {
        JSONObject switchJsonValue = new JSONObject();
        JSONObject requestBody = null;
        try {
            if (mySwitch == mItemCollectDataTemp) {
                switchJsonValue.put("recordingEnabled", mySwitch.isSwitchOn());
                requestBody = formJSONObject(SensorConfig.SENSOR_TYPE.temperature, switchJsonValue);
            } else if (mySwitch == mItemNotificationsTemp) {
                switchJsonValue.put("alertsEnabled", mySwitch.isSwitchOn());
                requestBody = formJSONObject(SensorConfig.SENSOR_TYPE.temperature, switchJsonValue);
            } else if (mySwitch == mItemCollectDataHum) {
                switchJsonValue.put("recordingEnabled", mySwitch.isSwitchOn());
                requestBody = formJSONObject(SensorConfig.SENSOR_TYPE.humidity, switchJsonValue);
            } else if (mySwitch == mItemNotificationsHum) {
                switchJsonValue.put("alertsEnabled", mySwitch.isSwitchOn());
                requestBody = formJSONObject(SensorConfig.SENSOR_TYPE.humidity, switchJsonValue);
            } else if (mySwitch == mItemCollectDataAir) {
                switchJsonValue.put("recordingEnabled", mySwitch.isSwitchOn());
                requestBody = formJSONObject(SensorConfig.SENSOR_TYPE.airQuality, switchJsonValue);
            } else if (mySwitch == mItemNotificationsAir) {
                switchJsonValue.put("alertsEnabled", mySwitch.isSwitchOn());
                requestBody = formJSONObject(SensorConfig.SENSOR_TYPE.airQuality, switchJsonValue);
            }
            setSettings(requestBody);
        } catch (Exception e) {
            // A JSON failure is logged and printed, and in that case no request is sent.
            ArloLog.d(TAG, "Exception when forming JSON in onSwitchClick", true);
            e.printStackTrace();
        }
    }

    /**
     * Wraps the change object under the key for the given sensor type. A type other than the three
     * handled ones returns an empty object, and a put failure is logged and the partly built
     * object returned.
     */
    private JSONObject formJSONObject(SensorConfig.SENSOR_TYPE type, JSONObject jsonObject) {
        JSONObject requestBody = new JSONObject();
        try {
            if (type == SensorConfig.SENSOR_TYPE.temperature) {
                requestBody.put("temperature", jsonObject);
            } else if (type == SensorConfig.SENSOR_TYPE.humidity) {
                requestBody.put("humidity", jsonObject);
            } else if (type == SensorConfig.SENSOR_TYPE.airQuality) {
                requestBody.put("airQuality", jsonObject);
            }
        } catch (Exception e) {
            ArloLog.e(TAG, "JSON was not formed right.", e);
        }
        return requestBody;
    }

    /**
     * The progress dialog shown here is hidden in both the success and the error callback, so
     * every request must be answered through bsResponseProcessor.
     */
    private void setSettings(JSONObject jsonObject) {
        getProgressDialogManager().showProgress();
        DeviceFirmwareApiUtils.getFirmwareApi(camera).setAmbientSensorsConfig(jsonObject, bsResponseProcessor);
    }

    /**
     * One callback instance is shared by every request sent from this screen, so replies are not
     * tied to the change that caused them.
     */
    DeviceMessageCallback bsResponseProcessor = new DeviceMessageCallback() {

        @Override
        public void onSuccess(JSONObject messageJson) {
            getProgressDialogManager().hideProgress();

            // Only when parsing succeeds is the list rebuilt, and only while the fragment is still
            // attached. The rebuild is posted to the UI thread because it touches views and the
            // adapter.
            if (camera.parseSensorsJSON(messageJson)) {
                if (isAdded() && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                        }
                    });
                }
            } else {
                // If parsing fails, a generic failure message is reported and the list is left as
                // it was.
                VuezoneModel.reportUIError(null, CommonFlowBaseFragment.getResourceString(R.string.error_operation_failed));
            }
        }

        @Override
        public void onError(DeviceMessengerException error) {
            getProgressDialogManager().hideProgress();

            // The exception's own message is preferred. Without one, a timeout shows the
            // base-station no-response text and anything else shows the unexpected-error text.
            String message = error.getMessage() != null ? error.getMessage() : CommonFlowBaseFragment.getResourceString(DeviceMessengerExceptionUtils.isTimeout(error) ? R.string.error_base_station_timeout_no_response : R.string.error_unexpected);
            VuezoneModel.reportUIError(null, message);
        }
    };

    /**
     * A new interactor is built for each call, so every refresh reads the camera's current display
     * unit.
     */
    private TemperatureUnit getCameraTemperatureUnit() {
        GetCameraDisplayTemperatureUnitInteractor interactor =
                new GetCameraDisplayTemperatureUnitInteractor(camera);
        return interactor.invoke();
    }
}
