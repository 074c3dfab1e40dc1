/*
 * Drives the focused carousel item for a locally recorded video on top of the generic local
 * playback presenter. Download states reported by the base class are translated into the video
 * view's content states. When the state becomes Ready, the presenter builds thumbnail and video
 * URLs from the cache, shows them, refreshes the actions and starts playback after a short pause.
 * Downloading is extended so that a thumbnail file is obtained before the caller's completion
 * callback runs. Content counts as downloaded only when that thumbnail exists as well.
 */
package com.lansalor.app.ui.library.carousel.item.local.video

import com.lansalor.app.recordings.RatlsDayRecordingItem
import com.lansalor.app.ui.library.carousel.item.base.Video
import com.lansalor.app.ui.library.carousel.item.local.base.playback.LibraryLocalPlaybackFocusedItemPresenter
import com.lansalor.app.ui.library.carousel.item.local.video.layout.LibraryLocalFocusedItemVideoView.Content
import com.lansalor.app.ui.library.carousel.item.local.video.layout.LibraryLocalFocusedItemVideoView.Meta
import com.lansalor.app.ui.library.carousel.item.local.video.layout.LibraryLocalFocusedItemVideoView.VideoContentState
import com.lansalor.app.utils.cache.CacheDownloadManager
import com.lansalor.app.utils.cache.CacheDownloadManagerFactory
import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator
import com.bumptech.glide.RequestManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LibraryLocalVideoFocusedItemPresenter(
    item: RatlsDayRecordingItem,
    cacheDownloadManagerFactory: CacheDownloadManagerFactory,
    private val requestManager: RequestManager
) :
    LibraryLocalPlaybackFocusedItemPresenter<Video, VideoContentState, Meta, LibraryLocalVideoFocusedItemView>(
        item,
        cacheDownloadManagerFactory
    ) {

    private companion object {
        /**
         * Half-second pause between showing ready content and asking the view to start playback.
         */
        const val DELAY_AUTO_PLAY_MILLIS = 500L
    }

    /**
     * The item stores its duration in seconds, while Meta receives milliseconds: for example, 12 s
     * becomes 12000 ms.
     */
    override fun createMeta(item: RatlsDayRecordingItem): Meta {
        return Meta(
            item.mediaDurationSecond * 1000L,
            item.aspectRatio,
            getResolutionIfShouldDisplayOrNull(item)
        )
    }

    /**
     * Resolution is passed on only when the item says it should be shown; otherwise the view gets
     * null.
     */
    private fun getResolutionIfShouldDisplayOrNull(item: RatlsDayRecordingItem): StatusBitmapCreator.VIDEO_RESOLUTION? =
        if (item.shouldDisplayResolution()) {
            item.videoResolution
        } else {
            null
        }

    /**
     * Each non-Ready state maps one-to-one onto a VideoContentState, and Downloading carries its
     * progress across. Ready goes through setContent instead, so the view also gets content,
     * actions and playback.
     */
    override fun setState(state: LibraryLocalPlaybackFocusedItemPresenter.ContentState) {
        when (state) {
            LibraryLocalPlaybackFocusedItemPresenter.ContentState.ReadyToDownload -> {
                view?.setContentState(VideoContentState.ReadyToDownload)
            }
            LibraryLocalPlaybackFocusedItemPresenter.ContentState.ErrorDownloading -> {
                view?.setContentState(VideoContentState.ErrorDownloading)
            }
            LibraryLocalPlaybackFocusedItemPresenter.ContentState.RetryDownload -> {
                view?.setContentState(VideoContentState.RetryDownload)
            }
            LibraryLocalPlaybackFocusedItemPresenter.ContentState.PreProcessing -> {
                view?.setContentState(VideoContentState.PreProcessing)
            }
            is LibraryLocalPlaybackFocusedItemPresenter.ContentState.Downloading -> {
                view?.setContentState(VideoContentState.Downloading(state.progress))
            }
            LibraryLocalPlaybackFocusedItemPresenter.ContentState.Ready -> {
                setContent()
            }
        }
    }

    /**
     * The view receives the Ready content before actions are refreshed and playback is scheduled,
     * so playback is requested only after content is set.
     */
    private fun setContent() {
        val content = createContent(item)
        view?.setContentState(VideoContentState.Ready(content))
        refreshActions()
        startPlaying()
    }

    private fun startPlaying() {
        // The view is read again after the delay, so playback is skipped if the view is gone by
        // then. It is also skipped if presenterScope is cancelled within the 500 ms.
        presenterScope.launch {
            delay(DELAY_AUTO_PLAY_MILLIS)
            view?.startPlayback()
        }
    }

    private fun createContent(item: RatlsDayRecordingItem) =
        Content(
            CacheDownloadManager.getThumbnailFileUrl(item),
            CacheDownloadManager.getContentFileUrl(item)
        )

    /**
     * A cached thumbnail triggers the callback at once. Otherwise a fresh manager from the factory
     * produces and saves the thumbnail using the Glide RequestManager, then calls back from its
     * completion lambda.
     */
    private suspend fun downloadThumbnailFile(callback: () -> Unit) {
        if (CacheDownloadManager.isThumbnailFileExists(item)) {
            callback.invoke()
        } else {
            val cacheDownloadManager = cacheDownloadManagerFactory.create()
            cacheDownloadManager.getAndSaveThumbnailFileFromVideoFile(
                requestManager,
                item
            ) { callback.invoke() }
        }
    }

    override fun downloadContent(
        timeoutHandler: LibraryLocalPlaybackFocusedItemPresenter.DownloadTimeoutHandler?,
        callback: () -> Unit
    ) {
        // Once the video is downloaded, its thumbnail is extracted before the callback fires.
        super.downloadContent(timeoutHandler) {
            // The base class's completion callback is not a suspend function, so a coroutine is
            // launched to run the suspending thumbnail step.
            presenterScope.launch {
                downloadThumbnailFile(callback)
            }
        }
    }

    override fun isContentDownloaded(): Boolean {
        // Both conditions must hold, so a video whose thumbnail file is missing still counts as
        // not downloaded.
        return super.isContentDownloaded() && CacheDownloadManager.isThumbnailFileExists(item)
    }
}
