/*
 * Contract for flows that supply a QR code asynchronously through a callback.
 */
package com.lansalor.app.setup.flow;

public interface IShowQRCodeFlow {
    void getQRCode(final QRCodeCallback callback);
}
