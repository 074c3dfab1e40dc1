/*
 * Moves one cloud recording to the recycle state through HttpApi. On success it removes the item
 * from the in-memory day cache and then calls callback. invoke returns a Cancellable that cancels
 * the underlying request task.
 */
package com.lansalor.app.data.library.item.action.cloud

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.recordings.DayRecordingItem
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.async.Cancellable
import com.lansalor.app.utils.DateTimeUtils
import com.lansalor.app.logger.common.ArloContext

class CloudDeleteLibraryItemInteractor(
        private val arloContext: ArloContext,
        private val item: DayRecordingItem,
        private val callback: () -> Unit,
        private val errorCallback: (String) -> Unit
) {

    operator fun invoke(): Cancellable {

        val task = HttpApi.getInstance()
            .changeRecordState(
                false, HttpApi.LIB_ACTION.recycle, arrayListOf(item),
                { success, _ /* response */, error ->
                    if (!success) {
                        // If a failure comes with a null error, neither callback is called.
                        if (error != null)
                            errorCallback.invoke(error)
                    } else {
                        // The cache is updated before callback so listeners see the item already
                        // gone.
                        removeItemFromCache()
                        callback.invoke()
                    }
                },
                false, arloContext)

        return object : Cancellable {

            override fun cancel() {
                task.cancel(true);
            }
        }
    }

    private fun removeItemFromCache() {
        // The cached day is found from the item's createdDate, turned into a time value.
        val dayItems = VuezoneModel.getDayRecording(DateTimeUtils.getDate(item.createdDate).time)
        dayItems.removeRecording(item)
    }
}
