/*
 * Builds the humidity settings screen for one camera as a list of three rows: a collect-data
 * switch, a notifications switch and a threshold range slider. onCreate looks up the camera from
 * the unique-id argument. onCreateView then attaches an EntryAdapter over mItems and calls
 * refresh, which rebuilds every row from the camera's humidity SensorConfig and its device
 * capabilities. Changes flow back through onSwitchClick and the slider's touch listener, which
 * wrap the changed fields with formJSONObject and pass them to setSettings. onSwitchClick compares
 * the clicked row against the switch fields by identity, so those fields must hold the rows built
 * by the latest refresh.
 */
package com.lansalor.app.settings.arlobaby;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.lansalor.app.R;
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
import com.google.android.material.slider.LabelFormatter;
import com.google.android.material.slider.RangeSlider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SettingsSensorHumidityFragment extends SettingsSensorBaseFragment implements ISwitchClicked {
    private EntryAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; refresh clears and refills this same list, so the
     * adapter's reference stays valid and only notifyDataSetChanged is needed.
     */
    private ArrayList<Item> mItems;
    /**
     * Reassigned on every refresh; onSwitchClick tells the two switches apart by comparing against
     * these fields by reference.
     */
    private EntryItemSwitch mItemCollectDataHum;
    private EntryItemSwitch mItemNotificationsHum;
    private EntryItem mItemThresholdHum;

    public SettingsSensorHumidityFragment() {
        super(R.layout.settings_sensor_humidity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the unique-id argument, onCreate returns early and camera stays unset; refresh
        // then does nothing because it checks for a null camera.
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
        ListView listView = (ListView) createView.findViewById(R.id.listview_fragment_sensor_humidity_settings);
        listView.setDividerHeight(0);
        // mItems must exist before refresh runs, since refresh clears it and adds to it; 4 is only
        // the initial capacity.
        mItems = new ArrayList(4);
        this.mAdapter = new EntryAdapter(getActivity(), mItems);
        listView.setAdapter(mAdapter);
        mAdapter.setOnSwitchClickedListener(this);
        // Runs only after the adapter and switch listener are attached, so the first rows show and
        // respond at once.
        refresh();
        return createView;
    }

    @Override
    protected void refresh() {
        // getString and getResources need an attached fragment, so refresh() does nothing while
        // detached or when no camera was found.
        if (!isAdded() || camera == null) {
            return;
        }
        HashMap<SENSOR_TYPE, SensorConfig> configs = camera.getPropertiesData().getMapSensorConfigs();
        // Without sensor configs there is nothing to show, so the screen navigates back instead of
        // building rows.
        if (configs == null) {
            onBack();
            return;
        }
        mItems.clear();
        SensorConfig humidityConfig = configs.get(SENSOR_TYPE.humidity);
        mItemCollectDataHum = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.sensor_chart_edit_sensor_settings_label_collect_data), null);
        mItemCollectDataHum.setSwitchOn(humidityConfig.recordingEnabled());
        mItems.add(mItemCollectDataHum);
        mItemNotificationsHum = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.sensor_chart_edit_sensor_settings_label_notifications), null);
        mItemNotificationsHum.setSwitchOn(humidityConfig.alertsEnabled());
        // Notifications can be toggled only while data collection is on; the threshold row and
        // slider also need alerts on.
        mItemNotificationsHum.setEnabled(humidityConfig.recordingEnabled());
        mItems.add(mItemNotificationsHum);
        String minValueText = getString(R.string.percentage_text, humidityConfig.getMinThresholdDisplayValue());
        String maxValueText = getString(R.string.percentage_text, humidityConfig.getMaxThresholdDisplayValue());
        mItemThresholdHum = new EntryItem(null, null);
        mItemThresholdHum.setDisplayCustomViewAtBottom(true);

        mItemThresholdHum.setEnabled(humidityConfig.recordingEnabled() && humidityConfig.alertsEnabled());
        ViewGroup customView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.sensor_entry_item_range_seek_bar, null, false);
        ArloTextView title = customView.findViewById(R.id.sensor_entry_item_title);
        title.setText(getString(com.lansalor.commonresources.R.string.bbc_device_settings_label_temperature_threshold));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.settings_text_size_medium));
        ArloTextView text = customView.findViewById(R.id.sensor_entry_item_text);
        text.setTextColor(AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        text.setText(minValueText + " - " + maxValueText);

        // The slider range defaults to 0–100 percent. Capability alert settings, when present,
        // replace the lower bound with the min of their min range and the upper bound with the max
        // of their max range; for example, a min range starting at 20 and a max range ending at 80
        // give a 20–80 slider.
        int minThresholdRangeVal = 0;
        int maxThresholdRangeVal = 100;
        DeviceCapabilities deviceCapabilities = camera.getDeviceCapabilities();
        if (deviceCapabilities != null && deviceCapabilities.getAmbientSensor(SENSOR_TYPE.humidity) != null) {
            AlertSettings alertSettings = deviceCapabilities.getAmbientSensor(SENSOR_TYPE.humidity).getAlertSettings();
            if (alertSettings != null) {
                if (alertSettings.getMinRange() != null) {
                    minThresholdRangeVal = alertSettings.getMinRange().getMin();
                }
                if (alertSettings.getMaxRange() != null) {
                    maxThresholdRangeVal = alertSettings.getMaxRange().getMax();
                }
            }
        }

        ((ArloTextView) customView.findViewById(R.id.sensor_entry_item_min_value)).setText(minThresholdRangeVal + "%");
        ((ArloTextView) customView.findViewById(R.id.sensor_entry_item_max_value)).setText(maxThresholdRangeVal + "%");

        RangeSlider slider = customView.findViewById(R.id.sensor_entry_item_range_seek_bar);
        slider.setEnabled(humidityConfig.recordingEnabled() && humidityConfig.alertsEnabled());
        slider.setValueFrom(minThresholdRangeVal);
        slider.setValueTo(maxThresholdRangeVal);
        // The thumbs start at the config's stored min and max thresholds.
        slider.setValues((float) humidityConfig.getMinThreshold(), (float) humidityConfig.getMaxThreshold());
        // The floating value bubbles are hidden; the summary text set above shows the thresholds
        // instead.
        slider.setLabelBehavior(LabelFormatter.LABEL_GONE);
        slider.addOnSliderTouchListener(new RangeSlider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(@NonNull RangeSlider slider) {
            }

            @Override
            public void onStopTrackingTouch(@NonNull RangeSlider slider) {
                List<Float> values = slider.getValues();
                Float minValue = values.get(0);
                Float maxValue = values.get(1);
                JSONObject jsonSettings = new JSONObject();
                try {
                    jsonSettings.put("minThreshold", minValue.intValue() * humidityConfig.getScalingFactor());
                    jsonSettings.put("maxThreshold", maxValue.intValue() * humidityConfig.getScalingFactor());
                    JSONObject settings = formJSONObject(SENSOR_TYPE.humidity, jsonSettings);
                    setSettings(settings);
                } catch (Exception e) {
                    ArloLog.e(TAG, "Exception when handling threshold change.", e);
                }
            }
        });

        mItemThresholdHum.setView(customView);
        mItems.add(mItemThresholdHum);
        // Makes the ListView redraw from the rebuilt mItems.
        this.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSwitchClick(EntryItemSwitch entryItem) {
        JSONObject jsonSettings = null;
        JSONObject params = new JSONObject();
        try {
            if (entryItem == mItemCollectDataHum) {
                params.put("recordingEnabled", entryItem.isSwitchOn());
                params.put("alertsEnabled", entryItem.isSwitchOn());
                jsonSettings = formJSONObject(SENSOR_TYPE.humidity, params);
            } else if (entryItem == mItemNotificationsHum) {
                params.put("alertsEnabled", entryItem.isSwitchOn());
                jsonSettings = formJSONObject(SENSOR_TYPE.humidity, params);
            }
            setSettings(jsonSettings);
        } catch (Exception ex) {
            ArloLog.d(TAG, "Exception when forming JSON in onSwitchClick", true);
            ex.printStackTrace();
        }
    }
}
