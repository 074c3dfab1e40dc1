/*
 * Receives each QR scan outcome: a success flag and the decoded text.
 */
package com.lansalor.app.setup.qrcode

interface QRCodeCallback {
    fun onBarcodeScanned(success: Boolean, text: String)
}
