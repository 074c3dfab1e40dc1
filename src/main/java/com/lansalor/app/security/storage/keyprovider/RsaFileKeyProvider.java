/*
 * Keeps 4096-bit RSA key pairs as files under the app's private files directory, with two files
 * per key ID: a .puk file holding the X.509-encoded public key and a .prk file holding the
 * PKCS#8-encoded private key. Each getter first checks, under a class-wide lock, whether both
 * files exist. If either is missing, a fresh pair is generated, written and returned directly;
 * otherwise the stored file is read and decoded. Read or decode failures give null rather than an
 * exception, and clear deletes both files so the next request makes a new pair.
 */
package com.lansalor.app.security.storage.keyprovider;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RsaFileKeyProvider extends KeyProvider {
    /**
     * Key files live at <filesDir>/data/keys/<name>.prk and <filesDir>/data/keys/<name>.puk.
     */
    private final static String KEY_DIRECTORY_PATH = "data" + File.separator + "keys";
    private final static String PRIVATE_KEY_POSTFIX = ".prk";
    private final static String PUBLIC_KEY_POSTFIX = ".puk";
    private Context context;

    public RsaFileKeyProvider(Context context) {
        this.context = context;
    }

    @Override
    public PublicKey getPublicKey(String keyId) {
        // Null here means either both files already exist or generation failed; in the failure
        // case the read below may also return null.
        KeyPair keyPair = generateKeysIfNeeded(keyId);
        if (keyPair != null) {
            return keyPair.getPublic();
        }

        // Returns null if the file cannot be read or decoding fails.
        return readPublicKey(keyId);
    }

    @Override
    public PrivateKey getPrivateKey(String keyId) {
        KeyPair keyPair = generateKeysIfNeeded(keyId);
        if (keyPair != null) {
            return keyPair.getPrivate();
        }

        return readPrivateKey(keyId);
    }

    @Override
    public void clear(String keyId) {
        // File.delete returns false without throwing when the file is absent, so clearing an
        // unknown ID has no effect.
        getPrivateKeyFile(keyId).delete();
        getPublicKeyFile(keyId).delete();
    }

    private PublicKey readPublicKey(String keyId) {
        byte[] publicKeyBytes = readKeyBytes(getPublicKeyFile(keyId));
        if (publicKeyBytes == null) {
            return null;
        }
        // The bytes are the X.509 encoding written by storeKeyPair.
        X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKeyBytes);

        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(publicKeySpec);
        } catch (InvalidKeySpecException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    private PrivateKey readPrivateKey(String keyId) {
        byte[] publicKeyBytes = readKeyBytes(getPrivateKeyFile(keyId));
        if (publicKeyBytes == null) {
            return null;
        }
        // The bytes are the PKCS#8 encoding written by storeKeyPair.
        PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(publicKeyBytes);

        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePrivate(privateKeySpec);
        } catch (InvalidKeySpecException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    private byte[] readKeyBytes(File keyFile) {
        byte[] keyBytes = null;

        try (FileInputStream fis = new FileInputStream(keyFile)) {
            // The array is allocated only after the file opens, so a missing file
            // (FileNotFoundException is an IOException) leaves keyBytes null and the callers
            // return null.
            keyBytes = new byte[(int)keyFile.length()];
            fis.read(keyBytes);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return keyBytes;
    }

    private KeyPair generateKeysIfNeeded(String keyId) {
        File privateKeyFile = getPrivateKeyFile(keyId);
        File publicKeyFile = getPublicKeyFile(keyId);

        // Locking on the class object is shared by all instances, so two threads asking for the
        // same missing ID cannot both generate and overwrite each other; the second thread finds
        // both files present. Requests for different IDs are serialized too.
        synchronized (RsaFileKeyProvider.class) {
            // One missing file is enough to regenerate the pair, which also replaces the surviving
            // file.
            if (!privateKeyFile.exists() || !publicKeyFile.exists()) {
                return generateKeyPair(keyId);
            }
        }

        return null;
    }

    private KeyPair generateKeyPair(String keyId) {
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
            // Generating 4096-bit keys can take a long time, and it runs while the class lock is
            // held.
            keyPairGenerator.initialize(4096);
            KeyPair keyPair = keyPairGenerator.genKeyPair();

            // The pair is written to disk before returning, so later calls read back the same
            // keys.
            storeKeyPair(keyId, keyPair);
            return keyPair;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    private void storeKeyPair(String keyId, KeyPair keyPair) throws IOException {
        PublicKey publicKey = keyPair.getPublic();
        X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKey.getEncoded());
        File publicKeyFile = getPublicKeyFile(keyId);
        // Creates data/keys on first use; mkdirs returns false when the directory already exists,
        // and the result is ignored.
        publicKeyFile.getParentFile().mkdirs();
        // The public file is written first. If the private write then fails, the IOException makes
        // generateKeyPair return null and leaves only the .puk file, so the next call regenerates
        // both.
        FileOutputStream publicKeyFileStream = new FileOutputStream(publicKeyFile);
        try {
            publicKeyFileStream.write(publicKeySpec.getEncoded());
        } finally {
            publicKeyFileStream.close();
        }

        PrivateKey privateKey = keyPair.getPrivate();
        PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(privateKey.getEncoded());
        File privateKeyFile = getPrivateKeyFile(keyId);
        privateKeyFile.getParentFile().mkdirs();
        FileOutputStream privateKeyFileStream = new FileOutputStream(privateKeyFile);
        try {
            privateKeyFileStream.write(privateKeySpec.getEncoded());
        } finally {
            privateKeyFileStream.close();
        }
    }

    private String fileNameFromAlias(String keyId) {
        // The name is the ID's String hash code with a minus sign replaced by 'm', for example
        // hash -1234 gives "m1234". IDs with equal hash codes share the same files.
        return String.valueOf(keyId.hashCode()).replace("-", "m");
    }

    private File getPrivateKeyFile(String keyId) {
        return new File(
                context.getFilesDir().toString() + File.separator + KEY_DIRECTORY_PATH + File.separator + fileNameFromAlias(keyId) + PRIVATE_KEY_POSTFIX);
    }

    private File getPublicKeyFile(String keyId) {
        return new File(
                context.getFilesDir().toString() + File.separator + KEY_DIRECTORY_PATH + File.separator + fileNameFromAlias(keyId)  + PUBLIC_KEY_POSTFIX);
    }
}
