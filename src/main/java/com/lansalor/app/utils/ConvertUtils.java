package com.lansalor.app.utils;

import java.util.ArrayList;

/**
 * Static helpers converting between bytes, hex text and display strings.
 */
public class ConvertUtils {

    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    private static final String RES_X = " x ";

    /**
     * Gives two uppercase hex digits per byte, high nibble first, so {0x0A, (byte) 0xFF} gives
     * "0AFF". Masking with 0xFF stops negative bytes from sign-extending.
     */
    public static String bytesToHexString(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Reads two hex digits per byte, so the input needs an even length; with an odd length,
     * reading the last digit's partner throws.
     */
    public static byte[] hexStringToBytes(String s) {

        ArrayList<Byte> listBytes = new ArrayList<Byte>();
        char[] cs = s.toCharArray();

        for (int i = 0; i < s.length(); i += 2) {

            byte b = (byte) ((Character.digit(cs[i], 16) << 4) + Character.digit(cs[i + 1], 16));
            listBytes.add(new Byte(b));
        }

        int n = listBytes.size();
        byte[] out = new byte[n];

        Byte temp[] = new Byte[listBytes.size()];
        listBytes.toArray(temp);

        for (int i = 0; i < n; i++) {
            out[i] = temp[i];
        }

        return out;
    }

    public static String convertHexToString(String hex) {
        final StringBuilder sb = new StringBuilder();

        // Each pair becomes one char with that code, so "4142" gives "AB". The length-1 bound
        // drops a trailing odd digit, and a non-hex pair throws NumberFormatException.
        for (int i = 0; i < hex.length() - 1; i += 2) {
            String output = hex.substring(i, (i + 2));
            int decimal = Integer.parseInt(output, 16);
            sb.append((char) decimal);
        }

        return sb.toString();
    }

    /**
     * Expands square keys such as "720sq" to "720 x 720"; any other key, and null, comes back
     * unchanged.
     */
    public static String convertResolutionToName(String key) {

        if (key != null) {
            if (key.endsWith("sq")) {
                int index = key.lastIndexOf("sq");
                String fpart = key.substring(0, index);
                key = fpart + RES_X + fpart;
            }
        }

        return key;
    }

}
