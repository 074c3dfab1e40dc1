/*
 * Drives the focused view of a local audio recording. The shared playback presenter base reports
 * download progress as ContentState, and this class turns each state into the audio view's own
 * AudioContentState. When the state reaches Ready, it gives the view a content URL from
 * CacheDownloadManager, refreshes the actions and schedules automatic playback after a short delay
 * in presenterScope. view is nullable, so updates made while no view is attached are skipped.
 */
package com.lansalor.app.ui.library.carousel.item.local.audio

import com.lansalor.app.recordings.RatlsDayRecordingItem
import com.lansalor.app.ui.library.carousel.item.base.Audio
import com.lansalor.app.ui.library.carousel.item.local.audio.layout.LibraryLocalFocusedItemAudioView
import com.lansalor.app.ui.library.carousel.item.local.base.playback.LibraryLocalPlaybackFocusedItemPresenter
import com.lansalor.app.utils.cache.CacheDownloadManager
import com.lansalor.app.utils.cache.CacheDownloadManagerFactory

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LibraryLocalAudioFocusedItemPresenter(
    item: RatlsDayRecordingItem,
    cacheDownloadManagerFactory: CacheDownloadManagerFactory
) : LibraryLocalPlaybackFocusedItemPresenter<
        Audio,
        LibraryLocalFocusedItemAudioView.AudioContentState,
        LibraryLocalFocusedItemAudioView.Meta,
        LibraryLocalAudioFocusedItemView>(
    item = item,
    cacheDownloadManagerFactory = cacheDownloadManagerFactory
)
{

    private companion object {
        /**
         * Delay before playback is started automatically.
         */
        @Deprecated("")
        const val DELAY_AUTO_PLAY_MILLIS = 500L
    }

    /**
     * Seconds on the item become milliseconds for the meta: a 42 s recording gives a content
     * length of 42000 ms.
     */
    override fun createMeta(item: RatlsDayRecordingItem): LibraryLocalFocusedItemAudioView.Meta {
        return LibraryLocalFocusedItemAudioView.Meta(
            contentLengthMillis = item.mediaDurationSecond * 1000L
        )
    }

    /**
     * Each state except Ready maps onto the audio state of the same name; Ready goes through
     * setContent, which builds the content itself.
     */
    override fun setState(state: ContentState) {
        when (state) {
            ContentState.ReadyToDownload ->
                view?.setContentState(LibraryLocalFocusedItemAudioView.AudioContentState.ReadyToDownload)
            ContentState.ErrorDownloading ->
                view?.setContentState(LibraryLocalFocusedItemAudioView.AudioContentState.ErrorDownloading)
            ContentState.RetryDownload ->
                view?.setContentState(LibraryLocalFocusedItemAudioView.AudioContentState.RetryDownload)
            ContentState.PreProcessing ->
                view?.setContentState(LibraryLocalFocusedItemAudioView.AudioContentState.PreProcessing)
            is ContentState.Downloading ->
                view?.setContentState(LibraryLocalFocusedItemAudioView.AudioContentState.Downloading(state.progress))
            is ContentState.Ready -> {
                setContent()
            }
        }
    }

    /**
     * Order matters: the view receives its content URL first, actions are refreshed against it,
     * and playback is scheduled last.
     */
    private fun setContent() {
        view?.setContentState(
            LibraryLocalFocusedItemAudioView.AudioContentState.Ready(content = createContent(item))
        )
        refreshActions()
        startPlaying()
    }

    private fun startPlaying() {
        presenterScope.launch {
            // Playback starts 500 ms after the content is set; if presenterScope is cancelled
            // during the wait, startPlayback is never called.
            delay(DELAY_AUTO_PLAY_MILLIS)
            view?.startPlayback()
        }
    }

    /**
     * The URL is derived from the item by CacheDownloadManager and passed to the view unchanged.
     */
    private fun createContent(item: RatlsDayRecordingItem): LibraryLocalFocusedItemAudioView.Content {
        return LibraryLocalFocusedItemAudioView.Content(
            contentUrl = CacheDownloadManager.getContentFileUrl(item)
        )
    }
}
