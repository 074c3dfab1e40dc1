/*
 * Keeps the app's settings in one private SharedPreferences file and encrypts the sensitive values
 * before they are written. There are two encryption schemes. The older one derives an AES key from
 * stored seeds, the package name, a device identifier and a keystore-held string, and encrypts in
 * ECB mode. The newer one uses a key from AndroidKeyStoreHelper with AES-GCM, or AES-CBC keyed by
 * a hash of an RSA modulus, and stores the IV beside each value. An integer flag picks the scheme:
 * init() runs MigrationHelper, which reads every sensitive value through the older getters,
 * re-encrypts it and commits all of them at once before setting the flag to 1. clearAll wipes the
 * file but carries a fixed set of values across the wipe, and the getters of encrypted values log
 * failures and fall back to null or a default rather than throw.
 */
package syvania.access;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;
import android.util.Pair;

import com.alveria.util.EnvironmentProxyHelper;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.interfaces.RSAKey;
import java.security.interfaces.RSAPrivateKey;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import syvania.PingID;
import syvania.CalleRenApplicationContext;
import syvania.communication.CommunicationManager;
import syvania.data.DataCenter;
import syvania.stats.WifiNetworkState;
import syvania.util.FileUtils;
import syvania.util.Util;

/**
 * The {@link PreferenceMgr} manages the application preferences and data encryption. 
 */
public class PreferenceMgr {
    private static final String TAG = "PreferenceManager";
    private static final Logger logger = LoggerFactory.getLogger(PreferenceMgr.class);

    /**
     * Plaintext activation-status values, encrypted before storage; appStatusActive and
     * appStatusInactive compare the decrypted text with these, so any other stored text makes both
     * return false.
     */
    private static final String YES = "yes";
    private static final String NO = "no";
    /**
     * Suffix of the companion entry that holds the Base64 IV of a value under the newer scheme, so
     * the value under sid has its IV under sid_iv.
     */
    private static final String FIELD_IV_POSTFIX = "_iv";

    /**
     * Name of the single preferences file that every read, write, removal and clear in this class
     * uses, opened in MODE_PRIVATE.
     */
    private static final String ALVERIA_PREFS = "calleren.prefs";
  


    /**
     * setPrivateKey writes this entry with the older encrypt whatever the migration flag says,
     * which is why getDecryptedStringValue excludes it from the newer scheme.
     */
    private static final String PRIVATE_KEY = "prk";
    /**
     * Holds the RSA private exponent as a decimal string, encrypted with the scheme currently
     * selected by the migration flag.
     */
    private static final String PRIVATE_EXPONENT = "prvexp";
    private static final String DEVICE_FINGER_PRINT = "device_finger_print";
    
    
    private static final String GCM_REGISTRATION_ID = "gcm_registration_id";
    
    /**
     * Seeds mixed into the older key derivation; setSensitiveDataEncrypted creates them only below
     * Lollipop, while the fallback decryption paths read them on any API level.
     */
    private static final String SENSITIVE_DATA_ENCRYPTED_KEY1 = "be1";
    private static final String SENSITIVE_DATA_ENCRYPTED_KEY2 = "fid";
    /**
     * Only ever removed, during migration; nothing in this class writes it.
     */
    private static final String SENSITIVE_DATA_ENCRYPTED_SYMMETRICALLY = "sdes";
    /**
     * Set once setSensitiveDataEncrypted has run, so that seed generation happens at most once
     * until clearAll wipes the file.
     */
    private static final String SENSITIVE_DATA_ENCRYPTED_SYMMETRICALLY_STRONG = "sdess";
    private static final String DISABLED_PUSH_MODE_SIMULATED = "disabled_push_mode_simulated";
    /**
     * Only ever removed, during migration; nothing in this class writes or reads it.
     */
    private static final String SECURITY_HEADER_FAILED_COUNTER = "security_header_failed_counter";
 
    

    /**
     * Byte count taken from the SHA-256 digest in the RSA-modulus path; 32 is the whole digest, so
     * the AES key is 256 bits.
     */
    private static final int SYMMETRIC_KEY_LENGTH = 32;
    
    private static final String SUPPORTED_MFA_TYPE = "supported_mfa_type";
    
    /**
     * The stored key keeps this exact spelling, and the migration log line repeats it; changing it
     * would orphan sender IDs that are already stored.
     */
    private static final String PUSH_SENDER_ID = "push_sernder_id";

    /**
     * Integer flag: absent or 0 means the older scheme, -1 means a migration started but did not
     * commit, 1 means the newer scheme. Only 1 switches reads and writes to the newer scheme.
     */
    private static final String MIGRATION_FROM_CBC_TO_GCM_COMPLETED = "migration_from_cbc_to_gcm_completed";
    

    /**
     * Returned as-is by getStoredMessagesToLog; it lives only in memory and is never written to
     * preferences.
     */
    private String logMessages;

    // Set when getAppActivationStatus or getOtpCounter returns its default because a stored value
    // could not be read, so the migration does not overwrite that value with the default.
    private boolean storedValueUnreadable;

    /**
     * Runs the one-time migration to the newer scheme. Because the flag becomes 1 only after a
     * successful migration commit, every later call after a failed attempt tries again. Once the
     * flag is 1, the call returns at once.
     */
    public void init(Context context) {
        logger.debug("Starting initialization of PreferenceMgr");

        if (isUsingNewGenerationEncryption(context)) {
            logger.debug("PreferenceMgr indicates migration done, exiting");
            return;
        }

        // Below API 21 the migration never starts, so the flag stays below 1 and every read and
        // write keeps the older scheme.
        if (Build.VERSION.SDK_INT < 21) {
            logger.debug("Android SDK version is too low, exiting");
            return;
        }

        logger.debug("PreferenceMgr starting migration");
        // The helper is an inner class so that it reads through this instance's getters and shares
        // storedValueUnreadable with them.
        PreferenceMgr.MigrationHelper migrationHelper = new PreferenceMgr.MigrationHelper(context);
        migrationHelper.migrate();
    }

    public String getStoredMessagesToLog() {
        return logMessages;
    }

    /**
     * Only the exact value 1 counts; the -1 that migrate writes first keeps reads on the older
     * scheme while the values are being gathered.
     */
    private boolean isUsingNewGenerationEncryption(Context context) {
        return getIntEntry(context, MIGRATION_FROM_CBC_TO_GCM_COMPLETED, 0) == 1;
    }

    /**
     * Picks the scheme from the migration flag on every call, so the same setter can write either
     * format depending on when it runs.
     */
    private void addEncryptedEntry(Context context, String key, String value) throws Throwable {
        if (isUsingNewGenerationEncryption(context)) {
            Key encryptionKey = AndroidKeyStoreHelper.getEncryptionKey();
            Pair<String, byte[]> encryptedValuePair = encrypt(encryptionKey, value);

            // A null pair, from a null value or a failed encryption, removes both the value and
            // its IV, because putString with null acts as remove.
            addEntry(context, key, encryptedValuePair);
        } else {
            // A null value gives a null ciphertext here, which addEntry turns into a removal of
            // the key.
            String encryptedValue = encrypt(context, value);

            addEntry(context, key, encryptedValue);
        }
    }

