/*
 * Encrypts bytes with AES in CBC mode with PKCS7 padding, then puts the ASCII bytes of "Salted__"
 * and the caller's salt in front of the ciphertext, so the result reads header, salt, ciphertext.
 * The salt is only copied into that header; the key and IV go to the cipher exactly as passed. The
 * hex helpers turn a hex string into bytes, first padding odd-length input on the left with '0'.
 */
package com.lansalor.ble.utils;

import com.lansalor.logger.ArloLog;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.io.InvalidCipherTextIOException;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.BlockCipherPadding;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * Encrypt in AES/CBC with PKCS7 Padding
 */
public class AESUtils {

    private static final String TAG = "AESUtils";
    /**
     * padHex compares its mode only with PAD_RIGHT, so any other value, PAD_LEFT included, pads on
     * the left.
     */
    public static final int PAD_LEFT = -1;
    public static final int PAD_RIGHT = 1;
    private static final String SALTED_MAGIC = "Salted__";

    /**
     * The result length is 8 + salt.length + ciphertext length. For example, a 20-byte input pads
     * to 32 bytes of ciphertext, and with an 8-byte salt the result is 48 bytes. Input that is
     * already a multiple of 16 bytes gains one extra full padding block, so 16 bytes become 32.
     */
    public static byte[] encrypt(byte[] plainBytes, byte[] key, byte[] ivByte, byte[] salted)
            throws InvalidCipherTextIOException {
        // setup AES cipher in CBC mode with PKCS7 padding
        BlockCipherPadding padding = new PKCS7Padding();
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(
                new CBCBlockCipher(new AESEngine()), padding);

        KeyParameter keyParam = new KeyParameter(key);
        CipherParameters params = new ParametersWithIV(keyParam, ivByte);

        // true selects encryption; the IV in params seeds the CBC chaining for the first block.
        cipher.init(true, params);

        // create a temporary buffer to encrypt into (it'll include padding)
        byte[] buf = new byte[cipher.getOutputSize(plainBytes.length)];
        // processBytes writes only complete blocks and returns how many bytes it wrote. doFinal
        // then appends the padded last block after that offset, so the sum is the exact ciphertext
        // length copied below.
        int len = cipher.processBytes(plainBytes, 0, plainBytes.length, buf, 0);

        try {
            len += cipher.doFinal(buf, len);
        } catch (InvalidCipherTextException e) {
            // The checked padding exception is rewrapped as the IO exception type this method
            // declares.
            throw new InvalidCipherTextIOException("Error finalising cipher", e);
        }

        int encryptedLen = len;
        byte[] saltedMagicBytes = SALTED_MAGIC.getBytes(StandardCharsets.UTF_8);
        ArloLog.d(TAG, "magic salted_ hex: " + BLEUtils.bytesToHexString(saltedMagicBytes));
        ArloLog.d(TAG, "salted hex: " + BLEUtils.bytesToHexString(salted));
        // The header holds the 8 magic bytes plus the salt, whatever its length.
        int plainPlusMagicLength = saltedMagicBytes.length + salted.length;
        byte[] plainPlusMagic = new byte[plainPlusMagicLength];
        System.arraycopy(saltedMagicBytes, 0, plainPlusMagic, 0, saltedMagicBytes.length);
        System.arraycopy(salted, 0, plainPlusMagic, saltedMagicBytes.length, salted.length);
        byte[] finalBuf = new byte[plainPlusMagicLength + encryptedLen];
        System.arraycopy(plainPlusMagic, 0, finalBuf, 0, plainPlusMagic.length);
        // Only encryptedLen bytes of buf are copied, so any unused tail of the buffer stays out of
        // the result.
        System.arraycopy(buf, 0, finalBuf, plainPlusMagic.length, encryptedLen);
        return finalBuf;
    }

    public static byte[] hexStringToBytes(String s) {
        byte[] ret;
        if (s == null || s.length() == 0)
            ret = new byte[0];
        else {
            // An odd-length string gains a leading '0', so "abc" becomes "0abc" and decodes to
            // {0x0a, 0xbc}. Null or empty input returns an empty array.
            s = padHex(s);
            int sz = s.length();
            ret = new byte[sz / 2];
            for (int i = 0; i < sz; i += 2)
                ret[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
        }

        return ret;
    }

    public static String padHex(String s) {

        return padHex(s, PAD_LEFT, '0');
    }

    public static String padHex(String s, int pad, char padByte) {

        // The string s must not be null. Even-length strings come back unchanged.
        if ((s.length() % 2) != 0) {
            if (pad == PAD_RIGHT)
                s = s + padByte;
            else
                s = padByte + s;
        }

        return s;
    }
}
