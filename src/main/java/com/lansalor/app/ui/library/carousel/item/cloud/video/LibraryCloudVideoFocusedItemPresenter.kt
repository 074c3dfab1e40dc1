/*
 * Drives the focused carousel item for a cloud video recording. On bind it attaches the play-click
 * logger and the smart-feedback prompt to the view, and when locations are enabled it also shows
 * the recording info and, once devices are restored, a live-view action. Playback starts 500 ms
 * after the view first becomes visible, and that pending start is cancelled when the view goes
 * invisible. Smart feedback leads into a donation request, which on approval runs the donate
 * interactor and reports success or error back to the view.
 */
package com.lansalor.app.ui.library.carousel.item.cloud.video

import com.lansalor.app.data.library.item.action.cloud.CloudDonateLibraryItemInteractor
import com.lansalor.app.devices.RestoreDevicesInteractor
import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.recordings.DayRecordingItem
import com.lansalor.app.ui.library.carousel.item.base.Video
import com.lansalor.app.ui.library.carousel.item.cloud.BaseLibraryCloudFocusedItemPresenter
import com.lansalor.app.ui.library.carousel.item.cloud.base.event.OnCloudPlayClickEventLogListener
import com.lansalor.app.ui.library.carousel.item.cloud.video.unsure.SmartFeedbackData
import com.lansalor.app.utils.logging.ArloEventLogger
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator
import com.lansalor.logger.ArloLog
import com.lansalor.app.logger.common.ArloContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LibraryCloudVideoFocusedItemPresenter(
    private val deviceUtils: DeviceUtils,
    private val restoreDevicesInteractor: RestoreDevicesInteractor,
    item: BaseRecordingItem,
    eventLogger: ArloEventLogger
) : BaseLibraryCloudFocusedItemPresenter<Video, LibraryCloudVideoFocusedItemView>(
    item
) {
    companion object {
        private const val TIMEOUT_AUTO_PLAY_MILLIS = 500L
    }

    /**
     * A separate scope on Dispatchers.Default with its own Job, used only for the auto-play delay;
     * device restore uses presenterScope instead.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default + Job())
    /**
     * Built once at construction from the item and its device, so every bind attaches the same
     * listener instance.
     */
    private val playClickEventLogListener =
        OnCloudPlayClickEventLogListener(eventLogger, item, getDevice(item))
    /**
     * Keeps the pending auto-play so onViewInvisible can cancel it; it is null when nothing is
     * pending.
     */
    private var autoPlayDelayJob: Job? = null

    private val TAG = LibraryCloudVideoFocusedItemPresenter::class.java.name

    override fun bind(view: LibraryCloudVideoFocusedItemView) {
        super.bind(view)
        view.setOnPlayClickListener(playClickEventLogListener)

        refreshUnsureDetectionData()
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            showFeedRecordingInfo()
        }
    }

    override fun onFirstViewVisible() {
        super.onFirstViewVisible()

        startPlaying()
    }

    override fun onViewInvisible() {
        super.onViewInvisible()

        // If the view hides within the 500 ms delay, cancelling here means startPlayback is never
        // called for it.
        autoPlayDelayJob?.cancel()
        autoPlayDelayJob = null
    }

    private fun startPlaying() {
        autoPlayDelayJob = coroutineScope.launch {
            delay(TIMEOUT_AUTO_PLAY_MILLIS)
            // The view is read only after the delay, so a view that was detached in the meantime
            // gets no call.
            view?.startPlayback()
        }
    }

    private fun showFeedRecordingInfo() {
        getView()?.setRecordingInfo(item.utcCreatedDate, item.smartObject)

        // The live-view action is checked only after restoreDevicesInteractor succeeds, so the
        // deviceUtils lookup sees the restored devices; a failure is only logged.
        presenterScope.launch {
            runCatching { restoreDevicesInteractor() }
                .onSuccess {
                    if (shouldShowViewLiveCamera(item.deviceId)) {
                        getView()?.showViewLiveCamera { getView()?.onLiveViewSelected(item.deviceId) }
                    }
                }
                .onFailure { ArloLog.e(TAG, "Error while restoring the devices", it) }
        }
    }

    private fun shouldShowViewLiveCamera(deviceId: String): Boolean {
        val device = deviceUtils.getDeviceByDeviceId(deviceId)
        // True only when the device is found, has a non-null modelId and that modelId is not
        // "AAD1001"; an unknown device gives false.
        return device?.modelId != "AAD1001" && device?.modelId != null
    }

    private fun refreshUnsureDetectionData() {
        val data = createUnsureDetectionDataIfNeededOrNull()
        if (data != null) {
            // Tapping feedback runs requestSmartFeedback, then requestDonation only if the user
            // actually provided feedback.
            getView()?.setSmartFeedbackData(data) { requestSmartFeedback { requestDonation() } }
        } else {
            getView()?.clearSmartFeedbackData()
        }
    }

    private fun requestSmartFeedback(feedbackProvidedCallback: () -> Unit) {
        getView()?.requestSmartFeedback(item) { feedbackProvided ->
            refreshUnsureDetectionData()
            if (feedbackProvided) {
                feedbackProvidedCallback()
            }
        }
    }

    private fun requestDonation() {
        view?.requestDonation(item) {
            refreshActions()
            view?.startLoading()

            val context = ArloContext.withNewTransId()
            val dayRecordingItem = item as? DayRecordingItem ?: TODO("Donate not implemented")
            CloudDonateLibraryItemInteractor(
                context,
                dayRecordingItem,
                {
                    view?.stopLoading()
                    view?.showDonateSuccessfulMessage()
                    // Refreshes actions a second time after success, so they reflect the finished
                    // donation and not only the approval.
                    refreshActions()
                },
                { error -> view?.stopLoading(); error?.let { view?.displayError(it) } }
            ).invoke()
        }
    }

    private fun createUnsureDetectionDataIfNeededOrNull(): SmartFeedbackData? {
        // Both the required flag and a smart object must be present; otherwise the view's feedback
        // data is cleared.
        return if (item.isSmartFeedbackRequired && item.smartObject != null) {
            SmartFeedbackData(
                item.smartObject!!,
                item.presignedThumbnailUrl!!
            )
        } else {
            null
        }
    }

    override fun createContent(): Video {
        // Duration goes from seconds to milliseconds, so a 12 s recording gives 12000.
        return Video(
            item.presignedThumbnailUrl!!,
            item.presignedContentUrl ?: "",
            item.mediaDurationSecond * 1000L,
            item.aspectRatio,
            getResolutionIfShouldDisplayOrNull(item)
        )
    }

    private fun getResolutionIfShouldDisplayOrNull(item: BaseRecordingItem): StatusBitmapCreator.VIDEO_RESOLUTION? {
        // The resolution reaches the content only when the item asks for it to be shown; otherwise
        // it is null.
        return if (item.shouldDisplayResolution) {
            item.videoResolution
        } else {
            null
        }
    }
}
