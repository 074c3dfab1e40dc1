/*
 * Shows and edits a camera's air-quality sensor settings: a data-collection switch, a
 * notifications switch and, when the device capabilities give alert settings, a choice between
 * abnormal and very abnormal sensitivity. refresh rebuilds the whole item list from the camera's
 * sensor configs when the view is created, on resume and after the base class applies a change.
 * Switch taps build an airQuality JSON payload and hand it to setSettings. A sensitivity choice
 * moves the tick at once and sends a new threshold only if the stored one is on the other side.
 */
package com.lansalor.app.settings.arlobaby;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lansalor.app.R;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.SensorConfig;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.entryadapter.DescriptionItem;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.EntryItemCheck;
import com.lansalor.ui.entryadapter.EntryItemSwitch;
import com.lansalor.ui.entryadapter.ICheckClickedListener;
import com.lansalor.ui.entryadapter.ISwitchClicked;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SectionItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SettingsSensorAirQualityFragment extends SettingsSensorBaseFragment implements ISwitchClicked, ICheckClickedListener, AdapterView.OnItemClickListener {

    private EntryAdapter mAdapter;
    private ArrayList<Item> mItems;

    /**
     * Kept so the click callbacks can tell which item was hit by reference; refresh replaces them
     * with new objects each time it runs.
     */
    private EntryItemSwitch mItemCollectDataAir;
    private EntryItemSwitch mItemNotificationsAir;
    private EntryItemCheck mItemCheckAbnormal;
    private EntryItemCheck mItemCheckVeryAbnormal;

    public SettingsSensorAirQualityFragment() {
        super(R.layout.settings_sensor_air_quality);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The camera is resolved from the unique id argument, and the screen is left when no such
        // camera exists; when the argument is missing, camera is not assigned here.
        if (getArguments().getString("com.lansalor.app.UNIQUE_ID") != null) {
            camera = DeviceUtils.getInstance().getDeviceByUniqueId(getArguments().getString("com.lansalor.app.UNIQUE_ID"), CameraInfo.class);

            if (camera == null) {
                onBack();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        ListView lvAirQualityItems = (ListView) view.findViewById(R.id.listview_fragment_sensor_air_quality_settings);
        lvAirQualityItems.setDividerHeight(0);
        lvAirQualityItems.setOnItemClickListener(this);

        // The adapter shares this list object, so refresh empties and refills it in place instead
        // of replacing it.
        mItems = new ArrayList<>(6);
        lvAirQualityItems.setAdapter(mAdapter = new EntryAdapter(getActivity(), mItems));
        mAdapter.setOnSwitchClickedListener(this);
        mAdapter.setOnCheckClickedListener(this);

        refresh();

        return view;
    }

    @Override
    protected void refresh() {
        // refresh can also run from onResume or from the base class's response callback, so it
        // does nothing while the fragment is not attached.
        if (!isAdded()) {
            return;
        }

        HashMap<SensorConfig.SENSOR_TYPE, SensorConfig> sensors = camera.getPropertiesData().getMapSensorConfigs();

        // Without sensor configs there is nothing to show, so the screen is left.
        if (sensors == null) {
            onBack();
            return;
        }

        // Every item is created anew below, so earlier item references stop matching the list
        // after this point.
        mItems.clear();

        // Collect Air Quality info
        SensorConfig myAirQuality = sensors.get(SensorConfig.SENSOR_TYPE.airQuality);
        mItemCollectDataAir = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.sensor_chart_edit_sensor_settings_label_collect_data), null);
        mItemCollectDataAir.setSwitchOn(myAirQuality.recordingEnabled());
        mItems.add(mItemCollectDataAir);

        SectionItem sensitivitySectionItem = new SectionItem(getResourceString(com.lansalor.commonresources.R.string.sensor_sensitivity_alert).toUpperCase());
        sensitivitySectionItem.setBackgroundColor(getResourceColor(R.color.arlo_transparent));
        mItems.add(sensitivitySectionItem);

        // Send notifications info
        mItemNotificationsAir = new EntryItemSwitch(getResourceString(com.lansalor.commonresources.R.string.sensor_chart_edit_sensor_settings_label_notifications), null);
        mItemNotificationsAir.setSwitchOn(myAirQuality.alertsEnabled());
        // Notifications can only be toggled while data collection is on.
        mItemNotificationsAir.setEnabled(myAirQuality.recordingEnabled());
        mItems.add(mItemNotificationsAir);

        // Sensitivity Threshold info
        DeviceCapabilities.AmbientSensor.AlertSettings alertSettings = null;
        DeviceCapabilities deviceCapabilities = camera.getDeviceCapabilities();
        if (deviceCapabilities != null && deviceCapabilities.getAmbientSensor(SensorConfig.SENSOR_TYPE.airQuality) != null) {
            alertSettings = deviceCapabilities.getAmbientSensor(SensorConfig.SENSOR_TYPE.airQuality).getAlertSettings();
        }

        if (alertSettings != null) {
            // The sensitivity choices are enabled only while both collection and alerts are on.
            boolean isSensitivityAlertEnabled = myAirQuality.recordingEnabled() && myAirQuality.alertsEnabled();

            EntryItem itemSensitivity = new EntryItem(getString(com.lansalor.commonresources.R.string.sensor_chart_edit_sensor_settings_label_sensitivity), null);
            itemSensitivity.setTitleMultiline(true);
            itemSensitivity.setEnabled(isSensitivityAlertEnabled);

            // Abnormal
            mItemCheckAbnormal = new EntryItemCheck(getString(R.string.bbc_setup_air_quality_label_abnormal_air_quality), null);
            mItemCheckAbnormal.setEnabled(isSensitivityAlertEnabled);
            mItemCheckAbnormal.setTickIcon(true);
            mItemCheckAbnormal.setClickable(true);
            mItems.add(mItemCheckAbnormal);

            // Very Abnormal
            mItemCheckVeryAbnormal = new EntryItemCheck(getString(R.string.bbc_setup_air_quality_label_very_abnormal_air_quality), null);
            mItemCheckVeryAbnormal.setEnabled(isSensitivityAlertEnabled);
            mItemCheckVeryAbnormal.setTickIcon(true);
            mItemCheckVeryAbnormal.setClickable(true);
            mItems.add(mItemCheckVeryAbnormal);

            // Exactly one of the two choices starts ticked: very abnormal when the stored maximum
            // is at or above the unhealthy level, abnormal otherwise.
            boolean isVeryAbnormalSelected = myAirQuality.getMaxThreshold() >= alertSettings.getAirQualityUnhealthy();
            if (isVeryAbnormalSelected) {
                mItemCheckVeryAbnormal.setSelected(true);
            } else {
                mItemCheckAbnormal.setSelected(true);
            }

            DescriptionItem descriptionItem = new DescriptionItem(getResourceString(com.lansalor.commonresources.R.string.bbc_setup_label_info_toggle_sensitivity_alerts_air_quality));
            descriptionItem.setBackgroundColor(getResourceColor(R.color.arlo_transparent));
            mItems.add(descriptionItem);
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSwitchClick(EntryItemSwitch mySwitch) {
        JSONObject values = new JSONObject();
        JSONObject properties = null;

        try {
            if (mySwitch == mItemCollectDataAir) {
                // Collection and alerts are sent with the same value, so turning collection off
                // turns notifications off too, and turning it on turns them on.
                values.put("recordingEnabled", mySwitch.isSwitchOn());
                values.put("alertsEnabled", mySwitch.isSwitchOn());
                properties = formJSONObject(SensorConfig.SENSOR_TYPE.airQuality, values);
            } else if (mySwitch == mItemNotificationsAir) {
                values.put("alertsEnabled", mySwitch.isSwitchOn());
                properties = formJSONObject(SensorConfig.SENSOR_TYPE.airQuality, values);
            }

            setSettings(properties);
        } catch (Exception e) {
            ArloLog.d(TAG, "Exception when forming JSON in onSwitchClick", true);
            e.printStackTrace();
        }
    }

    // Clicking on each item
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only check rows respond to list clicks; switch changes come through onSwitchClick.
        Item item = mItems.get(position);
        if (item.isCheck()) {
            EntryItemCheck check = (EntryItemCheck) item;
            refreshSelection(check);
        }
    }

    @Override
    public void onCheckClick(EntryItemCheck myCheck) {
        refreshSelection(myCheck);
    }

    /**
     * Acts like a radio pair: the clicked choice is ticked and the other unticked before the
     * threshold is sent.
     */
    private void refreshSelection(EntryItemCheck myCheck) {
        myCheck.setSelected(true);

        if (myCheck == mItemCheckAbnormal) {
            mItemCheckVeryAbnormal.setSelected(false);
        } else {
            mItemCheckAbnormal.setSelected(false);
        }

        mAdapter.notifyDataSetChanged();

        // The new threshold follows from which choice now holds the tick, not from which one was
        // clicked.
        changeSensitivityThreshold(mItemCheckVeryAbnormal.isSelected());
    }

    private void changeSensitivityThreshold(boolean shouldSetToVeryAbnormal) {
        DeviceCapabilities.AmbientSensor.AlertSettings alertSettings = null;
        DeviceCapabilities deviceCapabilities = camera.getDeviceCapabilities();
        if (deviceCapabilities != null && deviceCapabilities.getAmbientSensor(SensorConfig.SENSOR_TYPE.airQuality) != null) {
            alertSettings = deviceCapabilities.getAmbientSensor(SensorConfig.SENSOR_TYPE.airQuality).getAlertSettings();
        }

        SensorConfig airQualityConfig = camera.getPropertiesData().getMapSensorConfigs().get(SensorConfig.SENSOR_TYPE.airQuality);
        int currentThreshold = airQualityConfig.getMaxThreshold();
        // Returns early when the stored threshold already falls on the chosen side, so clicking
        // the already ticked choice sends no request.
        boolean isEqual = shouldSetToVeryAbnormal == (currentThreshold >= alertSettings.getAirQualityUnhealthy());
        if (isEqual) {
            return;
        }

        // Example: with an unhealthy level of 150 and a scaling factor of 10, choosing very
        // abnormal sends maxThreshold 1500.
        int newThreshold = shouldSetToVeryAbnormal ? alertSettings.getAirQualityUnhealthy() : alertSettings.getAirQualityPoor();
        int scaledThreshold = newThreshold * airQualityConfig.getScalingFactor();
        try {
            JSONObject values = new JSONObject();
            values.put("maxThreshold", scaledThreshold);
            JSONObject properties = formJSONObject(SensorConfig.SENSOR_TYPE.airQuality, values);
            setSettings(properties);
        } catch (Exception e) {
            // If building the payload fails, the error is logged and nothing is sent.
            ArloLog.e(TAG, "Exception when handling threshold change.", e);
        }
    }
}
