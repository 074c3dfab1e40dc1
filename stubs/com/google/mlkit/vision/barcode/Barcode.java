// Stand-in for ML Kit's barcode scanning (barcode-scanning 16.x; its decoder is a native library
// that does not load on the JVM): a barcode found in an image, its text and where it lies.
package com.google.mlkit.vision.barcode;

import android.graphics.Rect;

public class Barcode {

    public static final int FORMAT_QR_CODE = 256;

    private final String rawValue;
    private final Rect boundingBox;

    Barcode(String rawValue, Rect boundingBox) {
        this.rawValue = rawValue;
        this.boundingBox = boundingBox;
    }

    /** The barcode's text as encoded. */
    public String getRawValue() {
        return rawValue;
    }

    /** Where the barcode lies in the upright image. */
    public Rect getBoundingBox() {
        return boundingBox;
    }
}
