package com.lansalor.app.security.keyprovider;

import android.content.Context;

import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * Key provider abstract class.
 */
public abstract class KeyProvider {

    /**
     * Returns an instance of the key provider to use.
     * Note: for now RSA file key provider is the only one.
     * @param context Application context.
     * @return Key provider.
     */
    public static KeyProvider getBest( Context context ) {
        // Each call builds a new provider; the key files are shared through the app files
        // directory, not through this instance.
        return new RsaFileKeyProvider( context );
    }

    /**
     * Public key requested.
     * @param alias Key's alias.
     * @return Public key instance if already exists or is just prepared or null if an error occurred.
     */
    public abstract PublicKey getPublicKey( String alias );

    /**
     * Private key requested.
     * @param alias Key's alias.
     * @return Private key instance if already exists or is just prepared or null if an error occurred.
     */
    public abstract PrivateKey getPrivateKey( String alias );

    /**
     * Clear key pair from the device.
     * @param alias Key's alias.
     */
    public abstract void clear( String alias );
}
