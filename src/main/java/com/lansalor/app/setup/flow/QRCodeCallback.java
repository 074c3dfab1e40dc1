/*
 * Receives the generated QR code images as a list of bitmaps.
 */
package com.lansalor.app.setup.flow;

import android.graphics.Bitmap;

import java.util.List;

public interface QRCodeCallback {
    void onQRCodeReady(List<Bitmap> qrCodeBitmaps);
}
