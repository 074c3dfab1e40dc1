/*
 * Drives the carousel presenter for a locally cached recording. It downloads the content file on
 * first visibility, merges its audio tracks when needed and reports each step as a ContentState
 * through the abstract setState. bind sets ReadyToDownload and the meta. onViewVisible then calls
 * onDownloadClick once. That call runs downloadContent, then mergeAudioTracks, and ends in Ready.
 * Share and Save actions are enabled only when the device permissions allow them and the file is
 * already in the cache. Subclasses supply setState and createMeta, and may extend downloadContent
 * and isContentDownloaded.
 */
package com.lansalor.app.ui.library.carousel.item.local.base.playback

import com.lansalor.app.data.library.item.action.local.LocalGetSharePathInteractor
import com.lansalor.app.data.library.item.action.local.LocalSaveInteractor
import com.lansalor.app.feature.ratls.domain.IsCameraHasArloSmartPlanInteractor
import com.lansalor.app.feature.ratls.upsell.domain.GetRatlsDownloadCountInteractor
import com.lansalor.app.feature.ratls.upsell.domain.RatlsIncrementDownloadCountInteractor
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.recordings.RatlsDayRecordingItem
import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemPresenter
import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemView.Action
import com.lansalor.app.ui.library.carousel.item.base.Content
import com.lansalor.app.ui.library.carousel.item.local.LibraryLocalFocusedItemView
import com.lansalor.app.ui.library.carousel.item.local.shouldUpsellSmartUponRatlsDownload
import com.lansalor.app.utils.cache.CacheDownloadManager
import com.lansalor.app.utils.cache.CacheDownloadManagerFactory
import com.lansalor.app.videoeditor.AudioMergerController
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.ArloSmartPermissions
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The view type is tied to the same state and meta types S and M that the subclass works with.
 */
