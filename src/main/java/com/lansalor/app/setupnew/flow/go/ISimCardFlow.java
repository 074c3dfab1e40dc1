/*
 * Declares the callback for entered SIM card data and getters for serial number, SKU, ICCID and
 * IMEI.
 */
package com.lansalor.app.setupnew.flow.go;

import com.lansalor.app.setupnew.flow.OperationCallback;

public interface ISimCardFlow {
    void onSimCardDataEntered(String serialNumber, String sku, String iccid, String imei, OperationCallback callback);

    String getSerialNumber();

    String getSku();

    String getIccid();

    String getImei();
}
