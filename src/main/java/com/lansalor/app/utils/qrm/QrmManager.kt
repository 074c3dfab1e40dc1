/*
 * Keeps one device's set of downloadable audio reply files and the language they are in. init
 * loads the device's cache model (its stored language tag) from the database and reuses the stored
 * file list when every file is on disk; otherwise it fetches the server's language list, picks a
 * matching language and calls changeLanguage. changeLanguage fetches the file list, points each
 * entry at a per-language directory and hands missing files to the downloader. The downloader
 * reports back through onDownloadFinished, which stores the language and list and notifies every
 * registered listener. All state lives in this singleton, and cacheModel must be assigned by
 * init's coroutine before the other entry points read it.
 */
package com.lansalor.app.utils.qrm

import android.app.Application
import android.content.Context
import com.lansalor.app.Database.DatabaseModelController
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.devices.ArloSmartDeviceCacheModel
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.qrm.downloader.QrmDownloadRequest
import com.lansalor.app.utils.qrm.downloader.QrmDownloadResponse
import com.lansalor.app.utils.qrm.downloader.QrmDownloader
import com.lansalor.app.utils.qrm.downloader.QrmDownloaderImpl
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.doorbell.AudioFileInfo
import com.lansalor.logger.ArloLog
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object QrmManager : QrmDownloader.DownloadResponseCallback{
    /**
     * Database and file work launched here runs on the IO dispatcher, off the caller's thread.
     */
    private val managerScope = CoroutineScope(Dispatchers.IO)

    /**
     * Device whose files are loaded; init compares against it to skip repeated work for the same
     * device.
     */
    private var activeDeviceUniqueId: String? = null
    /**
     * Language tag requested by the last changeLanguage call that got past its early return;
     * onDownloadFinished copies it into the cache model on success.
     */
    private var newLanguage: String? = null
    /**
     * Server language list from the last successful fetch, which getAvailableLanguages reuses
     * instead of asking again.
     */
    private val qrmLanguages = arrayListOf<Locale>()

    private val downloader: QrmDownloader = QrmDownloaderImpl()
    /**
     * Callbacks told about every result; registering the same listener twice is ignored.
     */
    private val listeners = arrayListOf<QrmFilesObtainedCallback>()

    /**
     * Assigned only inside init's coroutine, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var cacheModel: ArloSmartDeviceCacheModel
    /**
     * Null means no usable file set; a non-null list is what listeners receive as success.
     */
    internal var qrmFileInfoList: ArrayList<AudioFileInfo>? = null

    @JvmStatic
    fun init(deviceUniqueId: String) {
        managerScope.launch {
            // The lookup falls back to a similar device; failing that, a fresh model takes the
            // device locale, for example "en-US".
            cacheModel = getDeviceCacheModelFromLocalStorage(deviceUniqueId) ?: run {
                ArloSmartDeviceCacheModel().apply {
                    uniqueId = deviceUniqueId
                    languageTag = Locale.getDefault().toLanguageTag()
                }
            }
            // cacheModel has already been reloaded above even when this returns early.
            if (activeDeviceUniqueId == deviceUniqueId && qrmFileInfoList != null) {
                ArloLog.d(TAG, "QrmManager has been initialized with deviceUniqueId $deviceUniqueId")
                return@launch
            }

            activeDeviceUniqueId = deviceUniqueId
            val localQrmFileInfoList = getQrmFileInfoListFromLocalStorage(cacheModel.languageTag)
            // Stored info whose files all exist is reused without any network request.
            if (areQrmFilesExist(localQrmFileInfoList)) {
                qrmFileInfoList = ArrayList(localQrmFileInfoList)
            } else {
                downloadAvailableLanguages {
                    val availableLanguage = findAvailableLanguage(cacheModel.languageTag, it)
                    changeLanguage(availableLanguage)
                }
            }
        }
    }

    @JvmStatic
    fun registerDownloadListener(listener: QrmFilesObtainedCallback) {
        if (!listeners.contains(listener)) listeners.add(listener)
        ArloLog.d(TAG, "registerDownloadListener: total number of listeners is ${listeners.size}")

        // A listener that registers late gets the current result at once: when idle, only a
        // non-empty list is delivered; during processing nothing is sent, because
        // onDownloadFinished will notify; any other status sends the list or a failure.
        if (downloader.getStatus() == QrmDownloader.Status.STATUS_IDLE) {
            if (qrmFileInfoList.isNullOrEmpty().not()) {
                listener.onQrmInfoObtained(qrmFileInfoList!!)
            }
        } else if (downloader.getStatus() != QrmDownloader.Status.STATUS_PROCESSING) {
            qrmFileInfoList?.let { listener.onQrmInfoObtained(it) } ?: listener.onQrmObtainFailed()
        }
    }

    @JvmStatic
    fun unregisterDownloadListener(listener: QrmFilesObtainedCallback) {
        listeners.remove(listener)
        ArloLog.d(TAG, "unregisterDownloadListener: total number of listeners is ${listeners.size}")
        // The running download is cancelled only when the last listener leaves.
        if (listeners.isEmpty() && downloader.getStatus() == QrmDownloader.Status.STATUS_PROCESSING) {
            downloader.cancel()
            ArloLog.d(TAG, "downloading files for language $newLanguage was canceled ")
        }
    }

    @JvmStatic
    fun getAvailableLanguages(callback: (qrmLanguages: ArrayList<Locale>, languageToUse: String?) -> Unit) {
        // With cached languages, a stored tag that differs from the chosen match triggers
        // changeLanguage before reporting; after a fresh fetch the match is only reported.
        if (qrmLanguages.isNotEmpty()) {
            val availableLanguage = findAvailableLanguage(cacheModel.languageTag, qrmLanguages)
            if (cacheModel.languageTag != availableLanguage) {
                changeLanguage(availableLanguage)
            }
            callback(qrmLanguages, availableLanguage)
        } else {
            downloadAvailableLanguages { languages ->
                val availableLanguage = findAvailableLanguage(cacheModel.languageTag, languages)
                callback(languages, availableLanguage)
            }
        }
    }

    @JvmStatic
    fun changeLanguage(language: String) {
        // Asking for the current language while files are loaded just rebroadcasts the list.
        if (cacheModel.languageTag == language && !qrmFileInfoList.isNullOrEmpty()) {
            sendFilesObtainResultToSubscribers(qrmFileInfoList)
            return
        }
        newLanguage = language
        managerScope.launch {
            // Clearing the target language's files and stored rows first makes the existence check
            // in downloadQrmFilesForLanguage fail, so the files are fetched again.
            deleteAudioFilesForLanguage(language)
            deleteQrmFileInfoListFromLocalStorage(language)
            downloadQrmFilesForLanguage(language)
        }
    }

    override fun onDownloadFinished(response: QrmDownloadResponse) {
        managerScope.launch {
            ArloLog.d(TAG, "downloaded language ${cacheModel.languageTag} with result ${response.result.name}")
            // Only the success branch updates the stored language; on failure the list becomes
            // null and listeners get onQrmObtainFailed.
            if (response.result == QrmDownloader.Result.RESULT_SUCCESS) {
                // Files for en-US, for the device locale and for the language just downloaded stay
                // on disk. isQrmLanguageUsedForOtherDevices returns false, so every other previous
                // language is deleted here.
                if (cacheModel.languageTag != newLanguage && !isQrmLanguageDefault(cacheModel.languageTag) && !isQrmLanguageUsedForOtherDevices(cacheModel.languageTag)) {
                    deleteAudioFilesForLanguage(cacheModel.languageTag)
                    deleteQrmFileInfoListFromLocalStorage(cacheModel.languageTag)
                }
                // The requested language becomes the device's stored language and is saved
                // together with the new list.
                cacheModel.languageTag = newLanguage
                qrmFileInfoList = response.fileInfoList
                saveDeviceCacheModelInLocalStorage(cacheModel)
                saveQrmFileInfoListInLocalStorage(qrmFileInfoList!!)
                sendFilesObtainResultToSubscribers(qrmFileInfoList)
            } else {
                // On failure the files of the still-stored language are removed.
                qrmFileInfoList = null
                deleteAudioFilesForLanguage(cacheModel.languageTag)
                sendFilesObtainResultToSubscribers(qrmFileInfoList)
            }
        }
    }

    @JvmStatic
    fun areQuickRepliesReady(quickReplies: List<AudioFileInfo>): Boolean {
        // An empty list counts as not ready.
        return quickReplies.isNotEmpty() && quickReplies.all { File(it.localURI).exists() }
    }

    private fun downloadAvailableLanguages(callback: (qrmLanguages: ArrayList<Locale>) -> Unit) {
        val languages: ArrayList<Locale> = arrayListOf()
        // The API fills the passed list; on failure it only logs, and the callback is not called,
        // so the caller's chain stops there.
        HttpApi.getInstance().getDoorbellAudioLanguages(languages) { isSuccess, _, errorDetails ->
            if (isSuccess) {
                qrmLanguages.clear()
                qrmLanguages.addAll(languages)
                callback.invoke(qrmLanguages)
            } else {
                ArloLog.w(TAG, errorDetails)
            }
        }
    }

    internal fun findAvailableLanguage(language: String, availableLanguages: ArrayList<Locale>): String {
        // Matches by substring, first hit in server order: stored "fr-CA" against ["en-US", "fr"]
        // gives "fr"; with no hit the result is "en-US".
        return availableLanguages
            .map { it.toLanguageTag() }
            .firstOrNull { language.contains(it) } ?: Locale.US.toLanguageTag()
    }

    private fun downloadQrmFilesForLanguage(language: String) {
        downloadQrmFileInfoListForLanguage(language) { fileInfoList ->
            if (!areQrmFilesExist(fileInfoList)) {
                createQrmFilesForLanguage(language, fileInfoList)
                val app = (AppSingleton.getInstance() as Application)
                val downloadRequest = QrmDownloadRequest(app, fileInfoList)
                downloader.start(downloadRequest, this)
            } else {
                createQrmFilesForLanguage(language, fileInfoList)
                qrmFileInfoList = fileInfoList
                sendFilesObtainResultToSubscribers(qrmFileInfoList)
            }
        }
    }

    private fun isQrmLanguageDefault(language: String): Boolean {
        // With device locale "fr-FR", both "en-US" and "fr-FR" count as default and are kept on
        // disk.
        return (language == Locale.US.toLanguageTag() || language == Locale.getDefault().toLanguageTag())
    }

    private suspend fun isQrmLanguageUsedForOtherDevices(language: String): Boolean {
        val models = DatabaseModelController().getArloSmartDeviceCacheModelsForLanguage(language)
        val isUsed = !models.isNullOrEmpty()
        // The lookup result is not taken into account; the language always counts as unused.
        return false
    }

    internal fun sendFilesObtainResultToSubscribers(fileInfoList: ArrayList<AudioFileInfo>?) {
        // A null or empty list makes every listener get onQrmObtainFailed.
        listeners.forEach { callback ->
            if (!fileInfoList.isNullOrEmpty()) {
                callback.onQrmInfoObtained(fileInfoList)
            } else {
                callback.onQrmObtainFailed()
            }
        }
    }

    private fun downloadQrmFileInfoListForLanguage(language: String, callback: (ArrayList<AudioFileInfo>) -> Unit) {
        val audioInfoList = ArrayList<AudioFileInfo>()

        // The API fills audioInfoList; on failure it only logs and the callback is not called.
        HttpApi.getInstance().getDoorbellQuickReplys(audioInfoList, language) { success, _, errorDetails ->
            if (success) {
                callback(audioInfoList)
            } else {
                ArloLog.w(TAG, errorDetails)
            }
        }
    }

    internal fun areQrmFilesExist(audioFiles: List<AudioFileInfo?>?): Boolean {
        // False for a null or empty list, a null item, a null localURI or any file missing on
        // disk.
        return audioFiles.isNullOrEmpty().not() && audioFiles?.all { item -> item?.localURI?.let { File(it).exists() } == true } == true
    }

    internal fun createQrmFilesForLanguage(language: String, audioFiles: List<AudioFileInfo?>?) {
        val instance = AppSingleton.getInstance()
        val qrmDir = getQrmDirectoryForLanguage(instance, language)

        // Only sets each item's localURI to a path in the language directory; no file is written
        // here.
        audioFiles?.forEach { item ->
            val fileInfo = File(qrmDir, item?.fileName)
            item?.localURI = fileInfo.absolutePath
            ArloLog.d(TAG, "file ${item?.fileName} ${fileInfo.exists()}")
        }
    }

    private fun deleteAudioFilesForLanguage(language: String) {
        val instance = AppSingleton.getInstance()
        val file = getQrmDirectoryForLanguage(instance, language)
        // The list filter lambda deletes each direct child; what list returns is ignored, and the
        // directory delete succeeds only once it is empty.
        file.list { _, name -> File(file, name).delete() }
        file.delete()
    }

    private fun getQrmDirectoryForLanguage(context: Context, language: String): File {
        // Gives a path such as <external files dir>/qrm/en-US, created if absent, so even a delete
        // call creates it first.
        val path = "qrm${File.separator}$language"
        val file = File(context.getExternalFilesDir(null), path)
        if (!file.exists()) file.mkdirs()
        return file
    }

    private suspend fun getDeviceCacheModelFromLocalStorage(deviceId: String): ArloSmartDeviceCacheModel? {
        val controller = DatabaseModelController()
        var model = controller.getArloSmartDeviceCacheModel(deviceId)
        if (model == null) {
            // An id "abc_123" gives "123"; an id without "_" is used whole.
            val idForSimilarDevices = deviceId.split("_").last()
            model = controller.getSimilarArloSmartDeviceCacheModel(idForSimilarDevices)
        }
        return model
    }

    private suspend fun saveDeviceCacheModelInLocalStorage(model: ArloSmartDeviceCacheModel) {
        DatabaseModelController().saveArloSmartDeviceCacheModel(model)
        ArloLog.d(TAG, "saveDeviceCacheModelInLocalStorage: language ${cacheModel.languageTag} saved")
    }

    private suspend fun getQrmFileInfoListFromLocalStorage(language: String) = DatabaseModelController().getQRMAudioFiles(language)

    private suspend fun deleteQrmFileInfoListFromLocalStorage(language: String?) {
        DatabaseModelController().deleteQRMAudioFiles(language)
        ArloLog.d(TAG, "deleteQrmFileInfoListFromLocalStorage: files are deleted")
    }

    private fun saveQrmFileInfoListInLocalStorage(fileInfoList: List<AudioFileInfo?>) {
        // Null entries are dropped and the save runs asynchronously with no completion callback.
        DatabaseModelController().saveQRMAudioFilesAsync(fileInfoList.filterNotNull(), null)
        ArloLog.d(TAG, "saveQrmFileInfoListInLocalStorage: files are saved")
    }
}
