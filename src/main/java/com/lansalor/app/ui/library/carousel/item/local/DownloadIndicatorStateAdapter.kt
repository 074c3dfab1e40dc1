/*
 * Converts the focused video's content state into the matching download indicator state, so the
 * indicator can follow the same state the video view gets.
 */
package com.lansalor.app.ui.library.carousel.item.local

import com.lansalor.app.ui.library.carousel.item.local.layout.LibraryLocalFocusedItemVideoView
import com.lansalor.base.function.Adapter

class DownloadIndicatorStateAdapter :
    Adapter<LibraryLocalFocusedItemVideoView.ContentState, RecordingDownloadIndicatorView.State> {

    override fun convert(input: LibraryLocalFocusedItemVideoView.ContentState): RecordingDownloadIndicatorView.State {
        // The when has no else branch, so every ContentState case must be covered. Download
        // progress passes through unchanged. The two "Ready" names mean different things: content
        // ReadyToDownload becomes indicator Ready, and content Ready becomes Finished.
        return when (input) {
            is LibraryLocalFocusedItemVideoView.ContentState.Downloading ->
                RecordingDownloadIndicatorView.State.Downloading(input.progress)
            LibraryLocalFocusedItemVideoView.ContentState.ErrorDownloading ->
                RecordingDownloadIndicatorView.State.Error
            LibraryLocalFocusedItemVideoView.ContentState.ReadyToDownload ->
                RecordingDownloadIndicatorView.State.Ready
            is LibraryLocalFocusedItemVideoView.ContentState.Ready ->
                RecordingDownloadIndicatorView.State.Finished
        }
    }
}
