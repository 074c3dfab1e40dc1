/*
 * Base presenter for the device utilities list, typed to the device it serves. Binding registers
 * it as the item click listener and immediately builds the list through the subclass's
 * createItems, and refresh rebuilds the list whenever it is called again. forDevice picks the
 * camera, light or sensor subclass by the device's runtime type.
 */
package com.lansalor.app.settings.deviceutilities;

import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.base.view.SettingsListAuthenticationView;
import com.lansalor.app.settings.base.view.SettingsListView;
import com.lansalor.app.settings.deviceutilities.sensor.SettingsSensorUtilitiesPresenter;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.sensors.SensorInfo;
import com.lansalor.ui.entryadapter.Item;

import java.util.List;

public abstract class SettingsDeviceUtilitiesPresenter<V extends ArloSmartDevice>
        extends SettingsPresenter<SettingsListAuthenticationView>
        implements SettingsListView.OnItemClickListener {

    private V mDevice;

    public SettingsDeviceUtilitiesPresenter(V device) {
        mDevice = device;
    }

    @Override
    public void bind(SettingsListAuthenticationView view) {
        super.bind(view);
        view.setOnItemClickListener(this);
        // This refresh runs before any subclass code that follows super.bind, so createItems must
        // not depend on collaborators created there.
        refresh();
    }

    protected void refresh() {
        List<Item> items = createItems();
        getView().setItems(items);
    }

    protected abstract List<Item> createItems();

    protected V getDevice() {
        return mDevice;
    }

    /**
     * The order of the instanceof checks decides the subclass if a device matches more than one
     * type; any other type gets null.
     */
    public static SettingsDeviceUtilitiesPresenter forDevice(ArloSmartDevice smartDevice) {
        if (smartDevice instanceof CameraInfo) {
            return new SettingsCameraUtilitiesPresenter((CameraInfo) smartDevice);
        } else if (smartDevice instanceof LightInfo) {
            return new SettingsLightUtilitiesPresenter((LightInfo) smartDevice);
        } else if (smartDevice instanceof SensorInfo) {
            return new SettingsSensorUtilitiesPresenter((SensorInfo) smartDevice);
        }
        return null;
    }

    @Override
    public void onItemClick(Item item) {
        /* OVERRIDE ME */
    }

    public abstract boolean shouldDisplay();
}