abstract class LibraryLocalPlaybackFocusedItemPresenter<C : Content, S : com.lansalor.app.ui.library.carousel.item.local.base.playback.ContentState, M : ContentMeta, V : LibraryLocalPlaybackFocusedItemView<S, M>>(
    item: RatlsDayRecordingItem,
    protected val cacheDownloadManagerFactory: CacheDownloadManagerFactory
) : LibraryFocusedItemPresenter<C, RatlsDayRecordingItem, V>(item),
    LibraryLocalFocusedItemPlaybackView.OnDownloadClickListener {

    /**
     * Looks the device up again on every access, so the permission checks reflect the current
     * device entry.
     */
    private val permissions: ArloSmartPermissions
        get() = getDevice(item).permissions

    /**
     * Only onViewVisible sets this flag. A download started by a direct onDownloadClick does not
     * set it.
     */
    private var isDownloadStarted = false
    /**
     * Fires after 15 × 1000 = 15000 ms of downloading. The smart plan is checked when it fires,
     * not when the handler is built.
     */
    private val timeoutHandlerSmartUpsell = DownloadTimeoutHandler(
        TIMEOUT_DOWNLOAD_SHOW_SMART_UPSELL_SECONDS * 1000L
    ) {
        if (!IsCameraHasArloSmartPlanInteractor(item)()) {
            view?.showArloSmartUpsell()
        }
    }

    override fun bind(view: V) {
        super.bind(view)
        view.setOnDownloadClickListener(this)
        // Each bind resets the visible state to ReadyToDownload, whatever was downloaded before.
        setState(ContentState.ReadyToDownload)
        view.setContentMeta(createMeta(item))
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            view.showViewLiveCamera {
                view.showLiveCamera(item.deviceId)
            }
            view.setRecordingTS(item.utcCreatedDate)
            view.setRecordingSmartObjectVisibility(isVisible = false)
        }
    }

    override fun onViewVisible() {
        super.onViewVisible()
        // Keeps repeated visibility events from starting the download and bumping the download
        // count again.
        if (!isDownloadStarted) {
            onDownloadClick()
            isDownloadStarted = true
        }
    }

    /**
     * The enabled flags are computed when the list is built, so they reflect the cache and
     * permissions at that moment.
     */
    override fun createActions(): List<Action> =
        mutableListOf(
            createShareAction(),
            createSaveAction()
        )

    override fun getDevice(item: RatlsDayRecordingItem): ArloSmartDevice =
        DeviceUtils.getInstance().getDeviceByDeviceId(item.deviceId, ArloSmartDevice::class.java)

    protected open fun downloadContent(
        timeoutHandler: DownloadTimeoutHandler? = null,
        callback: () -> Unit
    ) {
        downloadContentFile(timeoutHandler) { callback() }
    }

    private fun downloadContentFile(
        timeoutHandler: DownloadTimeoutHandler?,
        callback: () -> Unit
    ) {
        // When the file is already cached, the callback runs at once. No Downloading state is set
        // and no timeout is scheduled.
        if (CacheDownloadManager.isContentFileExists(item)) {
            callback()
            return
        }

        setState(ContentState.Downloading(0F))
        view?.requestStoragePermission {
            // The timeout runs on presenterScope and is cancelled on both success and error, so
            // the upsell only appears for a download still running.
            val timeoutJob = timeoutHandler?.let {
                presenterScope.launch { scheduleTimeoutHandler(it) }
            }

            presenterScope.launch {
                // A fresh manager is created for each download.
                cacheDownloadManagerFactory.create().downloadContentFileToCache(
                    dayRecordingItem = item,
                    successCallback = { _ ->
                        timeoutJob?.cancel()
                        setState(ContentState.Downloading(1F))
                        callback()
                    },
                    errorCallback = {
                        timeoutJob?.cancel()
                        setState(ContentState.ErrorDownloading)
                        presenterScope.launch {
                            // After an error the view shows ErrorDownloading for 1000 ms, then
                            // switches to RetryDownload.
                            delay(DELAY_BEFORE_RETRY_DOWNLOADING_MS)
                            setState(ContentState.RetryDownload)
                        }
                    },
                    progressCallback = { progress ->
                        setState(ContentState.Downloading(progress))
                    }
                )
            }
        }
    }

    protected abstract fun setState(state: ContentState)

    protected abstract fun createMeta(item: RatlsDayRecordingItem): M

    /**
     * Open so that subclasses can require more than the content file before counting the content
     * as downloaded.
     */
    protected open fun isContentDownloaded(): Boolean =
        isContentFileDownloaded()

    private fun isContentFileDownloaded(): Boolean =
        CacheDownloadManager.isContentFileExists(item)

    //region Share
    private fun createShareAction(): Action.Share {
        val isEnabled = isShareOptionEnabled()
        return Action.Share(isEnabled) {
            // When no share path is available, the action does nothing.
            val sharePath = LocalGetSharePathInteractor(item)()
            if (sharePath != null) {
                view?.shareMedia(LibraryLocalFocusedItemView.ShareData(sharePath))
            }
        }
    }

    /**
     * Both the share permission and a cached file are required.
     */
    private fun isShareOptionEnabled(): Boolean =
        permissions.canLibShare() && isContentFileDownloaded()
    //endregion

    //region Save
    private fun createSaveAction(): Action.Save {
        // The save runs through LocalSaveInteractor with a new cache manager. Its result reaches
        // the view through onSaveSuccess or onSaveError.
        val isEnabled = isSaveOptionEnabled()
        return Action.Save(isEnabled) {
            view?.requestStoragePermission {
                presenterScope.launch {
                    LocalSaveInteractor(
                        cacheManager = cacheDownloadManagerFactory.create(),
                        item = item,
                        callback = {
                            view?.onSaveSuccess(it)
                        },
                        errorCallback = {
                            view?.onSaveError(it)
                        }
                    )()
                }
            }
        }
    }

    private fun isSaveOptionEnabled(): Boolean =
        permissions.canLibDownload() && isContentFileDownloaded()
    //endregion Save

    override fun onDownloadClick() {
        // For a camera without a plan, every call increments the download count, even when the
        // file is already cached. The upsell may show here and again from the timeout handler.
        if (!IsCameraHasArloSmartPlanInteractor(item)()) {
            RatlsIncrementDownloadCountInteractor()()
            val ratlsDownloadCount = GetRatlsDownloadCountInteractor()()
            if (shouldUpsellSmartUponRatlsDownload(ratlsDownloadCount)) {
                view?.showArloSmartUpsell()
            }
        }

        // Subclasses can widen this check through isContentDownloaded. downloadContentFile still
        // skips the network when the file alone exists.
        if (!isContentDownloaded()) {
            downloadContent(timeoutHandlerSmartUpsell) {
                mergeAudioTracks {
                    setState(ContentState.Ready)
                }
            }
        } else {
            setState(ContentState.Ready)
        }
    }

    /**
     * When the job is cancelled during the delay, the callback never runs.
     */
    internal suspend fun scheduleTimeoutHandler(handler: DownloadTimeoutHandler) {
        delay(handler.timeoutMillis)
        handler.callback()
    }

    /**
     * Pairs a delay with the action that runs once the delay passes.
     */
    data class DownloadTimeoutHandler(
        val timeoutMillis: Long,
        val callback: () -> Unit
    )

    @Suppress("MagicNumber")
    companion object {
        private const val DELAY_BEFORE_RETRY_DOWNLOADING_MS = 1000L
        private const val TIMEOUT_DOWNLOAD_SHOW_SMART_UPSELL_SECONDS = 15
    }

    /**
     * The callback runs after the merge completes. When no merge is needed, it runs at once.
     */
    private fun mergeAudioTracks(callback: () -> Unit) {
        if (isAudioTrackMergingNeeded()) {
            setState(ContentState.PreProcessing)
            // The merge reads the cached content file, so it must run only after the download has
            // succeeded.
            AudioMergerController {
                callback()
            }.mergeAudioTracks(CacheDownloadManager.getContentFileUrl(item), item)
        } else {
            callback()
        }
    }

    /**
     * Two or more tracks need a merge, for example 2. With one or zero tracks the merge is
     * skipped.
     */
    private fun isAudioTrackMergingNeeded(): Boolean = item.audioTracksNumber > 1

    /**
     * A normal run goes ReadyToDownload, Downloading(0..1), optionally PreProcessing, then Ready.
     * A failed download goes ErrorDownloading, then RetryDownload.
     */
    sealed class ContentState {
        /**
         * progress runs from 0F at the start to 1F when the download succeeds.
         */
        class Downloading(val progress: Float) : ContentState()

        object ReadyToDownload : ContentState()
        object ErrorDownloading : ContentState()
        object RetryDownload : ContentState()
        object PreProcessing : ContentState()
        object Ready : ContentState()
    }
}
