/*
 * Reports whether QR code processing succeeded, along with the returned token.
 */
package com.lansalor.app.setupnew.flow;

public interface QRCodeProcessingCallback {
    void onQRCodeProcessed(boolean success, String xCloudTwoFactorAuthToken);
}
