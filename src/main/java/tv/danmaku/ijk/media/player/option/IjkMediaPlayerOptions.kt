/*
 * Immutable value holder grouping a playback mode, recording and local-streaming flags, and
 * optional certificate and key paths.
 */
package tv.danmaku.ijk.media.player.option

data class IjkMediaPlayerOptions(
    val playbackMode: PlaybackMode?,
    val isRecording: Boolean,
    val isLocalStreaming: Boolean,
    val isLocalTCP: Boolean,
    val certFilePath: String?,
    val keyFilePath: String?
) {
    /**
     * Because playbackMode is nullable, null is a separate state from NONE.
     */
    enum class PlaybackMode {
        LIVE, CVR, NONE
    }


}
