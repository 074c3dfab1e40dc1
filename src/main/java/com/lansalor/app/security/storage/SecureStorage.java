package com.lansalor.app.security.storage;

import android.content.Context;
import android.util.Base64;

import com.annimon.stream.Stream;
import com.lansalor.app.asyncbitmaps.AsyncTask;
import com.lansalor.app.security.Decryptor;
import com.lansalor.app.security.Encryptor;
import com.lansalor.app.security.keyprovider.KeyProvider;
import com.lansalor.app.utils.KeyValueFileProcessor;

import java.io.File;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Storage with encrypted data.
 */
public class SecureStorage {

    /**
     * Every entry is encrypted with the one key pair under this alias.
     */
    private static final String KEY_ALIAS = "ARLO_SECURE_STORAGE_ALIAS";
    private static final String FILE_PATH = "data" + File.separator + "data";

    private Context context;

    private KeyProvider keyProvider;

    private KeyValueFileProcessor fileProcessor;

    public SecureStorage( Context context ) {
        this.context = context;
        keyProvider = KeyProvider.getBest( context );
        // The file processor is bound to the data file once, at construction.
        fileProcessor = new KeyValueFileProcessor( getDataFile() );
    }

    /**
     * Synchronously store specified value in the storage.
     * Use {@link com.lansalor.app.security.storage.SecureStorage#putAsync(String, String, ResultCallback)} to run it
     * in background and proceed a result in it's callback asynchronously.
     * @param key Key. CAN NOT be null.
     * @param value Value.
     * @return True if value was saved.
     */
    public boolean put( String key, String value ) {
        try {
            // Keys are stored Base64-encoded in the platform default charset, so any characters
            // are allowed but null is not.
            key = encodeKey( key );

            PublicKey publicKey = keyProvider.getPublicKey( KEY_ALIAS );
            // Each value is a single RSA block, so its UTF-8 form must fit the PKCS1 limit of the
            // key size.
            String encryptedValue = new Encryptor( "RSA/ECB/PKCS1Padding", publicKey ).encrypt( value );

            fileProcessor.write( key, encryptedValue );

            return true;
        } catch ( Encryptor.EncryptionException e ) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Put data asynchronously with callback called after the execution.
     * @param key Key. CAN NOT be null.
     * @param value Value.
     * @param callback Callback.
     */
    public void putAsync( final String key, final String value, final ResultCallback< Boolean > callback ) {
        new AsyncTask< Void, Void, Void >() {

            @Override
            protected Void doInBackground( Void[] params ) {
                boolean result = put( key, value );

                if ( callback != null ) {
                    callback.onFinished( result );
                }

                return null;
            }

        }.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
    }

    /**
     * Put data set asynchronously with callback calling after the execution.
     * @param data Data to put.
     * @param callback Callback.
     */
    public void putAsync( final Map< String, String > data, final ResultCallback< Boolean > callback ) {
        new AsyncTask< Void, Void, Void >() {

            @Override
            protected Void doInBackground( Void[] params ) {
                // Entries are written in turn; allMatch stops at the first failed put, so later
                // entries are not written and earlier ones stay.
                boolean result = Stream.of( data.entrySet() )
                        .distinctBy( key -> key.getKey() )
                        .allMatch( ( entry ) -> put( entry.getKey(), entry.getValue() ) );

                if ( callback != null ) {
                    callback.onFinished( result );
                }

                return null;
            }

        }.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
    }

    /**
     * Returns a value linked to specified key.
     * Use {@link com.lansalor.app.security.storage.SecureStorage#getAsync(String, ResultCallback)} to run it
     * in background and proceed a result in it's callback asynchronously.
     * @param key Key. CAN NOT be null.
     * @return Value if found. Returns null if a decryption error occurred or value is not found.
     */
    public String get( String key ) {
         try {
             key = encodeKey( key );

             // A null read means the key is absent, and the method then returns null without
             // touching the private key.
             String valueFromStorage = fileProcessor.read( key );

             if ( valueFromStorage != null ) {
                 PrivateKey privateKey = keyProvider.getPrivateKey( KEY_ALIAS );

                 return new Decryptor( "RSA/ECB/PKCS1Padding", privateKey ).decrypt( valueFromStorage );
             }
         } catch ( Decryptor.DecryptionException e ) {
             e.printStackTrace();
         }

        return null;
    }

    /**
     * Get data asynchronously with callback called after the execution.
     * @param key Key. CAN NOT be null.
     * @param callback Callback.
     */
    public void getAsync( final String key, final ResultCallback< String > callback ) {
        new AsyncTask< Void, Void, Void >() {

            @Override
            protected Void doInBackground( Void[] params ) {
                String result = SecureStorage.this.get( key );

                // Unlike the other async methods, this one does not check the callback for null.
                callback.onFinished( result );

                return null;
            }

        }.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
    }

    /**
     * Get data set asynchronously with callback called after the execution.
     * @param keySet Key set. CAN NOT contain null keys.
     * @param callback Callback, receives the data set corresponding to specified keys.
     */
    public void getAsync( final Set< String > keySet, final ResultCallback< Map< String, String > > callback ) {
        new AsyncTask< Void, Void, Void >() {

            @Override
            protected Void doInBackground( Void[] params ) {
                Map< String, String > result = new HashMap<>();

                for ( String key : keySet ) {
                    // Missing or undecryptable keys are still included, mapped to null.
                    result.put( key, SecureStorage.this.get( key ) );
                }

                callback.onFinished( result );

                return null;
            }

        }.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
    }

    /**
     * Remove data with a specified key from the storage.
     * @param key Key.
     */
    public void remove( String key ) {
        // Keys must be encoded the same way as in put, or the entry will not be found.
        key = encodeKey( key );
        fileProcessor.remove( key );
    }

    /**
     * Remove specified value from the storage asynchronously.
     * @param key Key.
     * @param callback Callback.
     */
    public void removeAsync( final String key, final ResultCallback< Void > callback ) {
        new AsyncTask< Void, Void, Void >() {

            @Override
            protected Void doInBackground( Void[] params ) {
                remove( key );

                if ( callback != null ) {
                    callback.onFinished( null );
                }

                return null;
            }

        }.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
    }

    /**
     * Remove specified values from the storage asynchronously.
     * @param keySet Keys.
     * @param callback Callback.
     */
    public void removeAsync( final Set< String > keySet, final ResultCallback< Void > callback ) {
        new AsyncTask< Void, Void, Void >() {

            @Override
            protected Void doInBackground( Void[] params ) {
                Stream.of( keySet )
                        .forEach( key -> remove( key ) );

                if ( callback != null ) {
                    callback.onFinished( null );
                }

                return null;
            }

        }.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
    }

    /**
     * Check if a value linked to a key contains in the storage.
     * @param key Key.
     * @return True if value is in the storage.
     */
    public boolean has( String key ) {
        key = encodeKey( key );

        return fileProcessor.contains( key );
    }

    private String encodeKey( String key ) {
        return Base64.encodeToString( key.getBytes(), Base64.NO_WRAP );
    }

    private File getDataFile() {
        return new File( context.getFilesDir()
                                 .toString() + File.separator + FILE_PATH );
    }

    /**
     * Callbacks run on the background worker thread, not on the main thread.
     */
    public interface ResultCallback< V > {

        void onFinished( V result );

    }
}
