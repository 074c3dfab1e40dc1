/*
 * Stateless static utilities, kept so by the private constructor. Each random generator builds a
 * fresh SecureRandom per call. The encrypt overloads all funnel into encrypt(PublicKey, String),
 * and the keystore form of decrypt first loads the key through getPrivateKey. Ciphertext travels
 * as standard Base64 text, so encrypt output is decrypt input. Ciphers come from the "SC" provider
 * and keystores are of type BKS, so both must be available at run time.
 */
package syvania.accellsutils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base32;
import org.apache.commons.codec.binary.Base64;

/**
 * Static helpers for random ids, RSA encryption with BKS keystores, checksums and hex encoding.
 * Every failure in a crypto call is rethrown as AlveriaSecurityException.
 */
public class AlveriaSecurityUtil {
    private static final String SHA1PRNG = "SHA1PRNG";
    private static final String SUN = "SUN";
    /**
     * Entry d holds the digit sum of 2*d; for example 7 doubles to 14 and maps to 5. calcChecksum
     * applies it to every other digit.
     */
    private static final int[] doubleDigits = {0, 2, 4, 6, 8, 1, 3, 5, 7, 9};
    private static final LoggerAdapter logger = LoggerAdapter.getLogger(AlveriaSecurityUtil.class);

    private AlveriaSecurityUtil() {
    }

    public static String generateRandomID(int size) throws AlveriaSecurityException {
        return generateRandomID(size, true);
    }

    /**
     * size counts random bytes, not characters. The URL-safe form is unpadded, so 16 bytes give 22
     * characters, while the plain form pads them to 24. A negative size fails inside the try and
     * arrives wrapped.
     */
    public static String generateRandomID(int size, boolean isUrlSafe) throws AlveriaSecurityException {
        String securedID;
        try {
            SecureRandom random = new SecureRandom();
            byte[] bytes = new byte[size];
            random.nextBytes(bytes);
            if (isUrlSafe) {
                securedID = Base64.encodeBase64URLSafeString(bytes).replace("+", "a").replace("/", "6");
            } else {
                securedID = new String(Base64.encodeBase64(bytes));
            }
            return securedID;
        } catch (Throwable t) {
            throw new AlveriaSecurityException(t);
        }
    }

    /**
     * Base32 output is padded; 10 bytes (80 bits) give exactly 16 characters. Only the random step
     * sits inside the try.
     */
    public static String generateBase32RandomID(int size) throws AlveriaSecurityException {
        byte[] bytes;
        try {
            SecureRandom random = new SecureRandom();
            bytes = new byte[size];
            random.nextBytes(bytes);
        } catch (Throwable t) {
            throw new AlveriaSecurityException(t);
        }
        return new Base32().encodeToString(bytes);
    }

    public static long generateRandomNumber() throws AlveriaSecurityException {
        try {
            // SHA1PRNG is requested by name; if no provider offers it, getInstance throws and the
            // exception is wrapped. The masked result lies in 0..2^56-1 and is never negative.
            SecureRandom random = SecureRandom.getInstance(SHA1PRNG);
            long retId = random.nextLong();
            // keep the lower 56 bits only
            return retId & 72057594037927935L;
        } catch (Throwable t) {
            throw new AlveriaSecurityException(t);
        }
    }

    /**
     * Declares no checked exception, unlike the other generators; 16 bytes give 32 lowercase hex
     * characters.
     */
    public static String generateRandom() {
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return byteArrayToHex(bytes);
    }

    public static String longToHexWithLeadingZero(long currentTime) throws AlveriaSecurityException {
        String result = Long.toHexString(currentTime);
        // Long.toHexString returns at most 16 digits, so the else branch runs only at exactly 16
        // and cuts nothing. For example 255 gives "ff", padded to "00000000000000ff"; negative
        // inputs already yield 16 digits in two's complement.
        if (result.length() < 16) {
            result = fillPattern(result, '0', 16);
        } else {
            int cutIndex = result.length() - 16;
            result = result.substring(cutIndex);
        }
        return result;
    }

