/*
 * Supplies the AES key and IV that LogReporter uses to decrypt logs. Both are stored in
 * preferences as Base64 so that later calls see the same values. getKey prefers the stored key and
 * falls back to a cached or newly generated one, while getIv creates a random 16-byte vector when
 * the stored one decodes to nothing.
 */
package syvania.log;

import android.content.Context;
import android.util.Base64;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.DecoderException;

import syvania.CalleRenApplicationContext;

public class SecureLogUtil {

    /**
     * Cache shared by all callers, overwritten from preferences on every call that finds a stored
     * key.
     */
    private static Key key;

    public static Key getKey(Context context) throws NoSuchAlgorithmException, DecoderException {
        String keyAsText = CalleRenApplicationContext.getInstance().getPreferenceManager().getLoggingEncryptionKey(context);
        if (keyAsText != null) {
            byte[] decoded = Base64.decode(keyAsText, Base64.NO_WRAP);

            key = new SecretKeySpec(decoded, "AES");
        }

        // Reached only when nothing is stored and nothing is cached. The new key is saved with
        // NO_WRAP, and log files are flagged for deletion.
        if (key == null) {
            KeyGenerator keygen = KeyGenerator.getInstance("AES");
            keygen.init(new SecureRandom());
            key = keygen.generateKey();
            CalleRenApplicationContext.getInstance().setShouldDeleteLogFiles(true);
            String encodedKey = Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP);
            CalleRenApplicationContext.getInstance().getPreferenceManager().setLoggingEncryptionKey(context, encodedKey);
        }

        return key;
    }

    public static byte[] getIv(Context context) {
        String keyAsText = CalleRenApplicationContext.getInstance().getPreferenceManager().getLoggingInitVector(context);
        byte[] decoded = Base64.decode(keyAsText, Base64.DEFAULT);
        if (decoded == null || decoded.length == 0) {
            // 16 bytes is the AES block size that the CFB8 cipher needs. The IV is stored with
            // DEFAULT flags, which the decode above reads back the same way.
            byte[] iv = new byte[16];
            SecureRandom random = new SecureRandom();
            random.nextBytes(iv);
            CalleRenApplicationContext.getInstance().getPreferenceManager().setLoggingInitVector(context, Base64.encodeToString(iv, Base64.DEFAULT));
            decoded = iv;
        }
        return decoded;
    }
}
