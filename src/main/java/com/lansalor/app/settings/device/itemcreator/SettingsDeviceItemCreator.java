/*
 * Generic base for the settings row builders. It holds the device and a Context, builds rows
 * shared by every device type, and gives subclasses helpers to resolve strings, drawables and
 * themed colors.
 */
package com.lansalor.app.settings.device.itemcreator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lansalor.app.locations.UserLocationUtils;
import com.lansalor.commonresources.R;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.locations.domain.model.UserLocation;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.utils.AttrUtil;

public class SettingsDeviceItemCreator<V extends ArloSmartDevice> {
    private V mDevice;

    private Context context;

    public SettingsDeviceItemCreator(V device, Context context) {
        this.mDevice = device;
        this.context = context;
    }

    public V getDevice() {
        return mDevice;
    }

    public EntryItem createDeviceInfoItem(View clickableViewIfAlert) {
        EntryItem deviceInfo = new EntryItem(getString(R.string.system_settings_device_settings_label_device_info), null);
        deviceInfo.setArrowVisible(true);
        // Because && binds tighter than ||, the alert view is attached in two cases. Either the
        // device has an update that can be installed manually and the user has update permission,
        // or its parent has an update and the user may update the parent.
        if (getDevice().isUpdateAvailable() && getDevice().isManualUpdateAllowed() && getDevice().getPermissions().canUpdateDevice()
                || getDevice().getParent() != null && getDevice().getParent().isUpdateAvailable()
                && getDevice().getParent().getPermissions().canUpdateDevice()) {
            deviceInfo.setView(clickableViewIfAlert);
        }

        return deviceInfo;
    }

    public EntryItem createDeviceUtilitiesItem() {
        EntryItem deviceInfo = new EntryItem(getString(R.string.device_settings_label_device_utilities), null);
        deviceInfo.setArrowVisible(true);

        return deviceInfo;
    }

    public EntryItem createUserLocationItem(UserLocation userLocation) {
        EntryItem vacationMode = new EntryItem(getString(R.string.settings_label_location), null);
        // A null location leaves the value text unset.
        if(userLocation != null) {
            vacationMode.setText(userLocation.getLocationName());
        }

        // The arrow appears only for devices that have a gateway, in a location the user owns.
        vacationMode.setArrowVisible(getDevice().hasGateway() && UserLocationUtils.isOwned(userLocation));

        return vacationMode;
    }

    public EntryItem createHelpItem() {
        EntryItem help = new EntryItem(getString(R.string.help_label_support), null);
        help.setArrowVisible(true);

        return help;
    }

    protected String getString(int id) {
        return context.getString(id);
    }

    protected String getString(int id, Object ...params) {
        return context.getString(id, params);
    }

    protected Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(context, id);
    }

    protected int getColor(int resId) {
        // resId is read as a theme attribute and resolved against the stored context.
        return AttrUtil.getColorFromAttr(context, resId);
    }

}
