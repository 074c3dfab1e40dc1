package com.lansalor.devices.security.certificates

import com.lansalor.devices.di.CoreDevicesModule
import java.io.File

/**
 * Each subclass is a singleton; rootPath is read once, on first use, while userId is read each
 * time a path is built, so paths follow the user who is currently signed in.
 */
sealed class ArloPkiCertificate {

    protected val userId get() = CoreDevicesModule.dependencies
        .provideGetUserIDFromMemoryOrPreferencesInteractor().invoke()

    protected val rootPath = CoreDevicesModule.dependencies.context.applicationContext.filesDir.toString() +
            File.separator + SECURITY_FOLDER_NAME + File.separator

    abstract fun getCertificatePath(uniqueId: String?): String

    object Device: ArloPkiCertificate() {
        override fun getCertificatePath(uniqueId: String?): String {
            // For example, uniqueId "abc" gives filesDir/security/<userId>/device/abc.crt.
            return rootPath + userId + File.separator + DEVICE_FOLDER_NAME +
                    File.separator + uniqueId + CERTIFICATE_POSTFIX
        }
    }

    object Peer: ArloPkiCertificate() {
        override fun getCertificatePath(uniqueId: String?): String {
            return rootPath + userId + File.separator + PEER_FOLDER_NAME +
                    File.separator + uniqueId + CERTIFICATE_POSTFIX
        }
    }

    object ICA: ArloPkiCertificate() {
        override fun getCertificatePath(uniqueId: String?): String {
            // Takes no userId or uniqueId, so every caller gets the one path
            // filesDir/security/ica.crt.
            return rootPath + ICA_CERTIFICATE_FILE_NAME + CERTIFICATE_POSTFIX
        }
    }

    companion object {
        private const val SECURITY_FOLDER_NAME = "security"

        private const val CERTIFICATE_POSTFIX = ".crt"
        private const val ICA_CERTIFICATE_FILE_NAME = "ica"

        private const val DEVICE_FOLDER_NAME = "device"
        private const val PEER_FOLDER_NAME = "peer"
    }

}
