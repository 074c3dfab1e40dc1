/*
 * Supplies ImageWorker's processBitmap by downloading the URL over HttpURLConnection and decoding
 * the body with BitmapFactory. A non-200 status, an I/O error or a runtime error returns null. The
 * finally block disconnects in every case.
 */
package com.lansalor.app.asyncbitmaps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lansalor.logger.ArloLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads images by URL and decodes them.
 */
public class ImageFetcher extends ImageWorker {

    private static final String TAG = "ImageFetcher";
    /**
     * Applied separately to connecting and to each read, so a slow download can take longer than
     * 15 seconds in total.
     */
    private static final int TIMEOUT_MS = 15000;

    public ImageFetcher(Context context) {
        super(context);
    }

    @Override
    protected Bitmap processBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Any status other than 200, including other 2xx codes, yields no image.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null when the body is not an image it can decode.
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException | RuntimeException e) {
            ArloLog.w(TAG, "Image download failed: " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
