/*
 * Reports a processed QR code's URL together with the isManual flag.
 */
package com.lansalor.app.setup.flow;

public interface QRCodeProcessingCallback {
    void onQRCodeProcessed(boolean isManual, String qrCodeURL);
}
