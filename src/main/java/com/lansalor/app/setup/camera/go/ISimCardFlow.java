/*
 * Gives a setup flow's SIM details for prefilling the form, and accepts the entered values
 * together with an operation callback.
 */
package com.lansalor.app.setup.camera.go;

import com.lansalor.devices.setup.flow.OperationCallback;

public interface ISimCardFlow {
    String getSku();
    String getImei();
    String getIccid();
    String getSerialNumber();
    void onSimCardDataEntered(String sku, String imei, String ccid, String serialNumber, OperationCallback callback);
}
