/*
 * Turns strings into Base64 text and back. encrypt and decrypt each fetch the shared key through
 * getKey, then run one GCM pass over the value. getKey is synchronized, so two first calls in one
 * process cannot each create and store a different key. The PreM pair only forwards, so both paths
 * read each other's output.
 */
package com.lansalor.commonaccount.util.AccessTokenEncryptionModule;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values PreferenceManager stores (token, user info, e-mail, password) with AES-GCM.
 * The key is made once per installation and kept in the SDK's own preferences file. Each value
 * is stored as Base64 of (12-byte IV + cipher text). A null value stays null; a value that cannot
 * be decrypted reads as null.
 */
public final class EncryptionUtils {

    private static final String KEY_PREFERENCES = "CAM_KEY_PREFERENCE";
    private static final String KEY_NAME = "CAM_AES_KEY";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * decrypt reads exactly this many bytes from the front as the IV, so changing it makes already
     * stored values unreadable.
     */
    private static final int IV_LENGTH = 12;
    private static final int TAG_LENGTH_BITS = 128;

    private EncryptionUtils() {
    }

    public static String encrypt(Context context, String value) {
        if (value == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh random IV per call: encrypting the same value twice gives different strings,
            // and GCM must not reuse an IV with one key.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey(context), new GCMParameterSpec(TAG_LENGTH_BITS, iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // For a 5-byte UTF-8 value the cipher output is 5 + 16 tag bytes = 21, so out holds 12
            // + 21 = 33 bytes before Base64.
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Returns null just as for a null input, so callers cannot tell the two apart.
            return null;
        }
    }

    public static String decrypt(Context context, String value) {
        // An empty string also reads as null, while encrypt turns "" into 28 bytes (12 IV + 16
        // tag).
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            byte[] in = Base64.decode(value, Base64.NO_WRAP);
            // Twelve bytes or fewer hold no cipher text at all; slightly longer input fails the
            // tag check in doFinal and lands in the catch.
            if (in.length <= IV_LENGTH) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getKey(context), new GCMParameterSpec(TAG_LENGTH_BITS, in, 0, IV_LENGTH));
            byte[] decrypted = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Devices before API 23 take the same scheme.
     */
    public static String encryptPreM(Context context, String value) {
        return encrypt(context, value);
    }

    public static String decryptPreM(Context context, String value) {
        return decrypt(context, value);
    }

    private static synchronized SecretKey getKey(Context context) throws Exception {
        SharedPreferences preferences = context.getSharedPreferences(KEY_PREFERENCES, Context.MODE_PRIVATE);
        String stored = preferences.getString(KEY_NAME, null);
        if (stored != null) {
            return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        }
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        SecretKey key = generator.generateKey();
        // apply writes to disk later but updates the in-memory preferences at once, so the next
        // getKey in this process reads back this key.
        preferences.edit().putString(KEY_NAME, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).apply();
        return key;
    }
}
