/*
 * Maps each audio content state of a focused local library item onto the state of the recording
 * download indicator. This lets the indicator be driven from the same state the audio view
 * receives.
 */
package com.lansalor.app.ui.library.carousel.item.local.audio

import com.lansalor.app.ui.library.carousel.item.local.RecordingDownloadIndicatorView
import com.lansalor.app.ui.library.carousel.item.local.audio.layout.LibraryLocalFocusedItemAudioView.AudioContentState
import com.lansalor.base.function.Adapter

class DownloadIndicatorAudioStateAdapter  : Adapter<AudioContentState, RecordingDownloadIndicatorView.State> {

    override fun convert(input: AudioContentState): RecordingDownloadIndicatorView.State {
        // The when has no else branch, so every AudioContentState subtype must be listed; adding a
        // new one stops this from compiling until it is mapped.
        return when (input) {
            AudioContentState.ReadyToDownload -> RecordingDownloadIndicatorView.State.Ready
            AudioContentState.ErrorDownloading -> RecordingDownloadIndicatorView.State.Error
            AudioContentState.RetryDownload -> RecordingDownloadIndicatorView.State.RetryDownload
            // PreProcessing and Ready both map to Finished, so the indicator looks the same for
            // the two.
            AudioContentState.PreProcessing -> RecordingDownloadIndicatorView.State.Finished
            is AudioContentState.Downloading -> RecordingDownloadIndicatorView.State.Downloading(input.progress)
            is AudioContentState.Ready -> RecordingDownloadIndicatorView.State.Finished
        }
    }
}
