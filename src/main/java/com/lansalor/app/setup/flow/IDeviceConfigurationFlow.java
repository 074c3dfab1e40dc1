/*
 * Contract for flows that can start and cancel a device configuration step, each reporting through
 * an OperationCallback.
 */
package com.lansalor.app.setup.flow;

import com.lansalor.devices.setup.flow.OperationCallback;

public interface IDeviceConfigurationFlow {
    void startDeviceConfiguration(final OperationCallback operationCallback);
    void cancelDeviceConfiguration(final OperationCallback operationCallback);
}