    /**
     * Writes synchronously with commit; a failure is only logged, so callers cannot tell whether
     * the value reached disk.
     */
    private void addEntry(Context context, String pkey, String pvalue) {
    	
    	if(pvalue == null || pvalue.length() == 0) {
    		logger.info("message=\"Preference manager trying to store null value with key " + pkey + "\"");
    	}
    	
        SharedPreferences preferences = context.getSharedPreferences(ALVERIA_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        
        editor.putString(pkey, pvalue);
        // commit blocks until the write is on disk and reports the result; apply, used in
        // removeEntryByKey, does not.
        boolean didCommit = editor.commit();
        if(!didCommit) {
        	logger.error(String.format("message=\"Commit FAILED. Setting '%s' not saved\"", pkey));
        }
    }
    
    /**
     * Same synchronous commit-and-log pattern as the String variant, for booleans; the int variant
     * below follows it too.
     */
    private void addEntry(Context context, String pkey, boolean pvalue) {
        SharedPreferences preferences = context.getSharedPreferences(ALVERIA_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        
        editor.putBoolean(pkey, pvalue);
        boolean didCommit = editor.commit();
        if(!didCommit) {
        	logger.error(String.format("message=\"Commit FAILED. Setting '%s' not saved\"", pkey));
        }
    }
    
    private void addEntry(Context context, String pkey, int pvalue) {
        SharedPreferences preferences = context.getSharedPreferences(ALVERIA_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        
        editor.putInt(pkey, pvalue);
        boolean didCommit = editor.commit();
        if (!didCommit) {
            logger.error(String.format("message=\"Commit FAILED. Setting '%s' not saved\"", pkey));
        }
    }

    /**
     * Writes the ciphertext and its IV in one commit, so that a value is never stored next to an
     * IV from a different encryption.
     */
    private void addEntry(Context context, String key, Pair<String, byte[]> valuePair) {
        SharedPreferences preferences = context.getSharedPreferences(ALVERIA_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        if (valuePair != null) {
            editor.putString(key, valuePair.first);
            editor.putString(key + FIELD_IV_POSTFIX, Base64.encodeToString(valuePair.second, Base64.NO_WRAP));
        } else {
            editor.putString(key, null);
            editor.putString(key + FIELD_IV_POSTFIX, null);
        }

        boolean didCommit = editor.commit();
        if (!didCommit) {
            logger.error(String.format("message=\"Commit FAILED. Setting '%s' not saved\"", key));
        }
    }

    /**
     * A missing key returns defaultValue; callers that pass null use that to tell an absent entry
     * from a stored one.
     */
    private String getEntry(Context context, String pkey, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(ALVERIA_PREFS, Context.MODE_PRIVATE);
        return preferences.getString(pkey, defaultValue);
    }

    /**
     * Uses "" as the default, so callers of this overload cannot tell a missing entry from an
     * empty stored string.
     */
    public String getEntry(Context context, String pkey) {
        return getEntry(context, pkey, "");
    }
    
    private boolean getBooleanEntry(Context context, String pkey, boolean defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(ALVERIA_PREFS, Context.MODE_PRIVATE);
        return preferences.getBoolean(pkey, defaultValue);
    }
    
   
    private int getIntEntry(Context context, String pkey, int defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(ALVERIA_PREFS, Context.MODE_PRIVATE);
        return preferences.getInt(pkey, defaultValue);
    }
    
   
    
  
    /**
     * Removal is skipped when the key is absent, which avoids an empty edit.
     */
    private void removeEntryByKey(Context context, String pkey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(ALVERIA_PREFS, Context.MODE_PRIVATE);
        if (sharedPreferences.contains(pkey)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(pkey);
            // apply updates the in-memory map at once but writes to disk in the background, so a
            // later read in this process already sees the removal.
            editor.apply();
        }
    }

    private static final String PUBLIC_KEY = "pub_key";
    /**
     * A failed encryption is logged and swallowed, so the exponent is then not stored or, on the
     * newer scheme, is removed.
     */
    private synchronized void setPrivateKeyPrivateExponent(Context context, String pvalue) {
        try {
            addEncryptedEntry(context, PRIVATE_EXPONENT, pvalue);
        } catch (Throwable e) {
            logger.error("message=\"Encryption of PRIVATE_EXPONENT FAILED\"", e);
        }
    }

    /**
     * Returns null both when nothing is stored and when decryption fails.
     */
    public synchronized String getPrivateKeyPrivateExponent(Context context) {
        try {
            return getDecryptedStringValue(context, PRIVATE_EXPONENT);
        } catch (Throwable e) {
            logger.error("message=\"Decryption of PRIVATE_EXPONENT FAILED\"", e);
        }
        return null;
    }
    
    private final static String APP_DISABLED = "APP_DISABLED";
    
    /**
     * Plain boolean entry, not encrypted; false when it was never set.
     */
    public synchronized boolean isAppDisabled(Context context) {
        return getBooleanEntry(context, APP_DISABLED, false);
    }
    
    public synchronized void setAppDisabled(Context context, boolean pIsDisabled) {
        addEntry(context, APP_DISABLED, pIsDisabled);
    }

    /**
     * Returns null when nothing is stored or decryption fails; clearAll re-stores the value only
     * when it is not null.
     */
    public synchronized String getDeviceFingerPrint(Context context) {
    	logger.error("Getting DEVICE FP FROM PREFS");
        try {
            return getDecryptedStringValue(context, DEVICE_FINGER_PRINT);
        } catch (Throwable e) {
            logger.error("message=\"Decryption of DEVICE_FINGER_PRINT FAILED\"", e);
        }
        return null;
    }

    public synchronized void setDeviceFingerPrint(Context context, String pDeviceFingerPrint) {
        try {
        	logger.error("STORING DEVICE FP");
            addEncryptedEntry(context, DEVICE_FINGER_PRINT, pDeviceFingerPrint);
        } catch (Throwable e) {
            logger.error("message=\"Encryption of DEVICE_FINGER_PRINT FAILED\"", e);
        }
    }
  
    /**
     * Maps the stored text back to an enum constant by comparing it with each constant's toString.
     * A missing entry reads as "" and matches none of the three, so the method returns null, and
     * clearAll then restores nothing.
     */
    public synchronized PingID.PIDSupportedMfaType getPIDSupportedMfaType(Context context) {
    	String value = getEntry(context, SUPPORTED_MFA_TYPE);
    	// getEntry with two arguments returns "" for a missing key, so this branch is reached only
    	// if the stored value itself is null.
    	if(value == null) {
    		return PingID.PIDSupportedMfaType.PIDSupportedMfaTypeAutomatic;
    	} else {
    		logger.info("getPIDSupportedMfaType, value=" + value);
    		if(PingID.PIDSupportedMfaType.PIDSupportedMfaTypeAutomatic.toString().equals(value)) {
    			return PingID.PIDSupportedMfaType.PIDSupportedMfaTypeAutomatic;
    		}else if(PingID.PIDSupportedMfaType.PIDSupportedMfaTypeDisableRemoteNotifications.toString().equals(value)) {
    			return PingID.PIDSupportedMfaType.PIDSupportedMfaTypeDisableRemoteNotifications;
    		}else if(PingID.PIDSupportedMfaType.PIDSupportedMfaTypeEnforceRemoteNotifications.toString().equals(value)) {
    			return PingID.PIDSupportedMfaType.PIDSupportedMfaTypeEnforceRemoteNotifications;
    		}
    	}
    	
    	return null;
    }
    
    /**
     * Stored in plaintext as the constant's toString; the argument must not be null, since name()
     * is called on it first.
     */
    public synchronized void setPIDSupportedMfaType(Context context, PingID.PIDSupportedMfaType pidSupportedMfaType) {
    	logger.info("setPIDSupportedMfaType, value=" + pidSupportedMfaType.name());
    	addEntry(context, SUPPORTED_MFA_TYPE, pidSupportedMfaType.toString());
    }
    

    /**
     * Push registration ID, stored encrypted; null on absence or a failed decryption.
     */
    public synchronized String getGcmRegistrationId(Context context) {
        try {
            return getDecryptedStringValue(context, GCM_REGISTRATION_ID);
        } catch (Throwable e) {
            logger.error("message=\"Decryption of GCM_REGISTRATION_ID FAILED\"", e);
        }
        return null;
    }

    public synchronized void setGcmRegistrationId(Context context, String pGcmRegId) {
        try {
            addEncryptedEntry(context, GCM_REGISTRATION_ID, pGcmRegId);
        } catch (Throwable e) {
            logger.error("message=\"Encryption of GCM_REGISTRATION_ID FAILED\"", e);
        }
    }
    
    private final static String GCM_MODE_DISABLED = "gcm_mode_disabled";
    
    /**
     * Reads gcm_mode_disabled, the same key that setGcmModeDisabled writes; defaults to false.
     */
    public synchronized boolean isPushModeDisabled(Context context) {
        return getBooleanEntry(context, GCM_MODE_DISABLED, false);
    }
    
    public synchronized void setGcmModeDisabled(Context context, boolean pIsDisabled) {
        addEntry(context, GCM_MODE_DISABLED, pIsDisabled);
    }
    
    public synchronized String getPublicKey(Context context) {
        try {
            return getDecryptedStringValue(context, PUBLIC_KEY);
        } catch (Throwable e) {
            logger.error("message=\"Decryption of PUBLIC_KEY FAILED\"", e);
        }
        return null;
    }

    /**
     * A null or empty key is only logged; a null value then removes the stored entry through
     * addEncryptedEntry.
     */
    public synchronized void setPublicKey(Context context, String pPK) {
    	if(pPK == null || pPK.length() == 0) {
    		logger.info("message=\"setPublicKey with null public key called\"");
    	}
        try {
            addEncryptedEntry(context, PUBLIC_KEY, pPK);
        } catch (Throwable e) {
            logger.error("message=\"Encryption of PUBLIC_KEY FAILED\"", e);
        }
    }
    
    private final static String DEVICE_ID = "device_id";
    
    /**
     * Device ID, encrypted; null on absence or a failed decryption, and not carried across
     * clearAll.
     */
    public synchronized String getDeviceID(Context context) {
        try {
            return getDecryptedStringValue(context, DEVICE_ID);
        } catch (Throwable e) {
            logger.error("message=\"Decryption of DEVICE_ID FAILED\"", e);
        }
        return null;
    }

    public synchronized void setDeviceID(Context context, String pDeviceID) {
        try {
            addEncryptedEntry(context, DEVICE_ID, pDeviceID);
        } catch (Throwable e) {
            logger.error("message=\"Encryption of DEVICE_ID FAILED\"", e);
        }
    }
    
    /**
     * Session identifier entry, encrypted; it follows the same null-on-failure pattern and is not
     * preserved by clearAll.
     */
    private final static String SID = "sid";
    public synchronized String getSID(Context context) {
        try {
            return getDecryptedStringValue(context, SID);
        } catch (Throwable e) {
            logger.error("message=\"Decryption of SID FAILED\"", e);
        }
        return null;
    }

    public synchronized void setSID(Context context, String pSID) {
        try {
            addEncryptedEntry(context, SID, pSID);
        } catch (Throwable e) {
            logger.error("message=\"Encryption of SID FAILED\"", e);
        }
    }

    private final static String OTP_COUNTER = "otp_counter";
    /**
     * A missing counter returns 0. A throw from decryption or from parsing, for example a stored
     * "abc" that fails Long.parseLong, also returns 0 but sets storedValueUnreadable, so the
     * migration will not overwrite the real value with 0.
     */
    public synchronized long getOtpCounter(Context context) {
        try {
            String decryptedStringValue = getDecryptedStringValue(context, OTP_COUNTER);
            if (decryptedStringValue != null) {
                // The decrypted text must be a decimal long, as written by setOtpCounter.
                return Long.parseLong(decryptedStringValue);
            }

        } catch (Throwable e) {
            logger.error("message=\"Decryption of OTP counter FAILED\"", e);
            storedValueUnreadable = true;
        }
        return 0;
    }

    /**
     * Stored as the decimal string of the counter, so 42 becomes "42" before encryption.
     */
    public synchronized void setOtpCounter(Context context, long otpCounter) {
        try {
            addEncryptedEntry(context, OTP_COUNTER, "" + otpCounter);
        } catch (Throwable e) {
            logger.error("message=\"Encryption of OTP counter FAILED\"", e);
        }
    }
    

    private final static String ACTIVATION_STATUS_PARAM = "activation_status";

    /**
     * compareTo(...) == 0 is an exact, case-sensitive match with "yes".
     */
    public synchronized boolean appStatusActive(Context context) {
        return getAppActivationStatus(context).compareTo(YES) == 0;
    }
    
    public synchronized boolean appStatusInactive(Context context) {
        return getAppActivationStatus(context).compareTo(NO) == 0;
    }

    /**
     * Reads the stored status with the current scheme and, if that throws, retries with a key
     * built from the stored seeds. The result is "no" for a missing entry, a null decryption or a
     * failure of both attempts.
     */
    private synchronized String getAppActivationStatus(Context context) {
        try {
            // Checks for absence first, so a missing entry returns "no" without touching any key
            // material.
            String appActivationStatus = getEntry(context, ACTIVATION_STATUS_PARAM, null);
            if (appActivationStatus == null) {
                return NO;
            }

            String decryptedStringValue = getDecryptedStringValue(context, ACTIVATION_STATUS_PARAM);
            // The newer decrypt returns null instead of throwing on a crypto failure, and that
            // null is mapped to "no" here.
            return decryptedStringValue == null ? NO : decryptedStringValue;
        } catch (Throwable e) {
            logger.error("message=\"Decryption of ACTIVATION_STATUS_PARAM FAILED, attempting with previous encryption method\"", e);
            try {
                // This fallback reads the seeds on any API level and fetches the keystore string
                // with true, the same arguments encrypt uses, whereas getDecryptedStringValue
                // fetches it with false.
                String _p1key1 = getEntry(context, SENSITIVE_DATA_ENCRYPTED_KEY1);
                String _p1key2 = getEntry(context, SENSITIVE_DATA_ENCRYPTED_KEY2);
                String appActivationStatus = null;
                
                String deviceIdentifier = getDeviceIdentifier(context);

                // The second argument here differs from the one getDecryptedStringValue passes for
                // the same alias.
                String keyStoreStoredPass = AndroidKeyStoreHelper.getKey(AndroidKeyStoreHelper.ANDROID_KEY_STORE_ALIAS, true);

                byte[] descrKey = getEncryptionKey(context.getPackageName(), _p1key1, _p1key2, deviceIdentifier, keyStoreStoredPass);
                appActivationStatus = getDecryptedStringValue(context, ACTIVATION_STATUS_PARAM, descrKey);
                logger.info("message=\"Decryption of ACTIVATION_STATUS_PARAM SUCCEEDED, value=" + appActivationStatus + "\"");
                return appActivationStatus == null ? NO : appActivationStatus;
            } catch (Throwable e1) {
                logger.error("message=\"Decryption of ACTIVATION_STATUS_PARAM FAILED\"", e1);
                // Marks the value as unreadable, so that a running migration does not replace the
                // real status with this default.
                storedValueUnreadable = true;
            }
            return NO;
        }
    }

    /**
     * Writes the literal "yes" with the current scheme; nothing in this class ever writes "no".
     */
    public synchronized void setActivationStatusActive(Context context) {
        try {
            addEncryptedEntry(context, ACTIVATION_STATUS_PARAM, YES);
        } catch (Throwable e) {
            logger.error("message=\"Encryption of ACTIVATION_STATUS_PARAM FAILED\"", e);
        }

    }

    /**
     * Idempotent through the strong flag. Below Lollipop it creates each seed only if it is
     * missing, so existing seeds, and the values encrypted with them, stay valid.
     */
    public void setSensitiveDataEncrypted(Context context) {
        // After clearAll this flag is gone, so new seeds are generated below Lollipop, and
        // older-scheme values written before the wipe can no longer be decrypted with them.
        if (getBooleanEntry(context, SENSITIVE_DATA_ENCRYPTED_SYMMETRICALLY_STRONG, false)) {
            return;
        }
        try {
        	logger.info("message=\"Generate key\"");
        	// From Lollipop on no seeds are made; the older scheme then uses empty strings in
        	// their place on its first attempt.
        	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        		String _p1key1 = getEntry(context, SENSITIVE_DATA_ENCRYPTED_KEY1, null);
        		if(_p1key1 == null){
        			String _ln1 = Util.generateDeviceFingerPrint();
        			addEntry(context, SENSITIVE_DATA_ENCRYPTED_KEY1, _ln1); 
        		} 
        		
        		String _p1key2 = getEntry(context, SENSITIVE_DATA_ENCRYPTED_KEY2, null);
        		
        		if(_p1key2 == null){
        			String _ln2 = UUID.randomUUID().toString();
        			addEntry(context, SENSITIVE_DATA_ENCRYPTED_KEY2, _ln2); 
        		}
                logger.info("message=\"SENSITIVE_DATA_ENCRYPTED_KEY1 and SENSITIVE_DATA_ENCRYPTED_KEY2 is generated\"");
        	} else {
        		logger.info("message=\"SENSITIVE_DATA_ENCRYPTED NO NEED TO CREATE KEYS ON ANDROID OVER L\"");
        	}
        } catch (Throwable e) {
            logger.error("message=\"Encryption keys generation FAILED\"", e);
        }

        // Set even when seed generation threw, so a failed generation is not retried on later
        // calls.
        addEntry(context, SENSITIVE_DATA_ENCRYPTED_SYMMETRICALLY_STRONG, true);
    }
    
   
    
   
    private static final String SERVER_URL = "server_url";

    private static final String DATA_CENTER = "data_center";

    /**
     * Matches the first character of the stored value against each DataCenter prefix. It returns
     * null when the entry is missing or no prefix matches, for example a stored "x" when no
     * constant has prefix 'x'.
     */
    public DataCenter getDataCenter(Context context) {
    	String prefVal = getEntry(context, DATA_CENTER, null);
       if(prefVal == null) {
    	   return null;
       } else {
    	   DataCenter [] dcs = DataCenter.values();
    	   for(DataCenter dc : dcs) {
    		   // Assumes a non-empty stored value, which setDataCenter provides by storing exactly
    		   // one character.
    		   if(prefVal.charAt(0) == dc.getPrefix()) {
    			   return dc;
    		   }
    	   }
    	   return null;
       }
    }

    /**
     * Stores only the one-character prefix, which getDataCenter maps back to the constant.
     */
    public void setDataCenter(Context context, DataCenter dataCenter) {
        addEntry(context, DATA_CENTER, String.valueOf(dataCenter.getPrefix()));
    }

    /**
     * App files directory with a trailing separator ensured, so file names can be appended
     * directly, as getLogFileName does.
     */
    public static String getCacheFolder(Context context) {
        return FileUtils.addSeparatorIfNeed(context.getFilesDir().getAbsolutePath());
    }
    
    private static final String ROOTED = "rooted";

    /**
     * Package-private plain boolean, not encrypted; false when it was never set.
     */
    synchronized boolean isRooted(Context context) {
        return getBooleanEntry(context, ROOTED, false);
    }

    synchronized void setRooted(Context context, boolean isRooted) {
        addEntry(context, ROOTED, isRooted);
    }

    /**
     * Below Lollipop the private key string is stored with the older scheme. From Lollipop on the
     * key pair goes into the Android keystore and only the private exponent is kept in
     * preferences. Passing nulls deletes the key in both places.
     */
    public void setPrivateKey(Context context, String prk, KeyPair kp) {

        try {

            // The older branch always uses the older encrypt, regardless of the migration flag,
            // which matches the PRIVATE_KEY exclusion in getDecryptedStringValue.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (prk == null) {
                    removeEntryByKey(context, PRIVATE_KEY);
                    removeEntryByKey(context, PRIVATE_EXPONENT);
                } else {
                    String encryptedValue = encrypt(context, prk);
                    addEntry(context, PRIVATE_KEY, encryptedValue);
                }
            } else {
                // Deletes only when both arguments are null. Otherwise kp must be non-null and
                // hold an RSAPrivateKey, or the exception is caught below and nothing further is
                // written.
                if (prk == null && kp == null) {
                    AndroidKeyStoreHelper.removeKey(AndroidKeyStoreHelper.ANDROID_KEY_STORE_PRK_ALIAS);
                    removeEntryByKey(context, PRIVATE_KEY);
                    removeEntryByKey(context, PRIVATE_EXPONENT);
                } else {
                    // prk is not used on this branch; the pair is stored first, then the exponent
                    // is encrypted, and any earlier string copy of the key is removed.
                    AndroidKeyStoreHelper.setKey(AndroidKeyStoreHelper.ANDROID_KEY_STORE_PRK_ALIAS, kp);
                    setPrivateKeyPrivateExponent(context, ((RSAPrivateKey) kp.getPrivate()).getPrivateExponent().toString());
                    // Drops a private key string that may have been stored earlier in preferences,
                    // so the keystore copy is the only one.
                    removeEntryByKey(context, PRIVATE_KEY);
                }
            }
        } catch (Throwable e) {
            logger.error("message=\"Encryption of PRIVATE_KEY FAILED\"", e);
        }
    }

    /**
     * The storage location follows the API level, mirroring setPrivateKey. It returns null on
     * absence or on any failure.
     */
    public String getPrivateKey(Context context) {

        String privateKey = null;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                privateKey = getDecryptedStringValue(context, PRIVATE_KEY);
            } else {
                // From Lollipop on the key comes from the keystore alias that setPrivateKey
                // filled, not from preferences.
                privateKey = AndroidKeyStoreHelper.getKey(AndroidKeyStoreHelper.ANDROID_KEY_STORE_PRK_ALIAS);
            }

        } catch (Throwable e) {

            logger.error("message=\"Decryption of PRIVATE_KEY FAILED\"", e);
        }

