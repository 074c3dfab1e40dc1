/*
 * Static helpers for an Android app. They launch activities with fixed flags, make random strings,
 * read or derive a device fingerprint and Base64-encode it, and create one-time passcodes from a
 * stored counter and session id. They also reset that counter from an RSA-encrypted value, rebuild
 * the stored RSA private and public keys, hash with SHA-256 and check whether the lock screen is
 * protected. State lives in the preference manager reached through the application context
 * singleton: generateOtpStr reads the counter, fingerprint and SID and writes back the advanced
 * counter, while resyncOtp overwrites the same counter. Many failures are logged and turned into
 * null or false rather than thrown.
 */
package syvania.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alveria.util.EnvironmentProxyHelper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateKeySpec;

import javax.crypto.Cipher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import syvania.CalleRenApplicationContext;
import syvania.accellsutils.AlveriaSecurityException;
import syvania.accellsutils.AlveriaSecurityUtil;
import syvania.accellsutils.OtpMgr;
import syvania.access.AndroidKeyStoreHelper;
import syvania.access.PreferenceMgr;

public class Util {
    private final static Logger logger = LoggerFactory.getLogger(Util.class);

    /**
     * Default character set for generateRandomString: 62 letters and digits, so each drawn
     * character carries about 5.95 bits (log2 62).
     */
    private static final String ALPHA_BET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final int DEVICE_FP_LENGTH = 20;

