/*
 * Starts a download of a recording and hands the id that downloadRecordings returns to callback,
 * synchronously, before invoke returns.
 */
package com.lansalor.app.data.library.item.action.cloud

import com.lansalor.app.camera.RecordActionHandler
import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.base.async.Cancellable
import com.lansalor.app.logger.common.ArloContext

class CloudDownloadLibraryItemInteractor(
        private val item: BaseRecordingItem,
        private val arloContext: ArloContext,
        private val callback: (Long) -> Unit
) {

    operator fun invoke(): Cancellable {

        val id = RecordActionHandler.downloadRecordings(item)

        callback.invoke(id)

        return object : Cancellable {
            // Cancel does nothing, so the download started above keeps running.
            override fun cancel() {}
        }
    }
}
