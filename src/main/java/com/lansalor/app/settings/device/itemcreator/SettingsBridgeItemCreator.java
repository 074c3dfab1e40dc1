/*
 * Builds settings list rows for a bridge, mirroring the base station row builder. Its time zone
 * and flicker rows follow the same rules, except that time zone readiness depends on whether the
 * bridge reports an Olson zone, not on connectivity. Both Wi-Fi rows use the connected-to label as
 * their title and show the SSID.
 */
package com.lansalor.app.settings.device.itemcreator;

import android.content.Context;

import com.lansalor.commonresources.R;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.devices.utils.NetgearTimeZone;
import com.lansalor.devices.utils.TimeZoneUtils;
import com.lansalor.ui.entryadapter.EntryItem;

public class SettingsBridgeItemCreator extends SettingsDeviceItemCreator<BridgeInfo> {
    public SettingsBridgeItemCreator(BridgeInfo device, Context context) {
        super(device, context);
    }

    public EntryItem createTimeZoneItem(int textColorId) {
        EntryItem timeZoneItem = new EntryItem(getString(R.string.base_station_settings_label_time_zone), null);
        timeZoneItem.setEnabled(true);
        timeZoneItem.setArrowVisible(true);
        timeZoneItem.setTextColorId(textColorId);
        timeZoneItem.setTextMaxWidth(180);
        // A null Olson zone counts as still loading, so the row shows the getting-information text
        // and is disabled. Otherwise the row is enabled and shows the matched zone name, or the
        // choose prompt when nothing matches.
        if(getDevice().getActualOlsonTimeZone() == null) {
            timeZoneItem.setText(getString(R.string.status_getting_information));
            timeZoneItem.setEnabled(false);
        } else {
            NetgearTimeZone netgearTimeZone = TimeZoneUtils.findNetgearTimeZoneContains(getDevice().getActualOlsonTimeZone());
            if(netgearTimeZone != null) {
                timeZoneItem.setText(netgearTimeZone.getUi());
            } else {
                timeZoneItem.setText(getString(R.string.system_setup_timezone_choose_place_holder));
            }
            timeZoneItem.setEnabled(true);
        }

        return timeZoneItem;
    }

    public EntryItem createWifiItem() {
        EntryItem wifiItem = new EntryItem(getString(R.string.chime_device_settings_connected_to), null);
        wifiItem.setArrowVisible(true);
        wifiItem.setEnabled(true);
        // Here the SSID is a subtitle under the title, whereas createConnectedToItem puts it in
        // the value text with a Wi-Fi icon on the right.
        wifiItem.setSubtitle(getDevice().getSSID());

        return wifiItem;
    }

    public EntryItem createConnectedToItem() {
        EntryItem connectedToItem = new EntryItem(getString(R.string.chime_device_settings_connected_to));
        connectedToItem.setArrowVisible(true);
        connectedToItem.setRightDrawableId(com.lansalor.app.R.drawable.ic_devices_wifi_3bar);
        connectedToItem.setText(getDevice().getSSID());

        return connectedToItem;
    }

    public EntryItem createFlickerItem(int textColorId) {
        // Returns null when the bridge has no flicker setting. The setting indexes the label array
        // below, where 0 is auto, 1 is 60 Hz and 2 is 50 Hz, so only those values are valid. An
        // auto default of 2 makes the auto label name 50 Hz; any other value makes it 60 Hz.
        if (getDevice().getflickerVersion() != null) {
            EntryItem flickerItem = new EntryItem(getString(R.string.bs_settings_label_flicker_adjustment), null);
            flickerItem.setTitleMultiline(true);

            String[] flickerStrings = new String[3];

            if (getDevice().getflickerVersionAutoDefault() == 2) {
                flickerStrings[0] = getString(R.string.powerline_frequency_auto_value, getString(R.string.powerline_frequency_50hz));
            } else {
                flickerStrings[0] = getString(R.string.powerline_frequency_auto_value, getString(R.string.powerline_frequency_60hz));
            }
            flickerStrings[1] = getString(R.string.powerline_frequency_60hz);
            flickerStrings[2] = getString(R.string.powerline_frequency_50hz);
            flickerItem.setText(flickerStrings[getDevice().getflickerVersion()]);
            flickerItem.setTextColorId(textColorId);
            flickerItem.setArrowVisible(true);

            return flickerItem;
        }
        return null;
    }

    public EntryItem createVideoSettingsItem() {
        EntryItem result = new EntryItem(getString(R.string.system_settings_label_video_settings));
        result.setArrowVisible(true);

        return result;
    }
}
