/*
 * Receiver of device notifications registered through DeviceNotificationManager.
 */
package com.lansalor.app.communication;

public interface INotificationListener {
    void onNotification(IBSNotification notification);
}
