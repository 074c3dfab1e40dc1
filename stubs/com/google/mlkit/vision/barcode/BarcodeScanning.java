// Stand-in for ML Kit's barcode scanning (barcode-scanning 16.x; its decoder is a native library
// that does not load on the JVM): the scanner hands the decoding to ZXing. It reads a camera
// frame (a YUV image, InputImage.fromMediaImage) by its luminance plane and finds QR codes; a
// frame without one gives an empty list, as ML Kit does.
package com.google.mlkit.vision.barcode;

import android.graphics.Rect;
import android.media.Image;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BarcodeScanning {

    /** ML Kit's detectors run on a background thread of their own. */
    private static final Executor DETECTION = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "barcode-scanning");
        thread.setDaemon(true);
        return thread;
    });

    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return image -> {
            // The frame's pixels are read at once: its owner may close it once the task ends.
            byte[] luminance = luminance(image);
            return Tasks.call(DETECTION, () -> options.looksFor(Barcode.FORMAT_QR_CODE)
                    ? find(luminance, image.getWidth(), image.getHeight(), image.getRotationDegrees())
                    : Collections.emptyList());
        };
    }

    /** The image's luminance plane, a byte a pixel, row after row. */
    private static byte[] luminance(InputImage input) {
        Image image = input.getMediaImage();
        if (image == null) {
            throw new IllegalArgumentException("Only camera frames (InputImage.fromMediaImage) are read");
        }
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer().duplicate();
        buffer.rewind();
        int width = input.getWidth();
        int height = input.getHeight();
        byte[] pixels = new byte[width * height];
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < width; column++) {
                pixels[row * width + column] = buffer.get(row * plane.getRowStride() + column * plane.getPixelStride());
            }
        }
        return pixels;
    }

    private static List<Barcode> find(byte[] luminance, int width, int height, int rotation) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false);
        Result result;
        try {
            result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException none) {
            return Collections.emptyList();
        }
        List<Barcode> found = new ArrayList<>();
        found.add(new Barcode(result.getText(), box(result.getResultPoints(), width, height, rotation)));
        return found;
    }

    /** The box around the code's finder points, turned with the image to its upright position. */
    private static Rect box(ResultPoint[] points, int width, int height, int rotation) {
        Rect box = null;
        for (ResultPoint point : points) {
            float x = point.getX();
            float y = point.getY();
            int upX = (int) (rotation == 90 ? height - y : rotation == 180 ? width - x : rotation == 270 ? y : x);
            int upY = (int) (rotation == 90 ? x : rotation == 180 ? height - y : rotation == 270 ? width - x : y);
            if (box == null) {
                box = new Rect(upX, upY, upX, upY);
            } else {
                box.union(upX, upY);
            }
        }
        return box;
    }
}
