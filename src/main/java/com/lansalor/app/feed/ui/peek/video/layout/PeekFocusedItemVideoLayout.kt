/*
 * Shows one peek-feed recording as a video that plays muted, with its seek bar hidden and a
 * feature bar over the video. The constructor creates one seek bar and hands it to both the parent
 * layout and the inner video layout. The `init` block then hides that seek bar and registers this
 * object for player state changes. `setContent` fills the video layout and builds a new
 * `IjkRecordingPlaybackController`, which `startPlayback`, `stopPlayback` and the state callback
 * then use. Calls made before `setContent` do nothing.
 */
package com.lansalor.app.feed.ui.peek.video.layout

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.lansalor.app.R
import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.app.stream.base.BasePlayerSession
import com.lansalor.app.stream.base.BasePlayerSession.State
import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemPlayerSeekBar
import com.lansalor.app.ui.library.carousel.item.base.Video
import com.lansalor.app.ui.library.carousel.item.base.video.layout.LibraryFocusedItemVideoLayout
import com.lansalor.app.ui.library.carousel.item.base.video.layout.LibraryVideoRecordingViewLayout
import com.lansalor.app.ui.library.carousel.item.base.video.layout.VideoPlayerState
import com.lansalor.app.ui.library.playback.IjkRecordingPlaybackController
import com.lansalor.app.utils.AppSingleton
import com.lansalor.ui.extensions.view.clearPosition
import com.lansalor.ui.extensions.view.connectAllParent
import com.lansalor.ui.extensions.view.dimensionOffset
import com.lansalor.ui.extensions.view.withGeneratedId
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

class PeekFocusedItemVideoLayout
@JvmOverloads
constructor(
    context: Context,
    private val glide: RequestManager = Glide.with(context),
    private val baseRecordingItem: BaseRecordingItem?,
    private val peekSeekBar: LibraryFocusedItemPlayerSeekBar =
        LibraryFocusedItemPlayerSeekBar(context).withGeneratedId(),
    peekVideoLayout: LibraryVideoRecordingViewLayout = LibraryVideoRecordingViewLayout(
        context,
        peekSeekBar,
        false
    ).withGeneratedId()
) : LibraryFocusedItemVideoLayout(
    context = context,
    seekBar = peekSeekBar,
    videoLayout = peekVideoLayout
), PeekFocusedItemVideoView
    , VideoPlayerState {

    // This stays null until `setContent` runs. Each later `setContent` call replaces it with a new
    // controller.
    private var controller: IjkRecordingPlaybackController? = null

    init {
        // With default arguments, this is the same `peekSeekBar` that the parent layout receives.
        peekVideoLayout.isSeekBarVisible = false
        // This registration is what makes `onPlayerSessionStateChanged` fire.
        peekVideoLayout.setVideoPlayerStateListener(this)
    }

    override fun startPlayback() {
        controller?.play()
    }

    override fun stopPlayback() {
        controller?.pause()
    }

    // A null state, and any state other than IDLE or PLAYING, is ignored.
    override fun onPlayerSessionStateChanged(session: BasePlayerSession, state: State?) {
        when (state) {
            // Whenever the session goes back to IDLE, this calls `play` again.
            State.IDLE -> controller?.play()
            // The session is muted each time it enters PLAYING, so the peek video never plays with
            // sound.
            State.PLAYING -> session.setMuted(true)
            else -> {}
        }
    }

    override fun setFavorite(favorite: Boolean) {
        featureBar.setFavorite(favorite)
    }

    // Starts from the parent's set and clones this layout's current constraints. It then makes
    // `playbackLayout` span every parent edge with wrapped height. The feature bar is pinned at
    // its wrapped size to the bottom-left corner of `playbackLayout`.
    override fun getRegularConstraintSet(): ConstraintSet {
        return super.getRegularConstraintSet().apply {
            clone(this@PeekFocusedItemVideoLayout)

            clearPosition(playbackLayout.id)
            connectAllParent(playbackLayout.id)
            constrainHeight(playbackLayout.id, ConstraintLayout.LayoutParams.WRAP_CONTENT)

            clearPosition(featureBar.id)
            connect(
                featureBar.id,
                ConstraintLayout.LayoutParams.LEFT,
                ConstraintLayout.LayoutParams.PARENT_ID,
                ConstraintLayout.LayoutParams.LEFT,
                dimensionOffset(R.dimen.library_video_feature_bar_margin)
            )
            connect(
                featureBar.id,
                ConstraintLayout.LayoutParams.BOTTOM,
                playbackLayout.id,
                ConstraintLayout.LayoutParams.BOTTOM,
                dimensionOffset(R.dimen.library_video_feature_bar_margin)
            )

            constrainHeight(featureBar.id, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            constrainWidth(featureBar.id, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        }
    }

    // The layout's thumbnail, total time and aspect ratio are set first. Only then is the
    // controller built around that layout.
    override fun setContent(content: Video) {
        playbackLayout.apply {
            setThumbnailUrl(glide, content.thumbnailUrl)
            setTotalTime(content.contentLengthMillis)
            setAspectRatio(content.aspectRatio)
        }

        val appSingleton = AppSingleton.getInstance()
        // The controller receives the measurement repository from the app-wide module provider.
        val playbackRepositoryHandler =
            appSingleton.moduleProvider.recordingPlaybackModule.measurementRepo

        controller = IjkRecordingPlaybackController(
            playbackLayout,
            content.contentUrl,
            playbackRepositoryHandler,
            baseRecordingItem,
            playbackLayout.context
        ).apply {
            // Links the layout to the controller that was just created.
            playbackLayout.setController(this)
        }

        featureBar.setResolution(content.resolution)
    }
}
