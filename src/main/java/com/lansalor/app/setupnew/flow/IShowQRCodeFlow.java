/*
 * Asks a flow for a QR code, which comes back through a callback.
 */
package com.lansalor.app.setupnew.flow;

public interface IShowQRCodeFlow {
    void getQRCode(QRCodeCallback qrCallback);
}
