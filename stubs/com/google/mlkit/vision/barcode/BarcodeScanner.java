// Stand-in for ML Kit's barcode scanning (barcode-scanning 16.x; its decoder is a native library
// that does not load on the JVM): a scanner that finds the barcodes in an image.
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

public interface BarcodeScanner {

    /** The barcodes in the image, found off the caller's thread. */
    Task<List<Barcode>> process(InputImage image);
}