    /**
     * Both UDIDs must be non-empty: an empty phoneUDID fails at firstByte[0], and an empty
     * deviceUDID makes the modulo divide by zero. Trace for "abcdefghij" and "0123456789AB": 'a'
     * is 97, 97 % 10 is 7, byte 7 is 'h' (104), 104 % 30 + 30 is 44, and 44% of 10 keeps "abcd".
     * The result is "abcd456789AB".
     */
    public static String generateSid(String phoneUDID, String deviceUDID) throws AlveriaSecurityException {
        // Takes a byte-derived share (30..59%) of the phone UDID and completes it with the rest of the device UDID
        byte[] firstByte = phoneUDID.getBytes();
        int relativeByteNumber = firstByte[0] % phoneUDID.length();
        int x = firstByte[relativeByteNumber];
        int percentage = (x % 30) + 30;
        String result = phoneUDID.substring(0, (percentage * Math.min(phoneUDID.length(), deviceUDID.length())) / 100);
        // The prefix is at most 59% of the shorter UDID, so offset always equals result.length(),
        // and the sid always has deviceUDID's length.
        int offset = result.length() % deviceUDID.length();
        String sid = result.substring(0, offset) + deviceUDID.substring(offset);
        // The arguments are evaluated regardless, but LoggerAdapter.debug formats only when debug
        // logging is on.
        logger.debug("Generate SID: firstByte: %c; ByteNumber: %d; criteria: %d; percentage: %d; length of Part1: %d; part1: %s; relativeLength: %d; result:%s", Byte.valueOf(firstByte[0]), Integer.valueOf(relativeByteNumber), Integer.valueOf(x), Integer.valueOf(percentage), Integer.valueOf((percentage * Math.min(phoneUDID.length(), deviceUDID.length())) / 100), result, Integer.valueOf(offset), sid);
        return sid;
    }

    /**
     * Left-pads text with pattern up to length; text already that long is returned unchanged.
     */
    private static String fillPattern(String text, char pattern, int length) {
        while (text.length() < length) {
            text = pattern + text;
        }
        return text;
    }

    public static String encrypt(Certificate certificate, String text) throws AlveriaSecurityException {
        return encrypt(certificate.getPublicKey(), text);
    }

    /**
     * Expects standard Base64 of an X.509-encoded RSA public key, such as toBase64 produces.
     */
    public static String encrypt(String publicKeyInBase64, String text) throws AlveriaSecurityException {
        return encrypt(fromBase64(publicKeyInBase64), text);
    }

    public static String encrypt(byte[] publicKeyInBytes, String text) throws AlveriaSecurityException {
        return encrypt(getPublicKeyFromBytes(publicKeyInBytes), text);
    }

