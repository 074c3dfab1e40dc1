/*
 * Defines the audio item's view contract and its data. A sealed set of states runs from offering
 * the download, through progress, errors and preprocessing, to Ready. Meta gives the track length
 * in milliseconds, and Content carries the URL to play.
 */
package com.lansalor.app.ui.library.carousel.item.local.audio.layout

import com.lansalor.app.ui.library.carousel.item.local.audio.layout.LibraryLocalFocusedItemAudioView.AudioContentState
import com.lansalor.app.ui.library.carousel.item.local.audio.layout.LibraryLocalFocusedItemAudioView.Meta
import com.lansalor.app.ui.library.carousel.item.local.base.playback.ContentMeta
import com.lansalor.app.ui.library.carousel.item.local.base.playback.ContentState
import com.lansalor.app.ui.library.carousel.item.local.base.playback.LibraryLocalFocusedItemPlaybackView

interface LibraryLocalFocusedItemAudioView : LibraryLocalFocusedItemPlaybackView<AudioContentState, Meta> {
    sealed class AudioContentState : ContentState {
        object ReadyToDownload : AudioContentState()
        object PreProcessing : AudioContentState()
        class Downloading(val progress: Float) : AudioContentState()
        object ErrorDownloading : AudioContentState()
        object RetryDownload : AudioContentState()
        /**
         * The only state that carries content; the layout builds its player from this URL.
         */
        class Ready(val content: Content) : AudioContentState()
    }

    data class Meta(val contentLengthMillis: Long) : ContentMeta

    data class Content(val contentUrl: String)
}
