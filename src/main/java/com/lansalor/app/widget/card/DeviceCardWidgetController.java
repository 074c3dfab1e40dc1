/*
 * Holds one card widget and one device, both fixed at construction and exposed through getters;
 * refresh is abstract, so each subclass defines what updating means.
 */
package com.lansalor.app.widget.card;

import com.lansalor.devices.ArloSmartDevice;

public abstract class DeviceCardWidgetController<V extends DeviceCardWidget,T extends ArloSmartDevice> {

    private T mDeviceInfo;
    private V mWidget;

    public DeviceCardWidgetController(V cardWidget, T deviceInfo) {
        mWidget = cardWidget;
        mDeviceInfo = deviceInfo;
    }

    public V getWidget() {
        return mWidget;
    }

    public T getDevice() {
        return mDeviceInfo;
    }

    public abstract void refresh();
}
