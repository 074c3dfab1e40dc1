/*
 * Collects device logs into a zip and offers it through a share chooser. shareLogCatFile shows a
 * toast, then in a background coroutine builds a working folder. The folder holds a fresh logcat
 * dump, headed by device and build details, and a copy of the app's own log directory; the folder
 * is then zipped. Public builds encrypt that zip with a key read from assets, zip the encrypted
 * key and data files again and delete every intermediate; other builds delete only the working
 * folder. The final archive is shared as a FileProvider URI from the main thread.
 */
package com.lansalor.app.logger

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import com.lansalor.app.configuration.ConfigurationsLibHelper
import com.lansalor.app.logger.encryption.EncryptedLogs
import com.lansalor.app.logger.encryption.LogsEncryptor
import com.lansalor.app.logger.encryption.data.LogsDataEncryptor
import com.lansalor.app.logger.encryption.key.LogsKeyEncryptor
import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.app.utils.isPublicBuild
import com.lansalor.app.utils.moveTo
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.logger.utils.getLogDir
import ir.mahdi.mzip.zip.ZipArchive
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LogCatUtils {

    companion object {
        /**
         * Passed to startActivityForResult for the chooser, so the calling Activity can match the
         * result.
         */
        const val LOG_ARCHIVE_SHARE_REQUEST_CODE: Int = 778
        private const val SYSTEM_LOG_FILE_NAME: String = "logcat_4.5.1_28540.txt"
        private const val LOG_SUBDIR_NAME: String = "ArloLogs"
        private const val ZIPPED_LOG_FILE_NAME: String = "ArloLogs.zip"
        private const val ENCRYPTED_DATA_FOLDER_NAME: String = "ArloLogsEncrypted"
        private const val ENCRYPTED_ZIPPED_LOG_FILE_NAME: String = "ArloLogsEncrypted.zip"
        private const val PUBLIC_RSA_KEY = "public_rsa_key.txt"
        /**
         * Must match the authority of the FileProvider registered for these files, or
         * getUriForFile fails.
         */
        private const val AUTHORITY = "com.lansalor.app.log_file_provider"

        @JvmStatic
        fun deleteZipArchive(context: Context) {
            getSharedZipArchive(context).delete()
        }

        private fun getSharedZipArchive(context: Context): File =
            File(context.filesDir, ZIPPED_LOG_FILE_NAME)

        private fun getEncryptedDirectory(context: Context): File =
            File("${context.filesDir.absolutePath}/$ENCRYPTED_DATA_FOLDER_NAME/")

        private fun getEncryptedZipArchive(context: Context): File =
            File(context.filesDir, ENCRYPTED_ZIPPED_LOG_FILE_NAME)
    }

    private val scope = CoroutineScope(Dispatchers.IO)

    fun shareLogCatFile(context: Activity) {
        Toast.makeText(
            context,
            "Preparing log file, please wait...",
            Toast.LENGTH_SHORT
        ).show()

        // Reading, dumping, zipping and encrypting run off the main thread; shareLogs switches to
        // Main only for the UI call.
        scope.launch(Dispatchers.Default) {
            val rsaPublicKey = readPublicRsaKey(context)
            val logsEncryptor = LogsEncryptor(
                LogsKeyEncryptor(rsaPublicKey), LogsDataEncryptor()
            )

            val logDirectory = prepareLogDirectoryFolder(context)
            val logArchive = getSharedZipArchive(context)

            // A stale archive from an earlier share is removed before ZipArchive writes to the
            // same path.
            if (logArchive.exists()) {
                // remove leftover log file
                logArchive.delete()
            }

            val zippedLogFile = logDirectory.makeZipArchive(logArchive)

            // Public builds share only encrypted content. The key and data files are moved side by
            // side into one folder, and that folder is zipped into the final archive.
            if (isPublicBuild()) {
                val encryptedLogs: EncryptedLogs = logsEncryptor.encrypt(zippedLogFile)
                val encryptedDirectory = getEncryptedDirectory(context)
                if (!encryptedDirectory.exists()) {
                    encryptedDirectory.mkdirs()
                }

                encryptedLogs.key.moveTo(encryptedDirectory)
                encryptedLogs.data.moveTo(encryptedDirectory)

                val encryptedZippedLog = getEncryptedZipArchive(context)
                if (encryptedZippedLog.exists()) {
                    encryptedZippedLog.deleteRecursively()
                }
                val newZippedLogFile: File =
                    encryptedDirectory.makeZipArchive(encryptedZippedLog)

                // Leaves only the encrypted archive in filesDir; deleteRecursively also removes
                // plain files.
                logDirectory.deleteRecursively()
                logArchive.deleteRecursively()
                encryptedDirectory.deleteRecursively()

                shareLogs(context, newZippedLogFile)

            } else {
                // The plain zip is kept because it is the file being shared; deleteZipArchive
                // removes it later.
                logDirectory.deleteRecursively()
                shareLogs(context, zippedLogFile)
            }
        }
    }

    /**
     * Starting an Activity is UI work, hence Main; the content URI lets the receiving app read the
     * file without its path.
     */
    private suspend fun shareLogs(context: Activity, logs: File) =
        withContext(Dispatchers.Main) {
            val logArchiveUri: Uri = FileProvider.getUriForFile(context, AUTHORITY, logs)
            val intent = makeChooserIntent(logArchiveUri)
            ActivityCompat.startActivityForResult(
                context,
                Intent.createChooser(intent, "Send log via..."),
                LOG_ARCHIVE_SHARE_REQUEST_CODE,
                null
            )
        }

    /**
     * Reads the whole key asset as text; use closes the reader even if reading throws.
     */
    private suspend fun readPublicRsaKey(context: Context) = withContext(Dispatchers.IO) {
        context.assets.open(PUBLIC_RSA_KEY).bufferedReader().use { it.readText() }
    }

    /**
     * Each step is caught separately, so a failed logcat dump still leaves the copied app logs,
     * and the reverse. The folder is returned even if both steps fail.
     */
    private fun prepareLogDirectoryFolder(context: Context): File {
        val logSubDirectory = File(context.filesDir.absolutePath, LOG_SUBDIR_NAME)
        logSubDirectory.mkdir()

        try {
            prepareLogCatFile(logSubDirectory, SYSTEM_LOG_FILE_NAME.replace(" ", "-"))
        } catch (e: Throwable) {
            ArloLog.e(TAG, e.message, e)
        }

        try {
            prepareInternalLogsDirectory(context, logSubDirectory)
        } catch (e: Throwable) {
            ArloLog.e(TAG, e.message, e)
        }

        return logSubDirectory
    }

    /**
     * Zips the receiver folder into outDirectory, which is really the target archive file, and
     * returns that same file.
     */
    private fun File.makeZipArchive(outDirectory: File): File {
        val password = when (FeatureAvailability.isPasswordProtectedLogcatEnabled()) {
            true -> ConfigurationsLibHelper.getLogCatZipfilePassword()
            false -> ""
        }
        ZipArchive.zip(this.absolutePath, outDirectory.absolutePath, password)
        return outDirectory
    }

    private fun makeChooserIntent(logArchiveUri: Uri): Intent =
        Intent(Intent.ACTION_SEND).apply {
            type = ("application/zip")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(""))
            putExtra(Intent.EXTRA_SUBJECT, "Logcat file From Android Device")
            putExtra(Intent.EXTRA_TEXT, getMessageBody())
            putExtra(Intent.EXTRA_STREAM, logArchiveUri)
        }

    private fun getMessageBody(): String {
        val baseInfo = getDeviceAndBuildInfo()
        return when (FeatureAvailability.isPasswordProtectedLogcatEnabled()) {
            true -> baseInfo.plus("\n\nPassword protected, Zipped Logcat file Attached")
            false -> baseInfo.plus("\n\nZipped Logcat file Attached")
        }
    }

    /**
     * Copies the app's log directory into a subfolder of the same name. copyRecursively does not
     * overwrite by default, so a leftover copy from an earlier run makes it throw;
     * prepareLogDirectoryFolder catches that.
     */
    private fun prepareInternalLogsDirectory(context: Context, logSubDirectory: File) {
        val source = context.getLogDir()
        source.copyRecursively(File(logSubDirectory, source.name))
    }

    /**
     * The header is written before the dump. waitFor blocks until logcat -d has dumped the buffer
     * and exited, so the file is complete before zipping.
     */
    private fun prepareLogCatFile(logSubDirectory: File, fileName: String) {
        val logcatFile: File = File(logSubDirectory, fileName).apply {
            writeText(getDeviceAndBuildInfo())
        }

        Runtime.getRuntime()
            .exec("logcat -d -f ${logcatFile.absolutePath}")
            .waitFor()
    }

    /**
     * Used both as the logcat file header and as the share message body; trimIndent strips the
     * shared leading indent.
     */
    private fun getDeviceAndBuildInfo() = """
                Manufacturer: ${Build.MANUFACTURER}
                Model: ${Build.MODEL}
                OS Version: Android ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})

                App Version Code: 28540
                App Version Name: 4.5.1_28540
                Build Type: release
                Flavor: prod
                -------------------------------------
            """.trimIndent()

}
