package com.lansalor.app.security.certificates

import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import java.io.File

sealed class ArloPkiCertificate {
    /**
     * The user id is read each time a path is built, so paths follow the user who is
     * currently signed in.
     */
    protected val userId: String get() = VuezoneModel.getUserIDFromMemoryOrPreferences()
    protected val rootPath = AppSingleton.getInstance().applicationContext.filesDir.toString() + File.separator + SECURITY_FOLDER_NAME + File.separator

    object Peer : ArloPkiCertificate() {
        override fun getCertificatePath(uniqueId: String): String {
            // For example, unique id "abc" gives <filesDir>/security/<userId>/peer/abc.crt.
            return rootPath + userId + File.separator + PEER_FOLDER_NAME + File.separator + uniqueId + CERTIFICATE_POSTFIX
        }
    }
    object Device : ArloPkiCertificate() {
        override fun getCertificatePath(uniqueId: String): String {
            return rootPath + userId + File.separator + DEVICE_FOLDER_NAME + File.separator + uniqueId + CERTIFICATE_POSTFIX
        }
    }
    object ICA : ArloPkiCertificate() {
        // The intermediate CA certificate is shared, so the unique id is not part of its path
        override fun getCertificatePath(uniqueId: String): String {
            // This file sits directly under the security folder, outside any user folder.
            return rootPath + ICA_CERTIFICATE_FILE_NAME + CERTIFICATE_POSTFIX
        }
    }

    abstract fun getCertificatePath(uniqueId: String): String

    companion object {
        private const val SECURITY_FOLDER_NAME = "security"
        private const val PEER_FOLDER_NAME = "peer"
        private const val DEVICE_FOLDER_NAME = "device"
        private const val ICA_CERTIFICATE_FILE_NAME = "ica"
        private const val CERTIFICATE_POSTFIX = ".crt"
    }
}
