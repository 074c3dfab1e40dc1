/*
 * A closed set of download states, where only Downloading carries a progress value.
 */
package com.lansalor.app.activity

sealed class DownloadState {
    class Downloading(val progress: Float) : DownloadState()
    object Done : DownloadState()
    object Error : DownloadState()
    object Started : DownloadState()
}
