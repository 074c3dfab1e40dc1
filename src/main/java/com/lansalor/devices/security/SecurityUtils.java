package com.lansalor.devices.security;

import android.content.Context;
import android.util.Base64;

import com.lansalor.app.security.keyprovider.KeyProvider;
import com.lansalor.devices.di.CoreDevicesModule;
import com.lansalor.devices.security.certificates.CertificatesParser;
import com.lansalor.devices.security.certificates.CertificatesStorage;
import com.lansalor.logger.ArloLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateEncodingException;
import java.util.Arrays;
import java.util.Set;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * The app's own RSA key pair and the certificates that pair it with the user's devices. The key
 * pair lives in the files the key provider keeps; the certificates in CertificatesStorage. The
 * native stream player reads the private key as a PKCS#1 PEM file, written once certificates
 * arrive.
 */
public class SecurityUtils {

    private static final String TAG = "SecurityUtils";

    private static final String KEY_ALIAS = "device_pki";
    private static final String PKCS1_KEY_FILE = "security" + File.separator + "private_key_pkcs1.pem";

    private static SecurityUtils instance;

    private final CertificatesStorage certificateStorage = new CertificatesStorage();

    public static synchronized SecurityUtils getInstance() {
        if (instance == null) {
            instance = new SecurityUtils();
        }
        return instance;
    }

    public static KeyFactory getRsaKeyFactory() {
        try {
            return KeyFactory.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("RSA is not available", e);
        }
    }

    public CertificatesStorage getCertificateStorage() {
        return certificateStorage;
    }

    /**
     * Creates the key pair on first use.
     */
    public PrivateKey getPrivateKey() {
        return keyProvider().getPrivateKey(KEY_ALIAS);
    }

    public boolean privateKeyExists() {
        return getPrivateKey() != null;
    }

    public String getPublicKeyPEM() {
        PublicKey publicKey = keyProvider().getPublicKey(KEY_ALIAS);
        return publicKey == null ? null : toPem("PUBLIC KEY", publicKey.getEncoded());
    }

    public String getPrivateKeyPEM() {
        PrivateKey privateKey = getPrivateKey();
        return privateKey == null ? null : toPem("PRIVATE KEY", privateKey.getEncoded());
    }

    public String getPKCS1PrivateKeyPath() {
        return getContext().getFilesDir() + File.separator + PKCS1_KEY_FILE;
    }

    public boolean isPKCS1PrivateKeyReady() {
        return new File(getPKCS1PrivateKeyPath()).exists();
    }

    /**
     * Stores the certificates of a certificates response ("icaCert", "certsData") and writes the
     * PKCS#1 copy of the private key that goes with them.
     */
    public void parseCertificates(JSONObject data) throws CertificatesParser.CertificatesParseException {
        certificateStorage.saveCertificatesAsync(new CertificatesParser().parse(data), () -> Unit.INSTANCE);
        writePKCS1PrivateKey();
    }

    /**
     * Drops the stored certificates of a device when they no longer match what the device reports
     * (its own certificate, and the peer certificates it accepts), so they are fetched again.
     */
    public void checkCertificates(String uniqueId, String ownCert, Set<String> peerCerts) {
        try {
            byte[] deviceCertificate = certificateStorage.getDeviceCertificateBytes(uniqueId);
            String peerCertificate = certificateStorage.getPeerCertificatePEM(uniqueId);
            boolean deviceMatches = deviceCertificate != null && ownCert != null
                    && Arrays.equals(pemBody(new String(deviceCertificate, StandardCharsets.UTF_8)), pemBody(ownCert));
            boolean peerAccepted = false;
            if (peerCertificate != null && peerCerts != null) {
                byte[] peerBody = pemBody(peerCertificate);
                for (String cert : peerCerts) {
                    if (Arrays.equals(peerBody, pemBody(cert))) {
                        peerAccepted = true;
                        break;
                    }
                }
            }
            if (!deviceMatches || !peerAccepted) {
                ArloLog.d(TAG, "Certificates changed for " + uniqueId + ", removing the stored ones");
                certificateStorage.removeCertificates(uniqueId);
            }
        } catch (CertificateEncodingException | IllegalArgumentException e) {
            ArloLog.w(TAG, "Could not compare certificates for " + uniqueId, e);
            certificateStorage.removeCertificates(uniqueId);
        }
    }

    /**
     * Forgets the key pair and its PKCS#1 copy; a new pair is made on next use.
     */
    public void reset() {
        keyProvider().clear(KEY_ALIAS);
        new File(getPKCS1PrivateKeyPath()).delete();
    }

    private void writePKCS1PrivateKey() {
        PrivateKey privateKey = getPrivateKey();
        if (privateKey == null) {
            return;
        }
        File file = new File(getPKCS1PrivateKeyPath());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(toPem("RSA PRIVATE KEY", pkcs1FromPkcs8(privateKey.getEncoded())).getBytes(StandardCharsets.UTF_8));
        } catch (IOException | IllegalArgumentException e) {
            ArloLog.e(TAG, "Could not write the PKCS#1 private key", e);
        }
    }

    /**
     * A PKCS#8 RSA key is SEQUENCE { INTEGER version, SEQUENCE algorithm, OCTET STRING key }, and
     * the OCTET STRING holds the PKCS#1 key.
     */
    private static byte[] pkcs1FromPkcs8(byte[] pkcs8) {
        int[] pos = {0};
        readHeader(pkcs8, pos, 0x30);
        int versionLength = readHeader(pkcs8, pos, 0x02);
        pos[0] += versionLength;
        int algorithmLength = readHeader(pkcs8, pos, 0x30);
        pos[0] += algorithmLength;
        int keyLength = readHeader(pkcs8, pos, 0x04);
        return Arrays.copyOfRange(pkcs8, pos[0], pos[0] + keyLength);
    }

    /**
     * Reads a DER tag and length at pos, checks the tag and moves pos to the content.
     */
    private static int readHeader(byte[] der, int[] pos, int expectedTag) {
        if ((der[pos[0]++] & 0xFF) != expectedTag) {
            throw new IllegalArgumentException("Unexpected DER tag");
        }
        int length = der[pos[0]++] & 0xFF;
        if ((length & 0x80) != 0) {
            int count = length & 0x7F;
            length = 0;
            for (int i = 0; i < count; i++) {
                length = (length << 8) | (der[pos[0]++] & 0xFF);
            }
        }
        return length;
    }

    private static byte[] pemBody(String pem) {
        String body = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        return Base64.decode(body, Base64.DEFAULT);
    }

    private static String toPem(String type, byte[] der) {
        return "-----BEGIN " + type + "-----\n"
                + Base64.encodeToString(der, Base64.DEFAULT)
                + "-----END " + type + "-----\n";
    }

    private static KeyProvider keyProvider() {
        return KeyProvider.getBest(getContext());
    }

    private static Context getContext() {
        return CoreDevicesModule.INSTANCE.getDependencies().getContext();
    }
}
