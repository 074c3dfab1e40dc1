/*
 * Merges the audio tracks of a video file on a background coroutine and swaps the merged copy into
 * the recording's cached file. The merge writes to a sibling "_result" path. On success that
 * result is copied over the cache file, on failure the partial output is deleted, and the
 * completion callback fires either way.
 */
package com.lansalor.app.videoeditor

import com.lansalor.app.recordings.BaseDayRecordingItem
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.cache.CacheDownloadManager
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AudioMergerController (private val onCompleteListener: (() -> Unit)) {

    fun mergeAudioTracks(inputFilePath: String, item: BaseDayRecordingItem) {
        ArloLog.i(TAG, "Starting merging audio tracks.")
        val targetFile = CacheDownloadManager.getContentTargetFile(item)
        // A fresh scope with its own Job is not tied to any lifecycle, so onCompleteListener is
        // invoked on an IO thread and callers must switch threads for UI work.
        CoroutineScope(Dispatchers.IO+ Job()).launch {
            val outputFilePath = generateOutputFilePathFor(inputFilePath)
            val notificationIdFactory = AppSingleton.getInstance().moduleProvider.notificationModule.notificationIdFactory
            val videoEditor = VideoEditor(notificationIdFactory.videoEditorNotificationIdGenerator)
            if (videoEditor.mergeAudioTracksForFile(inputFilePath, outputFilePath)) {
                val resultFile = CacheDownloadManager.getCustomFileFromName(generateOutputFilePathFor(targetFile.name))
                replaceFile(resultFile, targetFile)
            } else {
                removeFile(outputFilePath)
                ArloLog.e(TAG, "Failed merging audio tracks in the file.")
            }
            onCompleteListener.invoke()
        }
    }

    private fun generateOutputFilePathFor(inputFilePath: String) : String {
        // Inserts "_result" before the last dot, so "/cache/clip.mp4" becomes
        // "/cache/clip_result.mp4"; the path needs a dot.
        return inputFilePath.replaceBeforeLast('.', inputFilePath.subSequence(0, inputFilePath.lastIndexOf('.'))
            .toString() + "_result")
    }

    private fun replaceFile(from: File, to: File) {
        if (!from.exists()) {
            ArloLog.w(TAG, "Replacing: source file doesn't exist.")
            return
        }
        if (!to.exists()) {
            ArloLog.w(TAG, "Replacing: Target file doesn't exist.")
            return
        }
        // Overwrites the target in place, then removes the temporary source.
        from.copyTo(to, true)
        from.delete()
    }

    private fun removeFile(filePath: String) {
        File(filePath).apply {
            if (exists()) {
                delete()
            }
        }
    }
}