    public static String encrypt(PublicKey publicKey, String text) throws AlveriaSecurityException {
        try {
            // The transformation is the key's bare algorithm name (for example "RSA"), so mode and
            // padding are the SC provider's defaults. decrypt uses the same provider, which keeps
            // the two matched.
            Cipher cipher = Cipher.getInstance(publicKey.getAlgorithm(), "SC");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, publicKey);
            // getBytes uses the platform default charset, the same one decrypt uses to rebuild the
            // string. Plaintext too long for the key makes doFinal fail.
            byte[] desBuf = cipher.doFinal(text.getBytes());
            return new String(Base64.encodeBase64(desBuf));
        } catch (Throwable t) {
            throw new AlveriaSecurityException(t);
        }
    }

    /**
     * Reads the keystore stream and extracts the key on every call.
     */
    public static String decrypt(InputStream keyStoreInputStream, String keyStorePassword, String privateKeyAlias, String privateKeyPassword, String text) throws AlveriaSecurityException {
        PrivateKey key = getPrivateKey(keyStoreInputStream, keyStorePassword, privateKeyAlias, privateKeyPassword);
        return decrypt(key, text);
    }

    public static String decrypt(PrivateKey privateKey, String text) throws AlveriaSecurityException {
        try {
            Cipher cipher = Cipher.getInstance(privateKey.getAlgorithm(), "SC");
            // Mode 2 is Cipher.DECRYPT_MODE; text must be the Base64 that encrypt produced.
            cipher.init(2, privateKey);
            byte[] desBuf = cipher.doFinal(Base64.decodeBase64(text));
            if (desBuf != null) {
                return new String(desBuf);
            }
            return null;
        } catch (Throwable t) {
            throw new AlveriaSecurityException(t);
        }
    }

    public static PublicKey getPublicKey(InputStream inpustream, String password, String privateKeyAlias) throws AlveriaSecurityException {
        try {
            KeyStore ks = KeyStore.getInstance("BKS");
            ks.load(inpustream, password.toCharArray());
            // The alias must name a certificate entry. A missing alias makes getCertificate return
            // null, and the resulting NullPointerException arrives wrapped.
            return ks.getCertificate(privateKeyAlias).getPublicKey();
        } catch (Throwable t) {
            throw new AlveriaSecurityException(t);
        }
    }

    public static PrivateKey getPrivateKey(InputStream keyStoreInputStream, String keyStorePassword, String privateKeyAlias, String privateKeyPassword) throws AlveriaSecurityException {
        try {
            KeyStore ks = KeyStore.getInstance("BKS");
            ks.load(keyStoreInputStream, keyStorePassword.toCharArray());
            // A missing alias makes getKey return null, which is passed back as is. A key that is
            // not private fails the cast and arrives wrapped.
            return (PrivateKey) ks.getKey(privateKeyAlias, privateKeyPassword.toCharArray());
        } catch (Throwable t) {
            throw new AlveriaSecurityException(t);
        }
    }

    public static String getPublicKeyAsBase64(InputStream inpustream, String password, String privateKeyAlias) throws AlveriaSecurityException {
        PublicKey publicKey = getPublicKey(inpustream, password, privateKeyAlias);
        return toBase64(publicKey);
    }

    public static PublicKey fromBase64(String contents) throws AlveriaSecurityException {
        // Base64 decoding sits outside the try; only the key parsing is wrapped.
        byte[] bytes = Base64.decodeBase64(contents);
        try {
            KeyFactory kf = KeyFactory.getInstance("RSA");
            return kf.generatePublic(new X509EncodedKeySpec(bytes));
        } catch (Throwable t) {
            throw new AlveriaSecurityException(t);
        }
    }

    public static PublicKey getPublicKeyFromBytes(byte[] bytes) throws AlveriaSecurityException {
        try {
            KeyFactory kf = KeyFactory.getInstance("RSA");
            return kf.generatePublic(new X509EncodedKeySpec(bytes));
        } catch (Throwable t) {
            throw new AlveriaSecurityException(t);
        }
    }

    /**
     * Lenient counterpart of fromBase64: null input or an unparsable key gives null and a logged
     * error instead of an exception.
     */
    public static PublicKey getPublicKey(String publicKey) {
        if (publicKey == null) {
            return null;
        }
        try {
            byte[] decodedBytes = Base64.decodeBase64(publicKey);
            X509EncodedKeySpec spec = new X509EncodedKeySpec(decodedBytes);
            KeyFactory keyFactor = KeyFactory.getInstance("RSA");
            return keyFactor.generatePublic(spec);
        } catch (InvalidKeySpecException ex) {
            logger.error("failed to create Public key from the request", ex, new Object[0]);
            return null;
        } catch (NoSuchAlgorithmException ex) {
            logger.error("failed to create Public key from the request", ex, new Object[0]);
            return null;
        }
    }

    public static String toBase64(PublicKey publicKey) {
        // Output is padded standard Base64 of the key's encoded form and round-trips through
        // fromBase64.
        byte[] buf = publicKey.getEncoded();
        return new String(Base64.encodeBase64(buf));
    }

    // Luhn check digit over the lowest numberOfDigits digits of number
    public static int calcChecksum(long number, int numberOfDigits) {
        int resultDigit;
        // The rightmost digit is doubled first, as when computing a check digit to append. For
        // 7992739871 with 10 digits the total is 67, so the result is 3.
        boolean doubleDigit = true;
        int total = 0;
        // Digits above numberOfDigits are ignored, and positions beyond the number's length read
        // as zero. number must be non-negative, because a negative remainder cannot index
        // doubleDigits.
        int i = numberOfDigits;
        while (true) {
            // i2 is the decremented counter. The loop runs numberOfDigits times, and not at all
            // when that is zero or negative, which returns 0.
            int i2 = i - 1;
            if (i <= 0) {
                break;
            }
            int digit = (int) (number % 10);
            number /= 10;
            if (doubleDigit) {
                digit = doubleDigits[digit];
            }
            total += digit;
            doubleDigit = !doubleDigit;
            i = i2;
        }
        // The result brings total up to a multiple of 10; a total already divisible gives 0, never
        // 10.
        int lastDigit = total % 10;
        if (lastDigit > 0) {
            resultDigit = 10 - lastDigit;
        } else {
            resultDigit = lastDigit;
        }
        return resultDigit;
    }

    /**
     * Returns the 20-byte HMAC-SHA1 tag, retrying with a second algorithm name if the first is
     * unknown. Failures propagate as the JCA exceptions themselves, and an empty key makes
     * SecretKeySpec throw IllegalArgumentException.
     */
    public static byte[] hmacSha1(byte[] keyBytes, byte[] text) throws NoSuchAlgorithmException, InvalidKeyException {
        Mac hmacSha1;
        try {
            hmacSha1 = Mac.getInstance("HmacSHA1");
        } catch (NoSuchAlgorithmException nsae) {
            hmacSha1 = Mac.getInstance("HMAC-SHA-1");
        }
        hmacSha1.init(new SecretKeySpec(keyBytes, "RAW"));
        return hmacSha1.doFinal(text);
    }

    public static byte[] getDigestSha1(byte[] message) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        // The digest is always 20 bytes.
        return md.digest(message);
    }

    public static String byteArrayToHex(byte[] a) {
        StringBuilder sb = new StringBuilder(a.length * 2);
        int length = a.length;
        for (int i = 0; i < length; i++) {
            byte b = a[i];
            // %02x treats a negative Byte as unsigned, so -1 becomes "ff" and every byte yields
            // exactly two characters.
            sb.append(String.format("%02x", Byte.valueOf(b)));
        }
        return sb.toString();
    }
}
