package com.lansalor.app.security;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;

/**
 * Data encryption class.
 */
public class Encryptor {

    /**
     * Stays null if the constructor's setup failed, so encrypt then fails when the stream uses the
     * cipher.
     */
    private Cipher cipher = null;

    /**
     * Ctor.
     * @param transformation Cipher transformation algorithm (Algorithm / Cipher mode / Padding)
     * @param publicKey The key to use to encrypt.
     */
    public Encryptor( String transformation, PublicKey publicKey ) {
        // Setup errors are printed and swallowed, so construction always succeeds.
        try {
            cipher = Cipher.getInstance( transformation );
            cipher.init( Cipher.ENCRYPT_MODE, publicKey );
        } catch ( InvalidKeyException e ) {
            e.printStackTrace();
        } catch ( NoSuchPaddingException e ) {
            e.printStackTrace();
        } catch ( NoSuchAlgorithmException e ) {
            e.printStackTrace();
        }
    }

    /**
     *  Encrypt input data.
     * @param unEncryptedData Data to encrypt.
     * @return Encrypted data.
     * @throws EncryptionException Thrown when an error during encryption occurs.
     */
    public String encrypt( String unEncryptedData ) throws EncryptionException {
        try {
            ByteArrayOutputStream inputStream = new ByteArrayOutputStream();
            CipherOutputStream cipherOutputStream = new CipherOutputStream( inputStream, cipher );

            // The whole value is written before close, and close is what flushes the final padded
            // block into the buffer.
            cipherOutputStream.write( unEncryptedData.getBytes( "UTF-8" ) );
            cipherOutputStream.close();

            // NO_WRAP keeps the result on one line, so it can be stored as a single value.
            return Base64.encodeToString( inputStream.toByteArray(), Base64.NO_WRAP );
        } catch ( IOException e ) {
            e.printStackTrace();
            throw new EncryptionException( e );
        }
    }

    /**
     * Thrown by {@link com.lansalor.app.security.Encryptor}.
     */
    public static class EncryptionException extends Exception {

        /**
         * The message carries the cause's simple class name and text.
         */
        public EncryptionException( Exception e ) {
            super( "Encryption failed due to: " + e.getClass().getSimpleName() + ": " + e.getMessage() );
        }

    }

}
