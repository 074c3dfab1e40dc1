/*
 * Lets a page start or cancel device configuration through a callback.
 */
package com.lansalor.app.setupnew.flow;

public interface IDeviceConfigurationFlow {
    void startDeviceConfiguration(OperationCallback opCallback);
    void cancelDeviceConfiguration(OperationCallback opCallback);
}
