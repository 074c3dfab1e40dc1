/*
 * Sets up a RecordActionController for a single recording and then starts a share through it.
 */
package com.lansalor.app.data.library.item.action.cloud

import com.lansalor.app.camera.RecordActionHandler
import com.lansalor.app.library.RecordActionController
import com.lansalor.app.recordings.DayRecordingItem
import com.lansalor.app.logger.common.ArloContext

class CloudShareSingleLibraryItemInteractor(
        item: DayRecordingItem,
        private val controller: RecordActionController,
        private val arloContext: ArloContext
) {
    /**
     * The controller is configured when this object is built, not when it is invoked, so invoke
     * uses whatever single-recording state the controller holds at that moment.
     */
    init {
        controller.run {
            setSingleRecording(true)
            setSingleRecordingItem(item)
        }
    }

    operator fun invoke() {
        controller.initiateOperation(RecordActionHandler.Operation.SHARE, arloContext);
    }
}
