/*
 * Sends a record-state change for one recording through RecordActionHandler. It routes the result
 * to callback on success or to errorCallback on failure.
 */
package com.lansalor.app.data.library.item.action.cloud

import com.lansalor.app.camera.RecordActionHandler
import com.lansalor.app.recordings.DayRecordingItem
import com.lansalor.base.async.Cancellable
import com.lansalor.app.logger.common.ArloContext

class CloudFavoriteLibraryItemInteractor(
        private val arloContext: ArloContext,
        private val item: DayRecordingItem,
        private val callback: () -> Unit,
        private val errorCallback: (String) -> Unit
) {

    operator fun invoke(): Cancellable {
        RecordActionHandler().changeRecordState(
                arrayListOf(item),
                { success, _ /* response */, error ->
                    if (success) {
                        callback.invoke()
                    } else {
                        errorCallback.invoke(error)
                    }
                },
                arloContext
        )
        return object : Cancellable {
            // Cancel is a no-op: the request keeps going, and its callbacks may still fire
            // afterwards.
            override fun cancel() = Unit
        }
    }
}
