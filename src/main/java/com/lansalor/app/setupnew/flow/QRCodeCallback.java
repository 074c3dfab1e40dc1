/*
 * Receives the bitmaps of generated QR codes, one or several.
 */
package com.lansalor.app.setupnew.flow;

import android.graphics.Bitmap;

import java.util.List;

public interface QRCodeCallback {
    void onQRCodeReady(List<Bitmap> qrCodeImages);
}