    /**
     * The flags are added to the caller's Intent in place, so a reused Intent keeps them; NEW_TASK
     * lets a non-Activity context, such as the application context, start an activity.
     */
    public static void startNewActivity(Context context, Intent intent) {

        intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); //to avoid creating a new Activity if already open
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // proper startActivity flow
        context.startActivity(intent);
    }

    public static void startNewActivity(Context context, Class<?> activityClass) {

        startNewActivity(context, new Intent(context, activityClass));
    }

    /**
     * May return null, which getBase64DeviceFp treats as the cue to fall back to ANDROID_ID.
     */
    public static String getDeviceFp(Context context) {

        PreferenceMgr preferenceMgr = CalleRenApplicationContext.getInstance().getPreferenceManager();
        return preferenceMgr.getDeviceFingerPrint(context);
    }

    public static String generateRandomString(int len) {
        return generateRandomString(len, ALPHA_BET);
    }

    /**
     * Each character is chosen uniformly by index from alphaBet, so len 4 with "ab" gives strings
     * like "abba", and len 0 or below gives "". A null or empty alphaBet, or an unavailable
     * SHA1PRNG, throws inside the try; the catch takes any Throwable, logs it and returns null.
     */
    public static String generateRandomString(int len, String alphaBet) {

        String str = null;

        try {
            SecureRandom secRand = SecureRandom.getInstance("SHA1PRNG");

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < len; i++) {

                sb.append(alphaBet.charAt(secRand.nextInt(alphaBet.length())));
            }
            str = sb.toString();
        } catch (Throwable t) {

            logger.error("message=\"DeviceFP Generation failed\"", t);
        }

        return str;
    }

    /**
     * Reads ANDROID_ID through the application context on every call; the value is not stored
     * here, so callers get it afresh each time.
     */
    public static String generateDeviceFingerPrint() {

        logger.error("inside device FP generation");
        return Settings.Secure.getString(CalleRenApplicationContext.getInstance().getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);


    }

    /**
     * Prefers the stored fingerprint and falls back to ANDROID_ID, then encodes it as single-line
     * UTF-8 Base64, e.g. "abc" becomes "YWJj". If both sources are null, encodeBase64 throws a
     * NullPointerException, since it catches only UnsupportedEncodingException.
     */
    public static String getBase64DeviceFp(Context context) {

        logger.error("Getting device FP");
        String deviceFP = getDeviceFp(context);
        logger.error("Device fp loaded");

        if (deviceFP == null) {
            logger.error("Device fp = null, generating new");
            deviceFP = generateDeviceFingerPrint();
            logger.error("generated device FP");
        }

        String base64StrFP = encodeBase64(deviceFP);
        logger.error("Encoded device FP");
        return base64StrFP;
    }

    /**
     * NO_WRAP keeps the output on one line with no trailing newline; the catch exists only for the
     * checked exception that comes with naming a charset.
     */
    public static String encodeBase64(String str) {

        String base64Str = null;
        try {

            base64Str =  new String(Base64.encode(str.getBytes("UTF-8"), Base64.NO_WRAP));

        } catch (UnsupportedEncodingException e) {

            logger.error("message=\"Unsupported Encoding UTF-8\"", e);
        }

        return base64Str;
    }

    public static String generateOtpStr(Context context) {
        // Six is the default passcode length.
        return generateOtpStr(context, 6);
    }

    /**
     * Reads the counter, derives the real SID from the encoded fingerprint and the stored SID,
     * creates the code from that counter, then advances and stores the counter, so two calls in a
     * row give codes for consecutive counter values. A blank or null SID returns null before the
     * counter is touched. If generateSid throws, realSid stays null and createOtp is still called
     * with it.
     */
    public static String generateOtpStr(Context context, int otpLength) {

        PreferenceMgr preferenceMgr = CalleRenApplicationContext.getInstance().getPreferenceManager();

        long counter = preferenceMgr.getOtpCounter(context);

        String encodedDeviceFP = Util.getBase64DeviceFp(context);

        String realSid = null;

        try {
            String sid = preferenceMgr.getSID(context);

            if (sid == null || sid.trim().length() == 0) {
                logger.error("message=\"Can not generate real SID, because SID is empty\"");
                return null;
            }

            realSid = AlveriaSecurityUtil.generateSid(encodedDeviceFP, sid);

        } catch (AlveriaSecurityException ae) {

            logger.error("message=\"Can not generate real SID\"", ae);
        }

        String otpStr = OtpMgr.get().createOtp(realSid, counter, otpLength);

        // counter wraps at 2^56 - 1
        counter = OtpMgr.get().getIncreasedOtpCounter(counter, 72057594037927935L);

        // The stored counter is the next one to use; the returned code was made with the value
        // read at the start.
        preferenceMgr.setOtpCounter(context, counter);

        return otpStr;

    }

    /**
     * Decodes the Base64 input, decrypts it with the stored private key through the "SC" provider,
     * parses the plaintext as a decimal long (bytes "42" give counter 42) and stores it as the OTP
     * counter. It then broadcasts a local intent so in-app receivers can refresh. A missing key,
     * wrong ciphertext or non-numeric text lands in the catch and leaves the counter as it was.
     */
    public static void resyncOtp(Context context, String encodedEncryptedOtpStr) {

        logger.info("message=\"OTP re-sync flow start\"");

        try {
            byte[] encryptedOtpBytes = Base64.decode(encodedEncryptedOtpStr, Base64.DEFAULT);

            PrivateKey pk = Util.getPrivateKey(context);

            String algorithm = pk.getAlgorithm();

            Cipher cipher = Cipher.getInstance(algorithm, "SC");

            cipher.init(Cipher.DECRYPT_MODE, pk);

            byte[] otpBytes = cipher.doFinal(encryptedOtpBytes);

            long counter = Long.parseLong((new String(otpBytes)));

            CalleRenApplicationContext.getInstance().getPreferenceManager().setOtpCounter(context, counter);

            logger.info("message=\"OTP re-sync flow finished SUCCESSFULLY\"");

            logger.info("message=\"Util re-syncOtp LOCAL_INTENT_OTP_IS_CHANGED\"");
            // LocalBroadcastManager delivers only to receivers registered in this app process.
            Intent intent = new Intent("com.pingidentity.pingid.otp.is.changed");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);


        } catch (Exception e) {
            logger.error("message=\"OTP re-sync flow FAILED\"", e);
        }
    }

    /**
     * The storage layout depends on the API level. On 21 and above, null is returned when the key
     * store entry or the stored exponent is missing. Below 21, null is returned when
     * maskPrivateKey yields null.
     */
    public static PrivateKey getPrivateKey(Context context) throws NoSuchAlgorithmException, InvalidKeySpecException {

        PrivateKey pk = null;
        BigInteger privateKeyExp = null;
        PreferenceMgr preferenceManager = CalleRenApplicationContext.getInstance().getPreferenceManager();

        // API 21 and higher: modulus from the Android key store, private exponent from preferences
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            RSAKey pKeyFull = AndroidKeyStoreHelper.getPrivateKey(AndroidKeyStoreHelper.ANDROID_KEY_STORE_PRK_ALIAS);

            if (pKeyFull != null) {
                String keyExp = preferenceManager.getPrivateKeyPrivateExponent(context);

                if (keyExp != null) {
                    // The exponent is stored as a decimal string; with the key store modulus it
                    // forms a spec holding only modulus and private exponent, without CRT values.
                    privateKeyExp = new BigInteger(keyExp);
                    RSAPrivateKeySpec rsaPrivateKeySpec = new RSAPrivateKeySpec(pKeyFull.getModulus(), privateKeyExp);

                    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                    pk = keyFactory.generatePrivate(rsaPrivateKeySpec);
                }
            }
        } else {
            // For API under 21 the whole private key is kept in preferences
            String encodedPrivateKeyStr = preferenceManager.getPrivateKey(context);

            String realPrivateKeyStr = EnvironmentProxyHelper.getInstance().maskPrivateKey(context, encodedPrivateKeyStr);

            if (realPrivateKeyStr != null) {
                // decode private key from BASE64 to byte[]
                byte[] privateKeyBytes = Base64.decode(realPrivateKeyStr.getBytes(), Base64.NO_WRAP);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(privateKeyBytes);

                pk = keyFactory.generatePrivate(pkcs8KeySpec);
            } else {
                pk = null;
            }
        }

        return pk;
    }


    /**
     * Any failure from the first provider is caught; only a failure of the SC fallback propagates
     * to the caller. The digest is always 32 bytes.
     */
    public static byte[] generateSha256(byte[] data) throws NoSuchAlgorithmException, NoSuchProviderException {

        // Prefer the AndroidOpenSSL provider, fall back to SC when it is unavailable
        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance("SHA-256", "AndroidOpenSSL");
        } catch (Exception e) {
            logger.error("message=\"AndroidOpenSSL provider is not supported\"", e);

            messageDigest = MessageDigest.getInstance("SHA-256", "SC");
        }

        byte[] encodedhash = messageDigest.digest(data);

        return encodedhash;
    }

    /**
     * On API 23 and above, isDeviceSecure reports whether a PIN, pattern, password or locked SIM
     * protects the device. Below that, the internal LockPatternUtils is built by reflection and
     * its isSecure called; the result is turned into text and parsed, so anything but "true"
     * counts as false. Any exception leaves the answer false.
     */
    public static boolean isLockScreenSecured(Context context) {

        boolean isLockScreenSecured = false;

        try {
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

                isLockScreenSecured = km.isDeviceSecure();

            } else {

                Class<?> lockUtilsClass = Class.forName("com.android.internal.widget.LockPatternUtils");
                Constructor<?> lockUtilsConstructor = lockUtilsClass.getConstructor(Context.class);
                Object lockUtils = lockUtilsConstructor.newInstance(context);
                Method method = lockUtilsClass.getMethod("isSecure");
                isLockScreenSecured = Boolean.valueOf(String.valueOf(method.invoke(lockUtils)));
            }
        } catch (Exception e) {
            logger.error("message=\"Reflection failed. isSecure\"", e);
        }

        logger.info("message=\"isLockScreenSecured = " + isLockScreenSecured + "\"");

        return isLockScreenSecured;
    }


    /**
     * A null or blank stored key throws AlveriaSecurityException wrapping an
     * IllegalStateException, so callers never get null from the empty case; turning the decoded
     * bytes into a key is delegated to AlveriaSecurityUtil.
     */
    public static PublicKey getPublicKey(Context context) throws AlveriaSecurityException {

        PublicKey result = null;

        PreferenceMgr preferenceManager = CalleRenApplicationContext.getInstance().getPreferenceManager();

        String encodedPublicKeyStr = preferenceManager.getPublicKey(context);

        if (encodedPublicKeyStr == null || encodedPublicKeyStr.trim().length() == 0) {
            throw new AlveriaSecurityException(new IllegalStateException("PublicKey does not exist"));
        }

        // decode public key from BASE64 to byte[]
        byte[] publicKeyBytes = Base64.decode(encodedPublicKeyStr, Base64.DEFAULT);

        result = AlveriaSecurityUtil.getPublicKeyFromBytes(publicKeyBytes);

        return result;

    }

}
