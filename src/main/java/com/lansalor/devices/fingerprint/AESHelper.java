/*
 * Encrypts and decrypts strings with AES, using one key built from a static string field. encrypt
 * turns the UTF-8 bytes of its input into Base64 text, and decrypt reverses those steps, so it
 * expects output of encrypt as input. Both methods catch any exception, log it and return null, so
 * callers must check for null.
 */
package com.lansalor.devices.fingerprint;

import android.util.Base64;

import com.lansalor.logger.ArloLog;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * This is an utility for AES encode and decode of string.
 *
 */

@Deprecated
public class AESHelper {
    /**
     * Seed for AES encoding and decoding.
     */
    private static String sSeedAES = "REPLACE_WITH_KEY";

    /**
     * AES encode string
     *
     * @return String encoded string
     */
    public static String encrypt(String key) {
        try {
            byte[] raw = sSeedAES.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            // Naming only "AES" leaves the mode and padding to the provider default; both methods
            // must request the same transformation for a value to round-trip.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(key.getBytes("UTF-8"));
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception e) {
            ArloLog.e("AESHelper", "Exception while encrypting: "+ e.getMessage(), e);
            return null;
        }
    }

    /**
     * AES decode string
     *
     * @return String decoded string
     */
    public static String decrypt(String encoded) {
        try {
            byte[] raw = sSeedAES.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] text = Base64.decode(encoded, Base64.DEFAULT);
            byte[] decrypted = cipher.doFinal(text);
            return new String(decrypted, "UTF-8");
        } catch (Exception e) {
            ArloLog.e("AESHelper", "Exception while decrypting: "+ e.getMessage(), e);
            return null;
        }
    }
}
