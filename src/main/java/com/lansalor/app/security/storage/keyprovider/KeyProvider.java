/*
 * Abstract source of public and private keys, each pair identified by a key ID string. getBest
 * returns RsaKeyStoreKeyProvider on API level 18 (Jelly Bean MR2) and above, and
 * RsaFileKeyProvider on older devices.
 */
package com.lansalor.app.security.storage.keyprovider;

import android.content.Context;
import android.os.Build;

import java.security.PrivateKey;
import java.security.PublicKey;

public abstract class KeyProvider {
    public static KeyProvider getBest(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return new RsaKeyStoreKeyProvider(context);
        } else {
            return new RsaFileKeyProvider(context);
        }
    }

    public abstract void clear(String keyId);

    public abstract PublicKey getPublicKey(String keyId);

    public abstract PrivateKey getPrivateKey(String keyId);
}
