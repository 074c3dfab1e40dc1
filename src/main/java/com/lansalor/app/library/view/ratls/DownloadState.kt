/*
 * Closed set of download states; only Downloading carries a progress value.
 */
package com.lansalor.app.library.view.ratls

sealed class DownloadState {
    object Started : DownloadState()
    class Downloading(val progress: Float) : DownloadState()
    object Done : DownloadState()
    object Error : DownloadState()
}
