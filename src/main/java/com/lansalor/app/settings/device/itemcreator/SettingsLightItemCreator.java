/*
 * Builds settings rows for a light on top of the shared base rows: its connected-to parent,
 * dusk-to-dawn and light settings.
 */
package com.lansalor.app.settings.device.itemcreator;

import android.content.Context;

import com.lansalor.commonresources.R;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.ui.entryadapter.EntryItem;

public class SettingsLightItemCreator extends SettingsDeviceItemCreator<LightInfo> {
    public SettingsLightItemCreator(LightInfo device, Context context) {
        super(device, context);
    }

    public EntryItem createConnectedToItem(int textColorId) {
        EntryItem connectedTo = null;
        // With no parent device this returns null and the caller has to leave the row out;
        // otherwise the row shows the parent's name in the given color.
        if (getDevice().getParent() != null) {
            connectedTo = new EntryItem(getString(R.string.chime_device_settings_connected_to), null);
            connectedTo.setText(getDevice().getParent().getDeviceName());
            connectedTo.setTextColorId(textColorId);
        }

        return connectedTo;
    }

    public EntryItem createDuskToDawnItem() {
        EntryItem duskToDawn = new EntryItem(getString(R.string.lights_setting_title_dusk_to_dawn), null);
        duskToDawn.setArrowVisible(true);

        return duskToDawn;
    }

    public EntryItem createLightSettingsItem() {
        EntryItem result = new EntryItem(getString(R.string.app_device_settings_light_settings_item_title));
        result.setArrowVisible(true);

        return result;
    }
}
