/*
 * Creates 4096-bit RSA key pairs on demand, one pair per alias, and keeps each pair as two files
 * under the app's files directory. Both key getters first call generateKeysIfNeeded. If either
 * file is missing, it makes a new pair, writes both files and returns the pair. Otherwise it
 * returns null, and the key is read back from its file. The existence check and the generation run
 * inside a lock on the class, so across instances only one thread generates at a time. Errors are
 * printed, and the getters then return null.
 */
package com.lansalor.app.security.keyprovider;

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

/**
 * Generates and keeps a RSA public-private key pair in a file system.
 */
public class RsaFileKeyProvider extends KeyProvider {

    /**
     * The key folder is resolved against context.getFilesDir(), giving filesDir/data/keys.
     */
    private static final String KEY_DIRECTORY_PATH = "data" + File.separator + "keys";
    private static final String PUBLIC_KEY_POSTFIX = ".puk";
    private static final String PRIVATE_KEY_POSTFIX = ".prk";

    /**
     * The context is kept so the files directory can be looked up each time a key path is built.
     */
    private Context context;

    public RsaFileKeyProvider( Context context ) {
        this.context = context;
    }

    @Override
    public PublicKey getPublicKey( String alias ) {
        KeyPair keyPair = generateKeysIfNeeded( alias );

        if ( keyPair != null ) {
            return keyPair.getPublic();
        } else {
            return readPublicKey( alias );
        }
    }

    @Override
    public PrivateKey getPrivateKey( String alias ) {
        KeyPair keyPair = generateKeysIfNeeded( alias );

        if ( keyPair != null ) {
            return keyPair.getPrivate();
        } else {
            return readPrivateKey( alias );
        }
    }

    /**
     * After both files are deleted, the next getter call makes a new pair. Data encrypted with the
     * old public key then no longer decrypts.
     */
    @Override
    public void clear( String alias ) {
        getPrivateKeyFile( alias ).delete();
        getPublicKeyFile( alias ).delete();
    }

    private PublicKey readPublicKey( String alias ) {
        byte[] content = readKeyBytes( getPublicKeyFile( alias ) );
        if ( content == null ) {
            return null;
        }
        // The file holds X.509 SubjectPublicKeyInfo bytes, as written by storeKeyPair.
        X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec( content );

        try {
            KeyFactory rsa = KeyFactory.getInstance( "RSA" );

            return rsa.generatePublic( publicKeySpec );
        } catch ( InvalidKeySpecException | NoSuchAlgorithmException e ) {
            e.printStackTrace();
        }

        return null;
    }

    private PrivateKey readPrivateKey( String alias ) {
        byte[] content = readKeyBytes( getPrivateKeyFile( alias ) );
        if ( content == null ) {
            return null;
        }
        // The file holds PKCS#8 bytes, as written by storeKeyPair.
        PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec( content );

        try {
            KeyFactory rsa = KeyFactory.getInstance( "RSA" );

            return rsa.generatePrivate( privateKeySpec );
        } catch ( InvalidKeySpecException | NoSuchAlgorithmException e ) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null when the file cannot be opened, for example when it does not exist.
     */
    private byte[] readKeyBytes( File keyFile ) {
        byte[] content = null;

        try ( FileInputStream publicKeyStream = new FileInputStream( keyFile ) ) {
            // The buffer is sized to the file length, so the whole key is expected in one read.
            content = new byte[ ( int ) keyFile.length() ];
            publicKeyStream.read( content );
        } catch ( IOException e ) {
            e.printStackTrace();
        }

        return content;
    }

    private KeyPair generateKeysIfNeeded( String alias ) {
        File privateKeyFile = getPrivateKeyFile( alias );
        File publicKeyFile = getPublicKeyFile( alias );

        // Both files are checked, so a pair with only one file on disk causes both to be created
        // again.
        synchronized ( RsaFileKeyProvider.class ) {
            if ( !privateKeyFile.exists() || !publicKeyFile.exists() ) {
                return generateKeyPair( alias );
            }
        }

        // Null means both files already exist, and callers read the key from disk.
        return null;
    }

    private KeyPair generateKeyPair( String alias ) {
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance( "RSA" );

            // A 4096-bit modulus is 512 bytes, which is also the size of each RSA ciphertext block
            // made with this key.
            keyPairGenerator.initialize( 4096 );

            KeyPair keyPair = keyPairGenerator.genKeyPair();

            // The pair is stored before it is returned, so later calls find the files. If storing
            // throws, null is returned and the getters fall back to reading the files.
            storeKeyPair( alias, keyPair );

            return keyPair;
        } catch ( NoSuchAlgorithmException e ) {
            e.printStackTrace();
        } catch ( IOException e ) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The public key is written first. If writing the private key fails, the private file is
     * missing and the next check makes the pair again.
     */
    private void storeKeyPair( String alias, KeyPair keyPair ) throws IOException {
        PublicKey publickey = keyPair.getPublic();
        X509EncodedKeySpec pub = new X509EncodedKeySpec( publickey.getEncoded() );
        File publicKeyFile = getPublicKeyFile( alias );

        // Creates data/keys on first use. The result of mkdirs is ignored.
        publicKeyFile.getParentFile().mkdirs();

        FileOutputStream publicKeyStream = new FileOutputStream( publicKeyFile );

        try {
            publicKeyStream.write( pub.getEncoded() );
        } finally {
            publicKeyStream.close();
        }

        PrivateKey privateKey = keyPair.getPrivate();
        PKCS8EncodedKeySpec priv = new PKCS8EncodedKeySpec( privateKey.getEncoded() );
        File privateKeyFile = getPrivateKeyFile( alias );

        privateKeyFile.getParentFile().mkdirs();

        FileOutputStream privateKeyStream = new FileOutputStream( privateKeyFile );

        try {
            privateKeyStream.write( priv.getEncoded() );
        } finally {
            privateKeyStream.close();
        }
    }

    /**
     * The alias's hashCode is written in decimal, with the minus sign replaced by "m", so -123
     * becomes "m123". Aliases with equal hash codes, such as "Aa" and "BB" (both 2112), share the
     * same files.
     */
    private String fileNameFromAlias( String alias ) {
        return String.valueOf( alias.hashCode() )
                     .replace( "-", "m" );
    }

    /**
     * Builds the path filesDir/data/keys/<name>.prk. The public key uses the same name with .puk.
     */
    private File getPrivateKeyFile( String alias ) {
        return new File( context.getFilesDir().
                                 toString() + File.separator + KEY_DIRECTORY_PATH + File.separator
                                 + fileNameFromAlias( alias ) + PRIVATE_KEY_POSTFIX );
    }

    private File getPublicKeyFile( String alias ) {
        return new File( context.getFilesDir().
                                 toString() + File.separator + KEY_DIRECTORY_PATH + File.separator
                                 + fileNameFromAlias( alias ) + PUBLIC_KEY_POSTFIX );
    }

}
