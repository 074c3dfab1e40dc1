/*
 * Takes scanned QR text and reports through a callback whether it was accepted.
 */
package com.lansalor.app.setupnew.flow;

public interface IScanQRCodeFlow {
    void onQRCodeScanned(String qrCode, QRCodeProcessingCallback qrCallback);
}
