/*
 * Wraps a native audio normalizer, loaded with its library when the class initializes, taking
 * input and output paths and returning success.
 */
package com.lansalor.app.utils;

public class AudioNormalizeUtils {

    private static final String TAG = AudioNormalizeUtils.class.getSimpleName();

    static {
        System.loadLibrary("audionormalizer");
    }

    public static native boolean normalize(String inputFilePath, String outputFilePath);

    // Callback from native code; events are ignored
    private static void postEventFromNative(int eventValue) {
    }
}
