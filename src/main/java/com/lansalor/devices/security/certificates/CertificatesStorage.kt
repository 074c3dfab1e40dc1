/*
 * Stores PKI certificates as PEM text files on disk and reads them back as X509Certificate
 * objects, as base64 body bytes, or as re-encoded PEM text. Saving runs on an IO coroutine scope:
 * the ICA certificate is written first, then a Device file and a Peer file for each entry, each at
 * a path that ArloPkiCertificate.getCertificatePath gives for a type and uniqueId. Readers,
 * existence checks and validity checks resolve the same paths, so they see what saving wrote.
 * Errors are logged through logSensitive only when sensitive logging is enabled, and many read
 * failures come back as null or false instead of being thrown.
 */
package com.lansalor.devices.security.certificates

import android.util.Base64
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.di.CoreDevicesModule
import com.lansalor.devices.security.certificates.ArloPkiCertificate.Device
import com.lansalor.devices.security.certificates.ArloPkiCertificate.ICA
import com.lansalor.devices.security.certificates.ArloPkiCertificate.Peer
import com.lansalor.logger.ArloLog
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.security.cert.CertificateEncodingException
import java.security.cert.CertificateException
import java.security.cert.CertificateExpiredException
import java.security.cert.CertificateFactory
import java.security.cert.CertificateNotYetValidException
import java.security.cert.X509Certificate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CertificatesStorage {

    /**
     * Each instance owns its own scope on Dispatchers.IO, so the file writes in
     * saveCertificatesAsync run off the caller's thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    fun saveCertificatesAsync(
        certificates: CertificatesInfo,
        callback: () -> Unit,
    ) {
        scope.launch {
            try {
                // If one write throws, later certificates in the same batch are not written,
                // because saveCertificates stops at the first exception.
                saveCertificates(certificates)
            } catch (e: IOException) {
                logSensitive("Error while saving certificates", e)
            }
            // The callback runs on the main thread after saving ends; an IOException thrown while
            // saving is logged before the callback is reached.
            withContext(Dispatchers.Main) {
                callback()
            }
        }
    }

    private fun saveCertificates(certificates: CertificatesInfo) {
        // ICA
        storeCertificate(ICA, certificates.icaCertificate)
        // Device and Peer certificates
        certificates.deviceCertificates.forEach {
            // Each entry writes two files under its uniqueId, while the ICA file above is written
            // with a null uniqueId.
            storeCertificate(Device, it.deviceCertificate, it.uniqueId)
            storeCertificate(Peer, it.peerCertificate, it.uniqueId)
        }
    }

    private fun storeCertificate(
        type: ArloPkiCertificate,
        certificate: String,
        uniqueId: String? = null,
    ) {
        // A certificate equal to the sentinel is not written, so any file already at that path
        // stays as it was.
        if (certificate != CERTIFICATE_NOT_FOUND_PROPERTY) {
            val certificateFile = File(type.getCertificatePath(uniqueId))
            certificateFile.parentFile?.mkdirs()
            // createNewFile does nothing when the file exists, but the FileOutputStream below
            // truncates it, so an older certificate is fully replaced.
            certificateFile.createNewFile()

            // The stored string is treated as the base64 body alone; the PEM markers added here
            // let CertificateFactory in getCertificate parse the file.
            val certificateWithHeaders = "$CERTIFICATE_HEADER\n$certificate\n$CERTIFICATE_FOOTER"
            FileOutputStream(certificateFile).use {
                it.write(certificateWithHeaders.toByteArray())
            }
        } else {
            logSensitive("Certificate not found. Skip file ${type.getCertificatePath(uniqueId)} creation")
        }
    }

    fun getPeerCertificate(uniqueId: String?): X509Certificate? =
        getCertificate(Peer, uniqueId)

    fun getDeviceCertificate(uniqueId: String?): X509Certificate? =
        getCertificate(Device, uniqueId)

    fun getIcaCertificate(): X509Certificate? =
        getCertificate(ICA)

    private fun getCertificate(type: ArloPkiCertificate, uniqueId: String? = null): X509Certificate? {
        val certificateFile = File(type.getCertificatePath(uniqueId))
        if (!certificateFile.exists()) {
            return null
        }

        return try {
            // generateCertificate reads the first certificate in the stream; other IOExceptions
            // besides FileNotFoundException are not caught and reach the caller.
            FileInputStream(certificateFile).use { certificateStream ->
                val certificateFactory = CertificateFactory.getInstance("X.509")
                certificateFactory.generateCertificate(certificateStream) as X509Certificate
            }
        } catch (e: CertificateException) {
            logSensitive("Cannot generate certificate for ${type.getCertificatePath(uniqueId)}", e)
            null
        } catch (e: FileNotFoundException) {
            logSensitive("Certificate ${type.getCertificatePath(uniqueId)} not found", e)
            null
        }
    }

    /**
     * True only if all three files exist, parse and are within their validity dates right now;
     * checking stops at the first failure, in the order Peer, Device, ICA.
     */
    fun allCertificatesReady(uniqueId: String?): Boolean {
        return isCertificateValid(Peer, uniqueId) &&
            isCertificateValid(Device, uniqueId) &&
            isCertificateValid(ICA)
    }

    private fun isCertificateValid(type: ArloPkiCertificate, uniqueId: String? = null): Boolean {
        try {
            if (exists(type, uniqueId)) {
                // getCertificate returns null on a parse error; the !! then throws a
                // NullPointerException, which the Throwable branch logs and turns into false.
                getCertificate(type, uniqueId)!!.checkValidity()
                return true
            }
        } catch (e: CertificateExpiredException) {
            logSensitive("${type.getCertificatePath(uniqueId)} is expired", e)
        } catch (e: CertificateNotYetValidException) {
            logSensitive("${type.getCertificatePath(uniqueId)} is invalid", e)
        } catch (e: Throwable) {
            logSensitive("Could not verify ${type.getCertificatePath(uniqueId)}", e)
        }
        return false
    }

    @Throws(CertificateEncodingException::class)
    fun getPeerCertificatePEM(uniqueId: String?): String? =
        getCertificatePEM(Peer, uniqueId)

    @Throws(CertificateEncodingException::class)
    private fun getCertificatePEM(type: ArloPkiCertificate, uniqueId: String? = null): String? {
        val certificate = getCertificate(type, uniqueId)

        if (null != certificate) {
            // Base64.DEFAULT wraps lines at 76 characters and ends with a newline, so the footer
            // starts on its own line.
            return "$CERTIFICATE_HEADER\n" +
                Base64.encode(certificate.encoded, Base64.DEFAULT).toString(charset("UTF-8")) +
                CERTIFICATE_FOOTER
        } else {
            logSensitive("Could generate certificatePEM for ${type.getCertificatePath(uniqueId)}")
            return null
        }
    }

    /**
     * Only the Peer and Device files are deleted; the ICA file, stored without a uniqueId, is
     * kept.
     */
    fun removeCertificates(uniqueId: String?) {
        File(Peer.getCertificatePath(uniqueId))
            .takeIf { it.exists() }
            ?.delete()
        File(Device.getCertificatePath(uniqueId))
            .takeIf { it.exists() }
            ?.delete()
    }

    fun peerCertificateExists(uniqueId: String?): Boolean =
        exists(Peer, uniqueId)

    fun deviceCertificateExists(uniqueId: String?): Boolean =
        exists(Device, uniqueId)

    fun icaCertificateExists(): Boolean =
        exists(ICA)

    private fun exists(type: ArloPkiCertificate, uniqueId: String? = null): Boolean {
        return File(type.getCertificatePath(uniqueId)).exists()
    }

    fun getDeviceCertificatePath(uniqueId: String?): String = Device.getCertificatePath(uniqueId)

    fun getPeerCertificatePath(uniqueId: String?): String = Peer.getCertificatePath(uniqueId)

    fun getICACertificatePath(uniqueId: String?): String = ICA.getCertificatePath(uniqueId)

    fun getDeviceCertificateBytes(uniqueId: String): ByteArray? =
        getClearCertificateBytes(Device, uniqueId)

    fun getPeerCertificateBytes(uniqueId: String): ByteArray? =
        getClearCertificateBytes(Peer, uniqueId)

    /**
     * Returns the body as storeCertificate received it: the markers are removed, surrounding
     * whitespace is trimmed, and the text is encoded as UTF-8. A missing file throws
     * FileNotFoundException, which is an IOException, so the result is null.
     */
    private fun getClearCertificateBytes(type: ArloPkiCertificate, uniqueId: String?): ByteArray? {
        return try {
            File(type.getCertificatePath(uniqueId))
                .readBytes()
                .toString(charset("UTF-8"))
                .replace(CERTIFICATE_HEADER, "")
                .replace(CERTIFICATE_FOOTER, "")
                .trim()
                .toByteArray(charset("UTF-8"))
        } catch (e: IOException) {
            logSensitive("Error while reading bytes from ${type.getCertificatePath(uniqueId)}", e)
            null
        }
    }

    // Avoid logging of the message if the sensitive data logging is disabled
    private fun logSensitive(msg: String, error: Throwable? = null) {
        // The interactor is queried on every call, so a change to the setting applies to the next
        // log line.
        if (CoreDevicesModule.dependencies.provideIsSensitiveLoggingEnabledInteractor().invoke()) {
            ArloLog.e(TAG, msg, error)
        }
    }

    companion object {
        private const val CERTIFICATE_HEADER = "-----BEGIN CERTIFICATE-----"
        private const val CERTIFICATE_FOOTER = "-----END CERTIFICATE-----"
        private const val CERTIFICATE_NOT_FOUND_PROPERTY = "NOT FOUND"
    }
}
