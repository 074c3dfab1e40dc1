/*
 * Hosts the local audio layout inside the shared playback content layout and adds one rule: the
 * download-speed banner. Unless a layout is passed in, the audio layout is built from the
 * recording item with a generated id and handed to the base class. Each content state is first
 * passed to the base implementation, and then the banner is shown or hidden.
 */
package com.lansalor.app.ui.library.carousel.item.local.audio.layout

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.app.ui.library.carousel.item.local.audio.layout.LibraryLocalFocusedItemAudioView.AudioContentState
import com.lansalor.app.ui.library.carousel.item.local.audio.layout.LibraryLocalFocusedItemAudioView.Meta
import com.lansalor.app.ui.library.carousel.item.local.base.playback.layout.LibraryLocalPlaybackFocusedItemContentLayout
import com.lansalor.ui.extensions.view.withGeneratedId

class LibraryLocalAudioFocusedItemContentLayout @JvmOverloads constructor(
    context: Context,
    fragmentManager: FragmentManager?,
    baseRecordingItem: BaseRecordingItem?,
    audioLayout: LibraryLocalFocusedItemAudioLayout =
        LibraryLocalFocusedItemAudioLayout(context,
            baseRecordingItem).withGeneratedId(),
) : LibraryLocalPlaybackFocusedItemContentLayout<AudioContentState, Meta, LibraryLocalFocusedItemAudioLayout>(
    context, fragmentManager, audioLayout
),
    LibraryLocalAudioFocusedItemContentView {

    override fun setContentState(state: AudioContentState) {
        // The base handling runs first. This method only changes the banner afterwards.
        super.setContentState(state)
        when (state) {
            // Any state in which the download is offered, failed or in progress shows the banner.
            AudioContentState.ReadyToDownload,
            AudioContentState.ErrorDownloading,
            AudioContentState.RetryDownload,
            is AudioContentState.Downloading -> {
                downloadSpeedBanner.visibility = View.VISIBLE
            }
            // Once the download has finished, the banner is hidden, both while preprocessing and
            // when the audio is ready to play.
            AudioContentState.PreProcessing,
            is AudioContentState.Ready -> {
                downloadSpeedBanner.visibility = View.GONE
            }
        }
    }
}
