/*
 * Builds settings list rows for a base station, using the device and the string helpers from its
 * generic base. Each create method returns a new EntryItem for the caller to place in its list,
 * and createFlickerItem can return null.
 */
package com.lansalor.app.settings.device.itemcreator;

import android.content.Context;

import com.lansalor.commonresources.R;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.utils.NetgearTimeZone;
import com.lansalor.devices.utils.TimeZoneUtils;
import com.lansalor.ui.entryadapter.EntryItem;

public class SettingsBasestationItemCreator extends SettingsDeviceItemCreator<BaseStation> {
    public SettingsBasestationItemCreator(BaseStation device, Context context) {
        super(device, context);
    }

    public EntryItem createTimeZoneItem(int textColorId) {
        EntryItem timeZoneItem = new EntryItem(getString(R.string.base_station_settings_label_time_zone), null);
        timeZoneItem.setEnabled(true);
        timeZoneItem.setArrowVisible(true);
        // Row state follows connectivity. Online shows the matched time zone name, or the choose
        // prompt when the Olson zone has no match. Offline and unknown show a status text and
        // disable the row. Any other status leaves the row enabled and titled, with no value text.
        switch (getDevice().getConnectivityStatus()) {
            case online:
                NetgearTimeZone netgearTimeZone = TimeZoneUtils.findNetgearTimeZoneContains(getDevice().getActualOlsonTimeZone());
                if (netgearTimeZone == null) {
                    timeZoneItem.setText(getString(R.string.system_setup_timezone_choose_place_holder));
                } else {
                    timeZoneItem.setText(netgearTimeZone.getUi());
                }
                timeZoneItem.setEnabled(true);
                break;
            case offline:
                timeZoneItem.setText(getString(R.string.status_label_offline));
                timeZoneItem.setEnabled(false);
                break;
            case unknown:
                timeZoneItem.setText(getString(R.string.status_getting_information));
                timeZoneItem.setEnabled(false);
                break;
        }
        timeZoneItem.setTextColorId(textColorId);
        timeZoneItem.setTextMaxWidth(180);

        return timeZoneItem;
    }

    public EntryItem createFlickerItem(int textColorId) {
        // No flicker setting on the device means no row: null is returned and the caller must skip
        // it.
        if (getDevice().getflickerVersion() != null) {
            EntryItem flickerItem = new EntryItem(getString(R.string.bs_settings_label_flicker_adjustment), null);
            flickerItem.setTitleMultiline(true);

            // Labels are indexed by the flicker setting: 0 is auto, 1 is 60 Hz and 2 is 50 Hz, so
            // the setting must be 0 to 2. The auto label names the default frequency: 50 Hz when
            // the auto default is 2 and 60 Hz otherwise. For example, setting 0 with default 2
            // shows the auto text formatted with the 50 Hz label.
            String[] flickerStrings = new String[3];

            if (getDevice().getflickerVersionAutoDefault() == 2) {
                flickerStrings[0] = getString(R.string.powerline_frequency_auto_value,
                        getString(R.string.powerline_frequency_50hz));
            } else {
                flickerStrings[0] = getString(R.string.powerline_frequency_auto_value,
                        getString(R.string.powerline_frequency_60hz));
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

    public EntryItem createStorageItem() {
        EntryItem storageItem = new EntryItem(getString(R.string.settings_storage_title_storage_settings), null);
        storageItem.setArrowVisible(true);

        return storageItem;
    }

    public EntryItem createPairedDeviceItem(ArloSmartDevice device){
        // A paired device gets a plain row titled with its name, with no other setup.
        return new EntryItem(device.getDeviceName());
    }
}
