/*
 * Static pass-throughs that hand each hex conversion to ConvertUtils unchanged.
 */
package com.lansalor.ble.utils;

import com.lansalor.app.utils.ConvertUtils;

public class BLEUtils {

    public static String bytesToHexString(byte[] bytes) {
        return ConvertUtils.bytesToHexString(bytes);
    }

    public static String convertHexToString(String hex) {
        return ConvertUtils.convertHexToString(hex);
    }
}