        return privateKey;
    }
    
    /**
     * The logging IV is stored in plaintext, while the logging AES key is encrypted.
     */
    private static final String LOGGING_INITVECTOR = "logvec";
    private static final String LOGGING_AESKEY = "logkey";

    /**
     * Plain string entry; a null argument removes it.
     */
    public synchronized void setLoggingInitVector(Context context, String logging_vector) {
        addEntry(context, LOGGING_INITVECTOR, logging_vector);
    }

    public synchronized String getLoggingInitVector(Context context) {
        return getEntry(context, LOGGING_INITVECTOR);
    }
    
    /**
     * Encrypted like the other sensitive values, and preserved across clearAll.
     */
    public synchronized void setLoggingEncryptionKey(Context context, String key) {
        try {
            addEncryptedEntry(context, LOGGING_AESKEY, key);
        } catch (Throwable e) {
            logger.error("message=\"Encryption of LOGGING_AESKEY FAILED\"", e);
        }
    }

    public synchronized String getLoggingEncryptionKey(Context context) {
        try {
            return getDecryptedStringValue(context, LOGGING_AESKEY);
        } catch (Throwable e) {
            logger.error("message=\"Decryption of LOGGING_AESKEY FAILED\"", e);
        }
        return null;
    }
    
    private static final String LOG_FILE_NAME = "calleren.log";

    /**
     * The log file name is appended to the cache folder, which already ends with a separator.
     */
    public static String getLogFileName(Context context) {
        return getCacheFolder(context) + LOG_FILE_NAME;
    }

    

    /**
     * Plain string; null when it was never set.
     */
    public String getServerUrl(Context context) {
        return getEntry(context, SERVER_URL, null);
    }

    public void setServerUrl(Context context, String url) {
        addEntry(context, SERVER_URL, url);
    }

    private static final String IS_SSL_ENABLED = "is_ssl_enabled";

    /**
     * Defaults to true when the entry was never written.
     */
    public boolean isSslEnabled(Context context) {
        return getBooleanEntry(context, IS_SSL_ENABLED, true);
    }

    public void setSslEnabled(Context context, boolean isSSLEnabled) {
        addEntry(context, IS_SSL_ENABLED, isSSLEnabled);
    }

    /**
     * Decrypted with the current scheme; null on absence or failure, and preserved across
     * clearAll.
     */
    public synchronized String getPushSenderId(Context context) {
        try {
            return getDecryptedStringValue(context, PUSH_SENDER_ID);
        } catch (Throwable e) {
            logger.error("message=\"Decryption of PUSH_SENDER_ID FAILED\"", e);
        }

        return null;
    }

    public synchronized void setPushSenderId(Context context, String sender) {
        try {
            addEncryptedEntry(context, PUSH_SENDER_ID, sender);
        } catch (Throwable e) {

            logger.error("message=\"Encryption of PUSH_SENDER_ID FAILED\"", e);
        }
    }

    /**
     * The central read path for encrypted values. When the flag is 1 and the key is not
     * PRIVATE_KEY, it decrypts with the keystore key and the stored IV. Otherwise it uses the
     * older derived key, trying once with seeds chosen by API level and once with the stored
     * seeds.
     */
    private String getDecryptedStringValue(Context context, String attributeName) throws Throwable {
        String value = getEntry(context, attributeName, null);
        if (value == null) {
            return null;
        }

        // The key name is compared case-insensitively, so the exclusion matches prk in any letter
        // case.
        boolean isUsingNewEncryptionMechanism = isUsingNewGenerationEncryption(context)
                && !attributeName.equalsIgnoreCase(PRIVATE_KEY);
        if (isUsingNewEncryptionMechanism) {
            String initVectorField = attributeName + FIELD_IV_POSTFIX;
            String entry = getEntry(context, initVectorField);
            // An absent IV entry reads as "" and decodes to an empty array, which then fails
            // cipher setup in decrypt.
            byte[] initVector = Base64.decode(entry, Base64.NO_WRAP);
            logger.debug("Init vector found for key = " + attributeName + " with length " + initVector.length);

            Key encryptionKey = AndroidKeyStoreHelper.getEncryptionKey();
            logger.debug("decrypting using AES GCM key");

            // Returns null rather than throwing when GCM or CBC decryption fails, so the
            // older-scheme fallback below is not tried for migrated values.
            String decrypted = decrypt(encryptionKey, value, initVector);
            return decrypted;
        }

         String p1Key1;
         String p1Key2;
         // Seed choice must match the one encrypt made when the value was written, or the derived
         // key differs and decryption fails.
         if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        	 p1Key1 = getEntry(context, SENSITIVE_DATA_ENCRYPTED_KEY1);
        	 p1Key2 = getEntry(context, SENSITIVE_DATA_ENCRYPTED_KEY2);
         } else {
        	 p1Key1 = "";
        	 p1Key2 = "";
         }

        String deviceIdentifier = getDeviceIdentifier(context);

        // false is passed here, while encrypt passes true for the same alias.
        String keyStoreStoredPass = AndroidKeyStoreHelper.getKey(AndroidKeyStoreHelper.ANDROID_KEY_STORE_ALIAS, false);
        byte[] descrKey = getEncryptionKey(context.getPackageName(), p1Key1, p1Key2, deviceIdentifier, keyStoreStoredPass);
        // Older decrypt throws on a wrong key, usually with a padding error, and that throw is
        // what triggers the retry below.
        try {
            String descrValue = decrypt(descrKey, value);
            return descrValue;
        } catch (Throwable e) {
            // The retry reads the seeds regardless of API level; on Lollipop and later, where the
            // first attempt used empty strings, this gives a different key. A failure here
            // propagates to the caller.
            String p1Key1_1 = getEntry(context, SENSITIVE_DATA_ENCRYPTED_KEY1);
            String p1Key1_2 = getEntry(context, SENSITIVE_DATA_ENCRYPTED_KEY2);

            String deviceIdentifier1 = getDeviceIdentifier(context);

            String keyStoreStoredPassStr = AndroidKeyStoreHelper.getKey(AndroidKeyStoreHelper.ANDROID_KEY_STORE_ALIAS, false);

            byte[] descrKey1 = getEncryptionKey(context.getPackageName(), p1Key1_1, p1Key1_2, deviceIdentifier1, keyStoreStoredPassStr);
            String descrValue = decrypt(descrKey1, value);
            return descrValue;
        }
    }

    /**
     * Decrypts with a key the caller already derived; used by the activation-status fallback. A
     * missing entry returns null.
     */
    private String getDecryptedStringValue(Context context, String attributeName, byte[] pDecryptionKey) throws Throwable {
        String value = getEntry(context, attributeName, null);
        if (value == null) {
            return null;
        }

        return decrypt(pDecryptionKey, value);
    }

    /**
     * Concatenates seed 1, package name, seed 2, device identifier and keystore string in that
     * order, XORs the bytes with a repeating pattern, and hashes the result with SHA-256 into a
     * 32-byte AES key.
     */
    private byte[] getEncryptionKey(String pPackageName, String p1k1, String p1k2, String deviceIdentifier, String p2k) {
        String keyString = p1k1 + pPackageName +
                p1k2 + deviceIdentifier + p2k;
        
        // Uses the platform default charset, so a change in that charset would change the derived
        // key.
        byte[] bytes = keyString.getBytes();

        
        // The pattern is the bytes of CommunicationManager's simple class name, 20 characters, so
        // byte 0 is XORed with 'C', byte 19 with 'r' and byte 20 with 'C' again. Renaming that
        // class changes every derived key.
        byte[] classNameStr = CommunicationManager.class.getSimpleName().getBytes();
        int j = 0;
        for(int i = 0; i < bytes.length; i++) {
        	if(j >= classNameStr.length) j = 0;

        	bytes[i] = (byte)(bytes[i] ^ classNameStr[j]);
        	j++;
        }
        
        
        byte[] newKey = new byte[128];

        if (bytes.length >= 128) {
            System.arraycopy((Object) bytes, 0, (Object) newKey, 0, 128);
        } else {
            for (int i = bytes.length; i < 128; i++) {
                newKey[i] = (byte) 0;
            }
        }

        byte[] hash;
        try {
            // A 32-byte SHA-256 digest gives an AES-256 key for the ECB cipher.
            hash = Util.generateSha256(bytes);
        } catch (Exception e) {
            logger.error("message=\"hash generation FAILED\"", e);

            // The fallback copies the first 32 XORed bytes, which needs at least 32 of them to
            // succeed.
            hash = new byte[32];
            System.arraycopy((Object) bytes, 0, (Object) hash, 0, hash.length);
        }
        return hash;

    }

    /**
     * Older-scheme encryption: null stays null; otherwise the value's default-charset bytes are
     * encrypted with the derived key and returned as single-line Base64.
     */
    private String encrypt(Context context, String value) throws Throwable {
        if (value == null) {
            return null;
        }

        String p1Key1;
        String p1Key2;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
       	 p1Key1 = getEntry(context, SENSITIVE_DATA_ENCRYPTED_KEY1);
       	 p1Key2 = getEntry(context, SENSITIVE_DATA_ENCRYPTED_KEY2);
        } else {
       	 p1Key1 = "";
       	 p1Key2 = "";
        }
        
        String deviceIdentifier = getDeviceIdentifier(context);
        String keyStoreStoredPass = AndroidKeyStoreHelper.getKey(AndroidKeyStoreHelper.ANDROID_KEY_STORE_ALIAS, true);

        
        byte[] encryptionKey = getEncryptionKey(context.getPackageName(), p1Key1, p1Key2, deviceIdentifier, keyStoreStoredPass);

        // Uses the security provider registered under the name in SC; decrypt must request the
        // same transformation and provider.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", SC);
        SecretKeySpec secretKey = new SecretKeySpec(encryptionKey, "AES");

        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        // ECB with PKCS7 padding needs no IV, so only the ciphertext is stored; a 5-byte value
        // becomes one 16-byte block.
        byte[] encryptedValue = cipher.doFinal(value.getBytes());

        String encodedEncryptedValue = encodeBase64(encryptedValue);
        return encodedEncryptedValue;
    }

    /**
     * Inverse of the older encrypt. Failures propagate as exceptions, which the retry in
     * getDecryptedStringValue relies on.
     */
    private String decrypt(byte[] pEncryptionKey, String pValue) throws Throwable {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", SC);
        SecretKeySpec secretKey = new SecretKeySpec(pEncryptionKey, "AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);

        byte[] decoded = Base64.decode(pValue, Base64.NO_WRAP);
        // A wrong key usually surfaces here as a padding failure.
        byte[] decryptedValue = cipher.doFinal(decoded);

        return new String(decryptedValue);
    }

    /**
     * Provider name passed to Cipher.getInstance by both older-scheme methods.
     */
    private final static String SC = "SC";

    private final static String CHIPER_TRANSFORMATION_NO_PASSWORD = "AES/CBC/PKCS7Padding";

    /**
     * Newer-scheme encryption. It returns the Base64 ciphertext with the IV the cipher chose, or
     * null for a null value or a listed crypto failure; the key must be a PrivateKey that is also
     * an RSAKey, or a SecretKey.
     */
    private Pair<String, byte[]> encrypt(Key encryptionKey, String value) {
        if (value == null) {
            return null;
        }

        try {
            Cipher cipher = null;
            Key finalKey = null;
            // For an RSA private key, the AES key is the SHA-256 of the modulus bytes, so the same
            // key pair always yields the same AES key.
            if (encryptionKey instanceof PrivateKey) {
                cipher = Cipher.getInstance(CHIPER_TRANSFORMATION_NO_PASSWORD);

                RSAKey k = (RSAKey) encryptionKey;
                // toByteArray adds a leading zero sign byte when the top bit is set; a 2048-bit
                // modulus then gives 257 bytes, trimmed to 256 so the hash covers only the
                // magnitude.
                byte[] modulus = k.getModulus().toByteArray();
                if (modulus[0] == 0) {
                    byte[] temp = new byte[modulus.length - 1];
                    System.arraycopy(modulus, 1, temp, 0, temp.length);
                    modulus = temp;
                }
                // Hash of the trimmed modulus; 32 bytes taken from offset 0 form the AES-256 key.
                byte[] generateSha256 = Util.generateSha256(modulus);

                SecretKeySpec secretkey = new SecretKeySpec(generateSha256, 0, SYMMETRIC_KEY_LENGTH, "AES");

                // The modulus copy and the digest are zeroed once SecretKeySpec holds the key.
                Arrays.fill(modulus, (byte) 0);
                Arrays.fill(generateSha256, (byte) 0);

                finalKey = secretkey;

            } else if (encryptionKey instanceof SecretKey) {
                // A SecretKey from the keystore is used directly for AES-GCM through the named
                // keystore provider.
                cipher = Cipher.getInstance("AES/GCM/NoPadding", "AndroidKeyStoreBCWorkaround");
                finalKey = encryptionKey;

            }

            cipher.init(Cipher.ENCRYPT_MODE, finalKey);
            byte[] encryptedValue = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));

            String encodedEncryptedValue = encodeBase64(encryptedValue);

            // getIV returns the IV the cipher generated during init; it is stored under key_iv and
            // is required for decryption.
            return new Pair<>(encodedEncryptedValue, cipher.getIV());
        } catch (NoSuchAlgorithmException
                | InvalidKeyException
                | NoSuchPaddingException
                | BadPaddingException
                | NoSuchProviderException
                | IllegalBlockSizeException e) {
            logger.error("Failed to encrypt value", e);
            return null;
        }
    }

    /**
     * Inverse of the newer encrypt. CBC takes the IV directly and GCM takes it with a 128-bit tag;
     * any listed crypto failure, including a GCM tag mismatch, returns null.
     */
    private String decrypt(Key pDecryptionKey, String pValue, byte[] initVector) {
        try {
            Cipher cipher = null;
            if (pDecryptionKey instanceof PrivateKey) {
                cipher = Cipher.getInstance(CHIPER_TRANSFORMATION_NO_PASSWORD);
                RSAKey k = (RSAKey) pDecryptionKey;

                byte[] modulus = k.getModulus().toByteArray();
                if (modulus[0] == 0) {
                    byte[] temp = new byte[modulus.length - 1];
                    System.arraycopy(modulus, 1, temp, 0, temp.length);
                    modulus = temp;
                }

                byte[] generateSha256 = Util.generateSha256(modulus);

                SecretKeySpec secretkey = new SecretKeySpec(generateSha256, 0, SYMMETRIC_KEY_LENGTH, "AES");

                IvParameterSpec ivParameterSpec = new IvParameterSpec(initVector);

                cipher.init(Cipher.DECRYPT_MODE, secretkey, ivParameterSpec);

                Arrays.fill(generateSha256, (byte) 0);
            } else if (pDecryptionKey instanceof SecretKey) {
                cipher = Cipher.getInstance("AES/GCM/NoPadding", "AndroidKeyStoreBCWorkaround");

                // The tag length of 128 bits must match the one used during encryption, which is
                // the GCM default.
                cipher.init(Cipher.DECRYPT_MODE, (SecretKey) pDecryptionKey, new GCMParameterSpec(128, initVector));
            }

            // Ciphertext is stored as single-line Base64, so decoding uses the same NO_WRAP flag.
            byte[] decoded = Base64.decode(pValue, Base64.NO_WRAP);
            byte[] decryptedValue = cipher.doFinal(decoded);

            return new String(decryptedValue);
        } catch (NoSuchAlgorithmException
                | InvalidKeyException
                | InvalidAlgorithmParameterException
                | NoSuchPaddingException
                | BadPaddingException
                | NoSuchProviderException
                | IllegalBlockSizeException e) {
            logger.error("message=\"Cannot decrypt\"", e);
            return null;
        }
    }



  
    

   

    /**
     * NO_WRAP keeps the output on one line, matching the NO_WRAP decoding in both decrypt methods.
     */
    private String encodeBase64(byte[] value) {
        return Base64.encodeToString(value, Base64.NO_WRAP);
    }

    private static final String SUPPORT_ID = "support_id";
    
    /**
     * Reads the values to keep, wipes the file, puts back the seed flag and migration flag, then
     * re-stores each kept value through its setter. The migration flag must be restored before
     * those setters run, or they would encrypt with the older scheme. The keystore private key is
     * removed at the end.
     */
    public synchronized void clearAll(Context context) {
        logger.info("message=\"clearAll started\"");
       
        // All kept values are read before the wipe, while the stored migration flag still matches
        // how they were encrypted.
        String loggingKey = getLoggingEncryptionKey(context);
    	String loggingInitVec = getLoggingInitVector(context);
    	String privateExponent = getPrivateKeyPrivateExponent(context);
    	String pushSenderId = getPushSenderId(context);
    	PingID.PIDSupportedMfaType supportedMfaType = getPIDSupportedMfaType(context); 
    	int initialMigrationValue = getIntEntry(context, MIGRATION_FROM_CBC_TO_GCM_COMPLETED, 0);
    	String fp = getDeviceFingerPrint(context);
 
    	
  
       // Called before the wipe, so whatever it reads from preferences is still there.
       EnvironmentProxyHelper.getInstance().savedPrivatePreferences(context);
       logger.info("message=\"variables that not need to be cleared are in-memory now\"");
       
    	SharedPreferences preferences = context.getSharedPreferences(ALVERIA_PREFS, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = preferences.edit();
    	// apply clears the in-memory map at once, so the writes that follow start from an empty
    	// file.
    	editor.clear();
    	editor.apply();
        logger.info("message=\"shared preferences are cleared\"");
    		
    	// Recreates the strong flag and, below Lollipop, new seeds, since the wipe removed both.
    	CalleRenApplicationContext.getInstance().getPreferenceManager().setSensitiveDataEncrypted(context);
    	// Restores the flag read before the wipe, so addEncryptedEntry in the setters below picks
    	// the same scheme the kept values came from.
    	addEntry(context,MIGRATION_FROM_CBC_TO_GCM_COMPLETED, initialMigrationValue);

       // Each kept value is re-encrypted by its setter; values that were missing or could not be
       // decrypted are not restored.
       if (loggingKey != null) {
           setLoggingEncryptionKey(context, loggingKey);
           
       }

       if (loggingInitVec != null) {
           setLoggingInitVector(context, loggingInitVec);
       }
       
       if (privateExponent != null) {
    	   setPrivateKeyPrivateExponent(context, privateExponent);
       }
       
       if (pushSenderId != null) {
    	   setPushSenderId(context, pushSenderId);
       }
       
       if (supportedMfaType != null) {
    	   setPIDSupportedMfaType(context, supportedMfaType);
       }
       
       if (fp != null) {
    	   setDeviceFingerPrint(context, fp);
       }
       
       logger.info("message=\"variables that not needed to be cleared are restored now\"");

        // Deletes the key-pair alias only when a private key is present, and does so after the
        // kept exponent has been re-stored.
        if (AndroidKeyStoreHelper.getPrivateKey(AndroidKeyStoreHelper.ANDROID_KEY_STORE_PRK_ALIAS) != null)
            AndroidKeyStoreHelper.removeKey(AndroidKeyStoreHelper.ANDROID_KEY_STORE_PRK_ALIAS);

        logger.info("message=\"After removing KEYSTORE private key\"");
        logger.info("message=\"end of clear all\"");
    }
    
  

    /**
     * Tries to get the device identifier. First tries to get the device serial. If it can not be found getting the mac address.
     *
     * @param pActivityContext - The current activity context
     * @return The device unique identifier or an empty string if failed to get a unique identifier for the device
     */
    private String getDeviceIdentifier(Context pActivityContext) {
        String deviceIdentifer = "";

        // The identifier feeds getEncryptionKey, so if the serial or MAC changes, older-scheme
        // values can no longer be decrypted.
        try {
            if (isDeviceSerialNumberAvailable())
                deviceIdentifer = Build.SERIAL;
            else
                deviceIdentifer = WifiNetworkState.getMacAddr(pActivityContext);
        } catch (Exception e) {
            logger.error("message=\"unable to get device identifier\"", e);
        }

        return deviceIdentifer;
    }

    /**
     * Checks if the device serial number is available
     *
     * @return true if the device serial number is available, false otherwise
     */
    private boolean isDeviceSerialNumberAvailable() {
        return Build.SERIAL != null && !Build.SERIAL.equals("");
    }

    /**
     * Appends a message, followed by a line break, to the stored log messages.
     *
     * @param messageToSave Message to be stored for logging
     */
    private void saveMessageToBeAddedToLogs(String messageToSave) {
        messageToSave += "\n";
        logMessages += messageToSave;
    }

    /**
     * Plain string; "" when it was never set, and not preserved across clearAll.
     */
    public synchronized String getSupportId(Context context) {
        return getEntry(context, SUPPORT_ID);

    }

    /**
     * Plain string entry; a null argument removes it.
     */
    public synchronized void setSupportId(Context context, String supportId) {
        addEntry(context, SUPPORT_ID, supportId);
    }

    /**
     * Reads every sensitive value through the older-scheme getters, re-encrypts each one with the
     * keystore key, and writes all of them in one commit.
     */
    private class MigrationHelper {
        private Context context;
        /**
         * Set by migrated when a value exists on disk but could not be re-encrypted; it blocks the
         * commit.
         */
        private boolean failed;

        MigrationHelper(Context context) {
            this.context = context;
        }

        /**
         * Returns whether there is a re-encrypted value to write. A null pair is a failure only
         * when the key has a stored entry; for example, an absent SID gives null from getSID and a
         * null pair, which counts as nothing to migrate.
         */
        private boolean migrated(Pair<String, byte[]> pair, String key) {
            if (pair == null && getEntry(context, key, null) != null) {
                failed = true;
            }
            return pair != null;
        }

        /**
         * The order is: mark as in progress, gather and re-encrypt everything, remove two keys,
         * then commit all re-encrypted entries together and set the flag to 1 only after that
         * succeeds.
         */
        void migrate() {
            logger.debug("Migration helper, starting migration. . .");

            // Writing -1 keeps isUsingNewGenerationEncryption false, so the getters below still
            // decrypt with the older scheme.
            addEntry(context, MIGRATION_FROM_CBC_TO_GCM_COMPLETED, -1);
            storedValueUnreadable = false;

            // getAppActivationStatus never returns null, so an absent status is migrated as an
            // encrypted "no".
            String sensitiveData = getAppActivationStatus(context);
            Pair<String, byte[]> encryptedActivationStatus = null;
            if (sensitiveData != null) {
                encryptedActivationStatus = encrypt(AndroidKeyStoreHelper.getEncryptionKey(), sensitiveData);
                logger.debug("Encrypted value " + "activation_status" + " with new encryption mechanism");
            }

            // Each getter returns null for both a missing and an undecryptable value; migrated
            // then tells the two apart by checking whether the key has a stored entry.
            sensitiveData = getPublicKey(context);
            Pair<String, byte[]> encryptedPublicKey = null;
            if (sensitiveData != null) {
                encryptedPublicKey = encrypt(AndroidKeyStoreHelper.getEncryptionKey(), sensitiveData);
                logger.debug("Encrypted value " + "pub_key" + " with new encryption mechanism");
            }

            sensitiveData = getPrivateKeyPrivateExponent(context);
            Pair<String, byte[]> encryptedPrivateExpo = null;
            if (sensitiveData != null) {
                encryptedPrivateExpo = encrypt(AndroidKeyStoreHelper.getEncryptionKey(), sensitiveData);
                logger.debug("Encrypted value " + "prvexp" + " with new encryption mechanism");
            }

            sensitiveData = getDeviceFingerPrint(context);
            Pair<String, byte[]> encryptedDFP = null;
            if (sensitiveData != null) {
                encryptedDFP = encrypt(AndroidKeyStoreHelper.getEncryptionKey(), sensitiveData);
                logger.debug("Encrypted value " + "device_finger_print" + " with new encryption mechanism");
            }

            sensitiveData = getDeviceID(context);
            Pair<String, byte[]> encryptedDeviceId = null;
            if (sensitiveData != null) {
                encryptedDeviceId = encrypt(AndroidKeyStoreHelper.getEncryptionKey(), sensitiveData);
                logger.debug("Encrypted value " + "device_id" + " with new encryption mechanism");
            }

            sensitiveData = getSID(context);
            Pair<String, byte[]> encryptedSID = null;
            if (sensitiveData != null) {
                encryptedSID = encrypt(AndroidKeyStoreHelper.getEncryptionKey(), sensitiveData);
                logger.debug("Encrypted value " + "sid" + " with new encryption mechanism");
            }

            // String.valueOf of a long is never empty, so the counter is always re-encrypted. An
            // absent counter is written as 0; an unreadable one stops the commit below.
            String otpValue =  String.valueOf(getOtpCounter(context));
            Pair<String, byte[]> encryptedOtpCounter = null;
            if (otpValue.length() > 0) {
                encryptedOtpCounter = encrypt(AndroidKeyStoreHelper.getEncryptionKey(), otpValue);
                logger.debug("Encrypted value " + "otp_counter" + " with new encryption mechanism");
            }

            sensitiveData = getPushSenderId(context);
            Pair<String, byte[]> encryptedPushId = null;
            if (sensitiveData != null) {
                encryptedPushId = encrypt(AndroidKeyStoreHelper.getEncryptionKey(), sensitiveData);
                logger.debug("Encrypted value " + "push_sernder_id" + " with new encryption mechanism");
            }

            sensitiveData = getGcmRegistrationId(context);
            Pair<String, byte[]> encryptedGcmId = null;
            if (sensitiveData != null) {
                encryptedGcmId = encrypt(AndroidKeyStoreHelper.getEncryptionKey(), sensitiveData);
                logger.debug("Encrypted value " + "gcm_registration_id" + " with new encryption mechanism");
            }

            sensitiveData = getLoggingEncryptionKey(context);
            Pair<String, byte[]> encryptedLoggingKey = null;
            if (sensitiveData != null) {
                encryptedLoggingKey = encrypt(AndroidKeyStoreHelper.getEncryptionKey(), sensitiveData);
                logger.debug("Encrypted value " + "logkey" + " with new encryption mechanism");
            }

            // These removals use apply, so they take effect whether or not the commit below
            // succeeds.
            removeEntryByKey(context, SECURITY_HEADER_FAILED_COUNTER);
            removeEntryByKey(context, SENSITIVE_DATA_ENCRYPTED_SYMMETRICALLY);

            SharedPreferences preferences = context.getSharedPreferences(ALVERIA_PREFS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            // Must equal FIELD_IV_POSTFIX, because getDecryptedStringValue looks up IVs with that
            // constant.
            String fieldIv = "_iv";
            // Assigned inside each putString call, so the IV key is built from the value key just
            // written.
            String key = null;
            // Each block stages a value and its IV on the same editor; nothing reaches disk until
            // the commit.
            if (migrated(encryptedActivationStatus, ACTIVATION_STATUS_PARAM)) {
                editor.putString(key = ACTIVATION_STATUS_PARAM, encryptedActivationStatus.first);
                editor.putString(key + fieldIv, Base64.encodeToString(encryptedActivationStatus.second, Base64.NO_WRAP));
            }

            if (migrated(encryptedPublicKey, PUBLIC_KEY)) {
                editor.putString(key = PUBLIC_KEY, encryptedPublicKey.first);
                editor.putString(key + fieldIv, Base64.encodeToString(encryptedPublicKey.second, Base64.NO_WRAP));
            }

            if (migrated(encryptedPrivateExpo, PRIVATE_EXPONENT)) {
                editor.putString(key = PRIVATE_EXPONENT, encryptedPrivateExpo.first);
                editor.putString(key + fieldIv, Base64.encodeToString(encryptedPrivateExpo.second, Base64.NO_WRAP));
            }

            if (migrated(encryptedDFP, DEVICE_FINGER_PRINT)) {
                editor.putString(key = DEVICE_FINGER_PRINT, encryptedDFP.first);
                editor.putString(key + fieldIv, Base64.encodeToString(encryptedDFP.second, Base64.NO_WRAP));
            }

            if (migrated(encryptedDeviceId, DEVICE_ID)) {
                editor.putString(key = DEVICE_ID, encryptedDeviceId.first);
                editor.putString(key + fieldIv, Base64.encodeToString(encryptedDeviceId.second, Base64.NO_WRAP));
            }

            if (migrated(encryptedSID, SID)) {
                editor.putString(key = SID, encryptedSID.first);
                editor.putString(key + fieldIv, Base64.encodeToString(encryptedSID.second, Base64.NO_WRAP));
            }

            if (migrated(encryptedOtpCounter, OTP_COUNTER)) {
                editor.putString(key = OTP_COUNTER, encryptedOtpCounter.first);
                editor.putString(key + fieldIv, Base64.encodeToString(encryptedOtpCounter.second, Base64.NO_WRAP));
            }

            if (migrated(encryptedPushId, PUSH_SENDER_ID)) {
                editor.putString(key = PUSH_SENDER_ID, encryptedPushId.first);
                editor.putString(key + fieldIv, Base64.encodeToString(encryptedPushId.second, Base64.NO_WRAP));
            }

            if (migrated(encryptedGcmId, GCM_REGISTRATION_ID)) {
                editor.putString(key = GCM_REGISTRATION_ID, encryptedGcmId.first);
                editor.putString(key + fieldIv, Base64.encodeToString(encryptedGcmId.second, Base64.NO_WRAP));
            }

            if (migrated(encryptedLoggingKey, LOGGING_AESKEY)) {
                editor.putString(key = LOGGING_AESKEY, encryptedLoggingKey.first);
                editor.putString(key + fieldIv, Base64.encodeToString(encryptedLoggingKey.second, Base64.NO_WRAP));
            }

            // Every re-encrypted value and its IV goes into this single commit. The flag becomes 1
            // only if the commit succeeds, so stored values and the flag never describe different
            // schemes. Nothing is committed if a stored value could not be read or re-encrypted, so
            // the next init() retries.
            boolean commitSuccess = !failed && !storedValueUnreadable && editor.commit();
            // The flag is written in a second commit, after the values are on disk.
            if (commitSuccess) {
                addEntry(context, MIGRATION_FROM_CBC_TO_GCM_COMPLETED, 1);

                logger.debug("Migration helper. Migration complete.");
                return;
            } else {
                // The flag stays at -1, so the older scheme still applies, and the next init call
                // retries from the unchanged older-scheme values.
                logger.debug("Migration failed.");
            }
        }
    }
}
