/*
 * Decrypts Base64 text with a cipher that the constructor sets once into decrypt mode with a
 * private key. Each decrypt call streams the decoded bytes through that cipher, gathers the plain
 * bytes and turns them into UTF-8 text. Stream and state errors are wrapped in
 * DecryptionException.
 */
package com.lansalor.app.security;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;

/**
 * Data decryption class.
 */
public class Decryptor {

    /**
     * The same cipher instance is reused by every decrypt call on this object.
     */
    private Cipher cipher = null;

    /**
     * Ctor.
     * @param transformation Cipher transformation algorithm (Algorithm / Cipher mode / Padding)
     * @param privateKey The key to use to decrypt.
     */
    public Decryptor( String transformation, PrivateKey privateKey ) {
        try {
            cipher = Cipher.getInstance( transformation );
            cipher.init( Cipher.DECRYPT_MODE, privateKey );
        } catch ( InvalidKeyException e ) {
            e.printStackTrace();
        } catch ( NoSuchPaddingException e ) {
            e.printStackTrace();
        } catch ( NoSuchAlgorithmException e ) {
            e.printStackTrace();
        }
    }

    /**
     * Decrypt input data.
     * @param encryptedData Data to decrypt.
     * @return Decrypted data.
     * @throws DecryptionException Thrown when an error during decryption occurs.
     */
    public String decrypt( String encryptedData ) throws DecryptionException {
        try {
            // Base64.DEFAULT decoding accepts input with or without line breaks, so unwrapped text
            // such as Encryptor's NO_WRAP output also decodes.
            CipherInputStream cipherInputStream = new CipherInputStream(
                    new ByteArrayInputStream( Base64.decode( encryptedData, Base64.DEFAULT ) ),
                    cipher );
            List< Byte > bytes = new ArrayList<>();
            int b;

            // The stream is read one byte at a time until it returns -1. The cipher's final block
            // and padding are handled at the end of the stream.
            while ( ( b = cipherInputStream.read() ) != -1 ) {
                bytes.add( ( byte ) b );
            }

            // Copies the boxed bytes into a primitive array, because the String constructor needs
            // a byte array.
            byte[] data = new byte[bytes.size()];

            for ( int i = 0; i < data.length; i++ ) {
                data[i] = bytes.get( i );
            }

            // UTF-8 matches the charset Encryptor uses to turn text into bytes before encrypting.
            return new String( data, 0, data.length, "UTF-8" );
        } catch ( IOException e ) {
            e.printStackTrace();
            throw new DecryptionException( e );
        } catch ( IllegalStateException e ) {
            e.printStackTrace();
            throw new DecryptionException( e );
        }
    }

    /**
     * Thrown by {@link com.lansalor.app.security.Decryptor}.
     */
    public static class DecryptionException extends Exception {

        /**
         * Only the cause's simple class name and message are kept in the text. The cause is not
         * passed on as the chained exception.
         */
        DecryptionException( Exception e ) {
            super( "Encryption failed due to: " + e.getClass().getSimpleName() + ": " + e.getMessage() );
        }

    }

}
