/*
 * Contract for flows that process a scanned QR code value and report the outcome through a
 * callback.
 */
package com.lansalor.app.setup.flow;

public interface IScanQRCodeFlow {
    void onQRCodeScanned(final String qrCodeValue, final QRCodeProcessingCallback callback);
}
