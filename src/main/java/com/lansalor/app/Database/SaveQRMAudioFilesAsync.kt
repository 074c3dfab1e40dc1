/*
 * Converts each doorbell audio-file description into a database entity and inserts the whole list
 * in a single DAO call.
 */
package com.lansalor.app.Database

import com.lansalor.app.data.database.AppDatabase
import com.lansalor.app.data.database.AudioFileInfoEntity
import com.lansalor.devices.doorbell.AudioFileInfo

suspend fun AppDatabase.saveQRMAudioFilesAsync(qrmInfo: List<AudioFileInfo>) {
    // Fields are copied one to one, and an empty list is still passed to the DAO.
    val files = qrmInfo.map {
        AudioFileInfoEntity(it.id, it.language, it.title, it.md5sum, it.length, it.fileName, it.size, it.url, it.localURI)
    }
    appDao.insertAudioFiles(files)
}
