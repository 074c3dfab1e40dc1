/*
 * Callback receiving each device notification dispatched to registered listeners.
 */
package com.lansalor.devices.communication;

public interface INotificationListener {
    void onNotification(IBSNotification notification);
}
