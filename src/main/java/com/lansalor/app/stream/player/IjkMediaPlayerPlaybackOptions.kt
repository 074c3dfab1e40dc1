@file:JvmName("IjkMediaPlayerPlaybackOptions")

package com.lansalor.app.stream.player

import com.lansalor.app.utils.AppSingleton
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import tv.danmaku.ijk.media.player.option.IjkMediaPlayerOptions

/**
 * Only live non-recording playback and recordings get tuned options; any other mode gets just the
 * DNS cache clear.
 */
fun IjkMediaPlayer.setPlaybackOptions(options: IjkMediaPlayerOptions) {
    this.setOption(
        IjkMediaPlayer.OPT_CATEGORY_FORMAT,
        "dns_cache_clear",
        1
    ) // clear the DNS cache

    if (options.playbackMode == IjkMediaPlayerOptions.PlaybackMode.LIVE &&
        !options.isRecording
    ) {
        this.setOption(
            IjkMediaPlayer.OPT_CATEGORY_FORMAT,
            "user_agent",
            "ijkplayer-android-4.5.1_28540"
        )

        this.setOption(
            IjkMediaPlayer.OPT_CATEGORY_PLAYER,
            "framedrop",
            1
        ) // allow dropping frames which are not consumed by the player

        // A local stream uses UDP unless isLocalTCP is set, and cloud streams always use TCP. For
        // example, local with isLocalTCP true gives "tcp".
        val rtspTransport = if (options.isLocalStreaming && !options.isLocalTCP){ "udp" }else{ "tcp" }
        this.setOption(
            IjkMediaPlayer.OPT_CATEGORY_FORMAT,
            "rtsp_transport",
            rtspTransport
        ) // set rtsp decode over udp if the stream is local and not over TCP, otherwise use tcp

        this.setOption(
            IjkMediaPlayer.OPT_CATEGORY_PLAYER,
            "packet-buffering",
            0L
        ) // disable packet buffering

        this.setOption(
            IjkMediaPlayer.OPT_CATEGORY_PLAYER,
            "buffer_size",
            256 * 1024L
        ) // buffer size 256 KB

        // 256 * 1024 * 2 = 524288 bytes.
        this.setOption(
            IjkMediaPlayer.OPT_CATEGORY_PLAYER,
            "max-buffer-size",
            256 * 1024L * 2L
        ) // max buffer size 512 KB

        this.setOption(
            IjkMediaPlayer.OPT_CATEGORY_PLAYER,
            "min-frames",
            5L
        ) // enough frame for synchronization

        this.setOption(
            IjkMediaPlayer.OPT_CATEGORY_PLAYER,
            "sync",
            0L
        )

        if (options.isLocalStreaming) {
            this.setOption(
                IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "analyzeduration",
                0L
            ) // no stream analysis delay before start

            // 256 / 8 = 32 bytes.
            this.setOption(
                IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "probesize",
                256 / 8L
            ) // minimal probe size of 32 bytes

            this.setOption(
                IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "fflags",
                "nobuffer+discardcorrupt"
            ) // discard corrupt frames, disable buffering

            this.setOption(
                IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "reorder_queue_size",
                0L
            ) // disable packet reordering

            this.setOption(
                IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "avioflags",
                "direct"
            ) // reduce buffering to minimum

            this.setOption(
                IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "max_delay",
                0L
            ) // no demuxer packet delay

            this.setOption(
                IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "flush_packets",
                1L
            ) // flush packets immediately

            this.setOption(
                IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "infbuf",
                1L
            ) // infinite buffer

            this.setOption(
                IjkMediaPlayer.OPT_CATEGORY_CODEC,
                "ec",
                "favor_inter"
            ) // Frame Error Concealment inter frame vs intra frame

            this.setOption(
                IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "mediacodec-hevc",
                1L
            ) // for h265

            // Cert and key are set only as a pair; if either path is null, neither is set.
            if (options.certFilePath != null && options.keyFilePath != null) {
                this.setOption(
                    IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                    "cert_file",
                    options.certFilePath
                )
                this.setOption(
                    IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                    "key_file",
                    options.keyFilePath
                )
            }

            this.setOption(
                IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "use_nonce",
                "1"
            )

        } else {
            // FFmpeg reads this in microseconds, so 1500000 is 1.5 s of analysis, compared with
            // none for local streams.
            this.setOption(
                IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "analyzeduration",
                1500000L
            ) // for cloud streaming

            // Cloud streams take the app-wide certificate file and set no key file.
            this.setOption(
                IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "cert_file",
                AppSingleton.instance.certFilePath
            )

        }
    } else if (options.isRecording) {
        // Recordings get this whatever their playback mode, while sync is 1 here and 0 for live
        // playback.
        this.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1L) // for h265
        this.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "sync", 1)
    }
}
