/*
 * Presents one recording kept on a base station in the library carousel. It opens a device client
 * for that station, copies the video and then its thumbnail into a local cache, and sends the view
 * a progress, error or ready state. Binding sets the meta and shows the content at once when both
 * files are already cached. The first visible moment starts the download through onDownloadClick,
 * where the chain runs content file, thumbnail, then setContent, which also rebuilds the share and
 * save actions. A delayed coroutine job may show the upsell while a long download is still
 * running.
 */
package com.lansalor.app.ui.library.carousel.item.local

import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator
import com.lansalor.devices.camera.ArloSmartPermissions
import com.lansalor.devices.camera.BaseStation
import com.lansalor.app.data.library.item.action.local.LocalGetSharePathInteractor
import com.lansalor.app.data.library.item.action.local.LocalSaveInteractor
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.app.feature.ratls.domain.IsCameraHasArloSmartPlanInteractor
import com.lansalor.app.feature.ratls.upsell.domain.GetRatlsDownloadCountInteractor
import com.lansalor.app.feature.ratls.upsell.domain.RatlsIncrementDownloadCountInteractor
import com.lansalor.app.recordings.RatlsDayRecordingItem
import com.lansalor.app.storage.remote.client.DefaultRatlsDeviceClientFactory
import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemPresenter
import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemView
import com.lansalor.app.ui.library.carousel.item.base.Video
import com.lansalor.app.ui.library.carousel.item.local.layout.LibraryLocalFocusedItemVideoView
import com.lansalor.app.utils.cache.CacheDownloadManager
import com.lansalor.ratls.connection.client.RatlsDeviceClient
import com.bumptech.glide.RequestManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LibraryLocalFocusedItemPresenter(
    basestation: BaseStation,
    item: RatlsDayRecordingItem,
    private val requestManager: RequestManager,
) : LibraryFocusedItemPresenter<Video, RatlsDayRecordingItem, LibraryLocalFocusedItemView>(item), LibraryLocalFocusedItemView.OnDownloadClickListener {

    /**
     * Pairs a delay in milliseconds with the action to run once it passes; scheduleTimeoutHandler
     * consumes both.
     */
    private data class DownloadTimeoutHandler(val timeoutMillis: Long, val callback: () -> Unit)

    /**
     * Built once per presenter; the cache manager below and the save action both reuse it through
     * cacheDownloadManager.
     */
    private val ratlsClient: RatlsDeviceClient = DefaultRatlsDeviceClientFactory(basestation).create()
    private val cacheDownloadManager = CacheDownloadManager(ratlsClient)
    /**
     * Timeout jobs are launched here, and each one is cancelled separately by the download's
     * success or error callback.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO + Job())


    // Shows the Arlo Smart upsell when a download runs longer than the timeout
    private val timeoutHandlerSmartUpsell =
        DownloadTimeoutHandler(TIMEOUT_DOWNLOAD_SHOW_SMART_UPSELL_SECONDS * 1000L) {
            /**
             * The plan check happens when the timer fires, not when it is armed.
             */
            if (!IsCameraHasArloSmartPlanInteractor(item).execute()) {
                view?.showArloSmartUpsell()
            }
        }

    companion object {
        /**
         * Converted at construction: 15 * 1000L gives a 15000 ms delay.
         */
        private const val TIMEOUT_DOWNLOAD_SHOW_SMART_UPSELL_SECONDS = 15
    }

    override fun bind(view: LibraryLocalFocusedItemView) {
        super.bind(view)
        view.setOnDownloadClickListener(this)

        // A half-cached item, such as a video without its thumbnail, stays in ReadyToDownload
        // until the download chain completes.
        view.setContentState(LibraryLocalFocusedItemVideoView.ContentState.ReadyToDownload)
        view.setContentMeta(createMeta(item))
        if (isContentDownloaded()) {
            setContent()
        }
    }

    override fun onFirstViewVisible() {
        super.onFirstViewVisible()
        // Auto-starting also goes through the download counter and upsell check in
        // onDownloadClick.
        onDownloadClick()
    }

    override fun createActions(): List<LibraryFocusedItemView.Action> {
        val actions = mutableListOf<LibraryFocusedItemView.Action>()

        actions += createShareAction()
        actions += createSaveAction()

        return actions
    }

    override fun getDevice(item: RatlsDayRecordingItem): ArloSmartDevice {
        // The returned device's permissions decide whether share and save are enabled.
        return DeviceUtils.getInstance().getDeviceByDeviceId(item.deviceId, ArloSmartDevice::class.java)
    }

    private fun getPermissions(): ArloSmartPermissions {
        return getDevice(item).permissions
    }

    /**
     * The callback runs only after both steps call back; a failed content download never calls
     * back, so the thumbnail step is skipped.
     */
    private fun downloadContent(timeoutHandler: DownloadTimeoutHandler? = null, callback: () -> Unit) {
        downloadContentFile(timeoutHandler) {
            downloadThumbnailFile {
                callback()
            }
        }
    }

    private fun downloadContentFile(timeoutHandler: DownloadTimeoutHandler?, callback: () -> Unit) {
        // A cached video skips the permission request, the progress states and the timer entirely.
        if (CacheDownloadManager.isContentFileExists(item)) {
            callback()
        } else {
            view?.setContentState(LibraryLocalFocusedItemVideoView.ContentState.Downloading(0f))


            // Everything below runs only inside the callback the view invokes for storage
            // permission.
            view?.requestStoragePermission {
                var job: Job? = null
                if (timeoutHandler != null) {
                    // The timer is armed only when a handler is passed, and only for a real
                    // download.
                    job = coroutineScope.launch {
                        scheduleTimeoutHandler(timeoutHandler)
                    }
                }
                cacheDownloadManager.downloadContentFileToCache(item,
                    {
                        // Cancelling before the delay ends means the upsell callback never runs;
                        // progress is pinned to 1f before the chain continues.
                        job?.cancel()
                        view?.setContentState(LibraryLocalFocusedItemVideoView.ContentState.Downloading(1f))
                        callback()
                    },
                    {
                        // The chain's callback is not called here, so the state stays
                        // ErrorDownloading and setContent never runs.
                        job?.cancel()
                        view?.setContentState(LibraryLocalFocusedItemVideoView.ContentState.ErrorDownloading)
                    },
                    {
                        // Passes the reported progress fraction straight through, for example 0.5f
                        // for halfway.
                        view?.setContentState(LibraryLocalFocusedItemVideoView.ContentState.Downloading(it))
                    }
                )
            }
        }
    }

    internal fun downloadThumbnailFile(callback: () -> Unit) {
        // The thumbnail is produced only when it is missing; the callback runs in both branches.
        if (!CacheDownloadManager.isThumbnailFileExists(item)) {
            cacheDownloadManager.getAndSaveThumbnailFileFromVideoFile(
                requestManager,
                item
            ) {
                callback()
            }
        } else {
            callback()
        }
    }

    private fun createMeta(item: RatlsDayRecordingItem): LibraryLocalFocusedItemVideoView.ContentMeta {
        // Seconds to milliseconds, for example 30 s becomes 30000.
        val duration = item.mediaDurationSecond * 1000L
        val aspectRatio = item.aspectRatio
        val resolution = getResolutionIfShouldDisplayOrNull(item)

        return LibraryLocalFocusedItemVideoView.ContentMeta(duration, aspectRatio, resolution)
    }

    private fun setContent() {
        val content = createContent(item)
        view?.setContentState(LibraryLocalFocusedItemVideoView.ContentState.Ready(content))
        // The actions are rebuilt because their enabled flags depend on the video file now being
        // cached.
        refreshActions()
    }

    private fun createContent(item: RatlsDayRecordingItem): LibraryLocalFocusedItemVideoView.Content {
        val thumbnailUrl = CacheDownloadManager.getThumbnailFileUrl(item)
        val videoUrl = CacheDownloadManager.getContentFileUrl(item)
        return LibraryLocalFocusedItemVideoView.Content(thumbnailUrl, videoUrl)
    }


    private fun getResolutionIfShouldDisplayOrNull(item: RatlsDayRecordingItem): StatusBitmapCreator.VIDEO_RESOLUTION? {

        // A null resolution means the meta carries none to display.
        return if (item.shouldDisplayResolution()) {
            item.videoResolution
        } else null
    }

    private fun isContentDownloaded(): Boolean {
        // Both files must exist; otherwise bind leaves the ReadyToDownload state in place.
        return isContentFileDownloaded() && isThumbnailFileDownloaded()
    }

    private fun isThumbnailFileDownloaded(): Boolean {
        return CacheDownloadManager.isThumbnailFileExists(item)
    }


    private fun isContentFileDownloaded(): Boolean {
        return CacheDownloadManager.isContentFileExists(item)
    }

    private fun createShareAction(): LibraryFocusedItemView.Action.Share {
        return LibraryFocusedItemView.Action.Share(isShareOptionEnabled()) {
            val path = LocalGetSharePathInteractor(item).execute()
            // A null path means the share tap does nothing.
            if (path != null) {
                val data = LibraryLocalFocusedItemView.ShareData(path)
                view?.shareMedia(data)
            }
        }
    }

    private fun isShareOptionEnabled(): Boolean {
        // Requires both the device's share permission and a cached video file.
        return getPermissions().canLibShare() && isContentFileDownloaded()
    }

    private fun createSaveAction(): LibraryFocusedItemView.Action.Save {
        return LibraryFocusedItemView.Action.Save(isSaveOptionEnabled()) {
            // Saving also waits for storage permission, then reports either the saved path or the
            // error to the view.
            view?.requestStoragePermission {
                LocalSaveInteractor(
                    cacheDownloadManager,
                    item,
                    { path -> view?.onSaveSuccess(path) },
                    { e -> view?.onSaveError(e) }).execute()
            }
        }
    }

    private fun isSaveOptionEnabled(): Boolean {
        return getPermissions().canLibDownload() && isContentFileDownloaded()
    }

    override fun onDownloadClick() {
        // For cameras without a plan, the counter is incremented before it is read, so the count
        // already includes this click. The timeout handler may show the upsell again later during
        // the same download.
        if (!IsCameraHasArloSmartPlanInteractor(item).execute()) {
            RatlsIncrementDownloadCountInteractor().execute()
            if (shouldUpsellSmartUponRatlsDownload(GetRatlsDownloadCountInteractor().execute())) {
                view?.showArloSmartUpsell()
            }
        }
        // Passing the upsell handler arms the timer only when the video is not already cached.
        downloadContent(timeoutHandlerSmartUpsell) {
            this.setContent()
        }
    }
    /**
     * Runs on the IO scope, but the callback (and the upsell it shows) fires on the main thread.
     * A job cancelled before the delay ends never runs the callback.
     */
    private suspend fun scheduleTimeoutHandler(timeoutHandler: DownloadTimeoutHandler) {
        delay(timeoutHandler.timeoutMillis)
        withContext(Dispatchers.Main) {
            timeoutHandler.callback()
        }
    }
}
