/*
 * Deprecated helper that AES-encrypts a string under a key built from a fixed static string and
 * Base64-encodes the result, with decrypt reversing both steps. Both methods log any exception and
 * return null, so callers must check for null.
 */
package com.lansalor.app.fingerprint;

import android.util.Base64;

import com.lansalor.logger.ArloLog;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@Deprecated
public class AESHelper {
    private static String sSeedAES = "AES_KEY_16_BYTES";

    public static String encrypt(String input) {

        try {
            // The key bytes come from getBytes() with the platform default charset. AES accepts
            // only 16, 24 or 32 byte keys, and any other length makes init throw, which ends in a
            // null return.
            byte[] raw = sSeedAES.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            // The transformation names only the algorithm, so mode and padding are the provider
            // defaults, and encrypt and decrypt must run with the same provider.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(input.getBytes("UTF-8"));

            return Base64.encodeToString(encrypted,Base64.DEFAULT);
        } catch (Exception e) {
            ArloLog.e("AESHelper", "Exception while encrypting: " + e.getMessage(), e);
            return null;
        }
    }

    public static String decrypt(String input) {
        try {
            byte[] raw = sSeedAES.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] decrypted = cipher.doFinal(Base64.decode(input,Base64.DEFAULT));

            return new String(decrypted, "UTF-8");
        } catch (Exception e) {
            ArloLog.e("AESHelper", "Exception while decrypting: " + e.getMessage(), e);
            return null;
        }
    }
}
