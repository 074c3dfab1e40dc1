/*
 * Builds the temperature settings screen for one camera: collect-data and notifications switches,
 * a threshold range slider and, when the locations feature is off, a Celsius/Fahrenheit radio
 * group. refresh rebuilds all rows from the camera's temperature SensorConfig, its stored
 * thresholds and its capability ranges. It converts each value into the display unit returned by
 * GetCameraDisplayTemperatureUnitInteractor. The slider works in whole display-unit degrees, while
 * values sent through setSettings are converted back to Celsius and multiplied by the scaling
 * factor. Unit changes go through saveDegreeScale, whose callback calls refresh again so the rows
 * are redrawn in the new unit. onCreateView only attaches the adapter; it does not call refresh.
 */
package com.lansalor.app.settings.arlobaby;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.lansalor.app.R;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.locations.domain.GetCameraDisplayTemperatureUnitInteractor;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.SensorConfig;
import com.lansalor.devices.camera.SensorConfig.SENSOR_TYPE;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.capabilities.DeviceCapabilities.AmbientSensor.AlertSettings;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.EntryItemSwitch;
import com.lansalor.ui.entryadapter.ISwitchClicked;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.unit.Temperature;
import com.lansalor.unit.TemperatureUnit;
import com.google.android.material.slider.LabelFormatter;
import com.google.android.material.slider.RangeSlider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class SettingsSensorTemperatureFragment extends SettingsSensorBaseFragment implements ISwitchClicked {
    private EntryAdapter mAdapter;
    private ArrayList<Item> mItems;
    /**
     * Reassigned on every refresh; onSwitchClick tells the two switches apart by comparing against
     * these fields by reference.
     */
    private EntryItemSwitch mItemCollectDataTemp;
    private EntryItemSwitch mItemNotificationsTemp;
    private EntryItem mItemThresholdTemp;

    public SettingsSensorTemperatureFragment() {
        super(R.layout.settings_sensor_temperature);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the unique-id argument, onCreate returns early and leaves camera unset.
        if (getArguments().getString("com.lansalor.app.UNIQUE_ID") == null) {
            return;
        }
        camera = DeviceUtils.getInstance().getDeviceByUniqueId(getArguments().getString("com.lansalor.app.UNIQUE_ID"), CameraInfo.class);
        // An id that matches no CameraInfo closes the screen through onBack.
        if (camera == null) {
            onBack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View createView = super.onCreateView(inflater, container, savedInstanceState);
        ListView listView = (ListView) createView.findViewById(R.id.listview_fragment_sensor_temperature_settings);
        listView.setDividerHeight(0);
        // The adapter keeps a reference to this list, which refresh clears and refills in place.
        mItems = new ArrayList(4);
        this.mAdapter = new EntryAdapter(getActivity(), mItems);
        listView.setAdapter(mAdapter);
        mAdapter.setOnSwitchClickedListener(this);
        return createView;
    }

    @Override
    protected void refresh() {
        // getString and getResources below need an attached fragment.
        if (!isAdded()) {
            return;
        }
        HashMap<SENSOR_TYPE, SensorConfig> configs = this.camera.getPropertiesData().getMapSensorConfigs();
        // Without sensor configs there is nothing to show, so the screen navigates back.
        if (configs == null) {
            onBack();
            return;
        }
        mItems.clear();
        SensorConfig temperatureConfig = configs.get(SENSOR_TYPE.temperature);
        mItemCollectDataTemp = new EntryItemSwitch(this.getResourceString(com.lansalor.commonresources.R.string.sensor_chart_edit_sensor_settings_label_collect_data), null);
        mItemCollectDataTemp.setSwitchOn(temperatureConfig.recordingEnabled());
        mItems.add(mItemCollectDataTemp);
        mItemNotificationsTemp = new EntryItemSwitch(this.getResourceString(com.lansalor.commonresources.R.string.sensor_chart_edit_sensor_settings_label_notifications), null);
        mItemNotificationsTemp.setSwitchOn(temperatureConfig.alertsEnabled());
        // Notifications can be toggled only while data collection is on; the threshold row and
        // slider also need alerts on.
        mItemNotificationsTemp.setEnabled(temperatureConfig.recordingEnabled());
        mItems.add(mItemNotificationsTemp);

        // The display unit is read once per refresh. The slider listener captures it, so a drag
        // converts with the unit that was in use when the rows were built.
        TemperatureUnit unit = new GetCameraDisplayTemperatureUnitInteractor(camera).invoke();
        // The camera's stored thresholds are converted into the display unit; requireNonNull
        // throws if a threshold is missing, which ends this refresh.
        Temperature minTemp = Objects.requireNonNull(this.camera.getMinTemperatureThreshold()).toUnit(unit);
        Temperature maxTemp = Objects.requireNonNull(this.camera.getMaxTemperatureThreshold()).toUnit(unit);
        String minValueText;
        String maxValueText;
        // Any unit other than CELSIUS gets the Fahrenheit label.
        if (unit == TemperatureUnit.CELSIUS) {
            minValueText = getString(com.lansalor.commonresources.R.string.sensor_label_temperature_value_celcius, convertTemperatureToDisplayValue(minTemp));
            maxValueText = getString(com.lansalor.commonresources.R.string.sensor_label_temperature_value_celcius, convertTemperatureToDisplayValue(maxTemp));
        } else {
            minValueText = getString(com.lansalor.commonresources.R.string.sensor_label_temperature_value_fahrenheit, convertTemperatureToDisplayValue(minTemp));
            maxValueText = getString(com.lansalor.commonresources.R.string.sensor_label_temperature_value_fahrenheit, convertTemperatureToDisplayValue(maxTemp));
        }
        mItemThresholdTemp = new EntryItem(null, null);
        mItemThresholdTemp.setDisplayCustomViewAtBottom(true);
        mItemThresholdTemp.setEnabled(temperatureConfig.recordingEnabled() && temperatureConfig.alertsEnabled());
        ViewGroup customView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.sensor_entry_item_range_seek_bar, null, false);
        ArloTextView title = customView.findViewById(R.id.sensor_entry_item_title);
        title.setText(getString(com.lansalor.commonresources.R.string.bbc_device_settings_label_temperature_threshold));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.settings_text_size_medium));
        ArloTextView text = customView.findViewById(R.id.sensor_entry_item_text);
        text.setTextColor(AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        text.setText(minValueText + " - " + maxValueText);

        // The bounds default to 0–50 °C. Capability alert settings, when present, replace them
        // with the min of their min range and the max of their max range, both read as Celsius.
        Temperature minThresholdRangeVal = new Temperature(0, TemperatureUnit.CELSIUS);
        Temperature maxThresholdRangeVal = new Temperature(50, TemperatureUnit.CELSIUS);
        DeviceCapabilities deviceCapabilities = this.camera.getDeviceCapabilities();
        if (deviceCapabilities != null && deviceCapabilities.getAmbientSensor(SENSOR_TYPE.temperature) != null) {
            AlertSettings alertSettings = deviceCapabilities.getAmbientSensor(SENSOR_TYPE.temperature).getAlertSettings();
            if (alertSettings != null) {
                if (alertSettings.getMinRange() != null) {
                    minThresholdRangeVal = new Temperature(alertSettings.getMinRange().getMin(), TemperatureUnit.CELSIUS);
                }
                if (alertSettings.getMaxRange() != null) {
                    maxThresholdRangeVal = new Temperature(alertSettings.getMaxRange().getMax(), TemperatureUnit.CELSIUS);
                }
            }
        }
        // The bounds are converted into the display unit; in Fahrenheit the defaults become 32 and
        // 122.
        Temperature minThresholdDisplayValue = minThresholdRangeVal.toUnit(unit);
        Temperature maxThresholdDisplayValue = maxThresholdRangeVal.toUnit(unit);
        ((ArloTextView) customView.findViewById(R.id.sensor_entry_item_min_value)).setText(
                getString(R.string.degree_label, Integer.toString(minThresholdDisplayValue.getAmount().intValue()))
        );
        ((ArloTextView) customView.findViewById(R.id.sensor_entry_item_max_value)).setText(
                getString(R.string.degree_label, Integer.toString(maxThresholdDisplayValue.getAmount().intValue()))
        );

        RangeSlider slider = customView.findViewById(R.id.sensor_entry_item_range_seek_bar);
        slider.setEnabled(temperatureConfig.recordingEnabled() && temperatureConfig.alertsEnabled());
        // The bounds are cut to whole degrees, so a converted bound of 122.9 would become 122.
        slider.setValueFrom(minThresholdDisplayValue.getAmount().intValue());
        slider.setValueTo(maxThresholdDisplayValue.getAmount().intValue());
        // The thumbs start at the current thresholds, already in the display unit, rounded to whole
        // degrees and kept within the bounds.
        float sliderFrom = slider.getValueFrom();
        float sliderTo = slider.getValueTo();
        // For example, with bounds of 32–122 °F and a stored max of 130 °F, the upper thumb starts
        // at 122. A stored min of 20 °C on a 0–50 °C slider stays at 20.
        slider.setValues(
                Math.max(sliderFrom, Math.min(sliderTo, Math.round(minTemp.getAmount().floatValue()))),
                Math.max(sliderFrom, Math.min(sliderTo, Math.round(maxTemp.getAmount().floatValue()))));
        slider.setLabelBehavior(LabelFormatter.LABEL_GONE);
        slider.addOnSliderTouchListener(new RangeSlider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(@NonNull RangeSlider slider) {
            }

            @Override
            public void onStopTrackingTouch(@NonNull RangeSlider slider) {
                List<Float> values = slider.getValues();
                // Thumb positions are cut to whole display-unit degrees before conversion; index 0
                // is the lower thumb and index 1 the upper one.
                int minValue = values.get(0).intValue();
                int maxValue = values.get(1).intValue();
                JSONObject jsonSettings = new JSONObject();
                // Values are converted back to Celsius, scaled, then rounded. For example, 70 °F
                // becomes 21.11 °C, which is sent as 21.11 times the scaling factor, rounded.
                double minValCelcius = new Temperature(minValue, unit).toUnit(TemperatureUnit.CELSIUS).getAmount().doubleValue();
                double maxValCelcius = new Temperature(maxValue, unit).toUnit(TemperatureUnit.CELSIUS).getAmount().doubleValue();
                try {

                    // Math.round on a double returns a long, so both thresholds are sent as whole
                    // numbers.
                    jsonSettings.put("minThreshold", Math.round(minValCelcius * temperatureConfig.getScalingFactor()));
                    jsonSettings.put("maxThreshold", Math.round(maxValCelcius * temperatureConfig.getScalingFactor()));
                    JSONObject settings = formJSONObject(SENSOR_TYPE.temperature, jsonSettings);
                    setSettings(settings);
                    // When the locations feature is on and the camera is not in Celsius, the save
                    // is followed by a request that sets the camera to Celsius; its callback
                    // rebuilds the rows.
                    if (UserLocationsStateUtils.isLocationsEnabled() && !camera.isCelsius()) {
                        saveDegreeScale(true);
                    }
                } catch (Exception e) {
                    // If building or sending the settings fails, the error is logged and the
                    // slider keeps its moved position.
                    ArloLog.e(TAG, "Exception when handling threshold change.", e);
                }
            }
        });

        mItemThresholdTemp.setView(customView);
        mItems.add(mItemThresholdTemp);

        // The unit picker row is added only when the locations feature is off.
        if (!UserLocationsStateUtils.isLocationsEnabled()) {
            EntryItem degreeScaleItem = new EntryItem(getResourceString(com.lansalor.commonresources.R.string.sensor_chart_edit_sensor_settings_label_display_unit), null);
            RadioGroup radioGroup = (RadioGroup) LayoutInflater.from(getContext()).inflate(R.layout.degree_scale_selection_radio_group, null);
            // The initial check is made before the listener is attached, so building the row does
            // not trigger saveDegreeScale.
            radioGroup.check(unit == TemperatureUnit.CELSIUS ? R.id.radiogroup_scale_selection_c : R.id.radiogroup_scale_selection_f);
            radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                // Checking C saves Celsius; any other checked id saves Fahrenheit.
                saveDegreeScale(R.id.radiogroup_scale_selection_c == checkedId);
            });
            degreeScaleItem.setView(radioGroup);
            mItems.add(degreeScaleItem);
        }
        this.mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a progress dialog and asks HttpApi to store the unit for this camera. The callback
     * hides the dialog whether or not the call succeeded. It then posts refresh to the UI thread,
     * but only while the fragment is still attached to an activity, because refresh inflates views
     * and reads resources. Any exception from that refresh is printed and swallowed.
     */
    private void saveDegreeScale(boolean isCelcius) {
        getProgressDialogManager().showProgress();
        HttpApi.getInstance().setTempUnit(isCelcius, camera, (success, responseCode, errorMessage) -> {
            getProgressDialogManager().hideProgress();
            if (isAdded() && getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    try {
                        refresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        });
    }

    @Override
    public void onSwitchClick(EntryItemSwitch entryItem) {
        JSONObject jsonSettings = null;
        JSONObject params = new JSONObject();
        try {
            if (entryItem == mItemCollectDataTemp) {
                params.put("recordingEnabled", entryItem.isSwitchOn());
                params.put("alertsEnabled", entryItem.isSwitchOn());
                jsonSettings = formJSONObject(SENSOR_TYPE.temperature, params);
            } else if (entryItem == mItemNotificationsTemp) {
                params.put("alertsEnabled", entryItem.isSwitchOn());
                jsonSettings = formJSONObject(SENSOR_TYPE.temperature, params);
            }
            setSettings(jsonSettings);
        } catch (Exception ex) {
            ArloLog.d(TAG, "Exception when forming JSON in onSwitchClick", true);
            ex.printStackTrace();
        }
    }

    /**
     * Drops the fractional part instead of rounding, so 21.9 is shown as 21.
     */
    private String convertTemperatureToDisplayValue(Temperature temperature) {
        return String.valueOf(temperature.getAmount().intValue());
    }

}
