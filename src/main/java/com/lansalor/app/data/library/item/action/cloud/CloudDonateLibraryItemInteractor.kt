/*
 * Donates a cloud recording. It logs the action and records an analytics event, then sends the
 * donate request through HttpApi. On success it sets item.isDonated before calling callback, and
 * on failure it passes the error message to errorCallback. The returned Cancellable cancels the
 * request task.
 */
package com.lansalor.app.data.library.item.action.cloud

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.recordings.DayRecordingItem
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.logging.EventProperties
import com.lansalor.base.async.Cancellable
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.app.logger.common.ArloContext

class CloudDonateLibraryItemInteractor(
        private val arloContext: ArloContext,
        private val item: DayRecordingItem,
        private val callback: () -> Unit,
        private val errorCallback: (String) -> Unit
) {

    operator fun invoke(): Cancellable {
        // The log entry and the analytics event are written before the request, so they are
        // recorded even when the donation fails.
        ArloLog.i(TAG, "Clip donated.", arloContext = arloContext)
        AppSingleton.getLogger().logLibraryClipInteraction(item, EventProperties.EventPropertyValue.Donate)

        val task = HttpApi.getInstance()
            .donateVideo(item, arloContext) { success, _ /* response */, errorMessage ->
                if (success) {
                    // The flag is set before callback so the callback sees the updated item.
                    item.isDonated = true
                    callback.invoke()
                } else {
                    errorCallback.invoke(errorMessage)
                }
            }
        return object : Cancellable {
            override fun cancel() {
                task.cancel(true)
            }
        }
    }
}
