/*
 * Lays out and drives one focused video clip in a feed, putting a playback area, a seek bar and a
 * feature bar into a regular constraint arrangement. Content data goes to the playback layout and
 * feature bar through setContent, while play and pause go to whichever playback controller was
 * last handed in. Until setPlayerController has been called, startPlayback and stopPlayback do
 * nothing, so callers must supply a controller before playback can start.
 */
package com.lansalor.app.feed.ui.clip

import android.content.Context
import androidx.constraintlayout.widget.ConstraintSet
import com.lansalor.app.R
import com.lansalor.app.ui.library.carousel.item.base.Video
import com.lansalor.app.ui.library.carousel.item.base.video.layout.LibraryFocusedItemVideoLayout
import com.lansalor.app.ui.library.carousel.item.cloud.video.layout.LibraryCloudFocusedItemVideoView
import com.lansalor.app.ui.library.playback.IjkRecordingPlaybackController
import com.lansalor.app.widget.player.record.VideoRecordingViewLayout
import com.lansalor.ui.extensions.view.clearPosition
import com.lansalor.ui.extensions.view.connectAllParent
import com.lansalor.ui.extensions.view.connectHorizontalParent
import com.lansalor.ui.extensions.view.dimensionOffset
import com.bumptech.glide.RequestManager

class VideoClipView(context: Context, private val glide: RequestManager) :
    LibraryFocusedItemVideoLayout(context), LibraryCloudFocusedItemVideoView {
    /**
     * Holds the single active controller; it stays null until setPlayerController runs, and the
     * safe calls below turn playback requests into no-ops until then.
     */
    private var controller: IjkRecordingPlaybackController? = null
    /**
     * Builds the layout from a copy of this view's current constraints. The playback area fills
     * the parent with wrapped width, the seek bar spans the parent's width just below it, and the
     * feature bar sits in the playback area's bottom-left corner, inset by the feature-bar margin
     * from the parent's left and the playback bottom.
     */
    override fun getRegularConstraintSet(): ConstraintSet {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        // Clears the old anchors before reconnecting, so constraints copied from another
        // arrangement cannot pull the view against the new ones.
        constraintSet.clearPosition(playbackLayout.id)
        constraintSet.connectAllParent(playbackLayout.id)
        constraintSet.constrainWidth(playbackLayout.id, ConstraintSet.WRAP_CONTENT)
        constraintSet.clearPosition(seekBar.id)
        constraintSet.connectHorizontalParent(seekBar.id)
        constraintSet.connect(
                seekBar.id,
                ConstraintSet.TOP,
                playbackLayout.id,
                ConstraintSet.BOTTOM,
                dimensionOffset(R.dimen.library_video_seek_bar_regular_margin)
        )
        constraintSet.constrainHeight(seekBar.id, ConstraintSet.WRAP_CONTENT)
        constraintSet.clearPosition(featureBar.id)
        constraintSet.connect(
                featureBar.id,
                ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID,
                ConstraintSet.LEFT,
                dimensionOffset(R.dimen.library_video_feature_bar_margin)
        )
        // Anchoring the feature bar's bottom to the playback bottom, not the parent's, keeps it
        // overlaid on the video rather than on the seek bar below.
        constraintSet.connect(
                featureBar.id,
                ConstraintSet.BOTTOM,
                playbackLayout.id,
                ConstraintSet.BOTTOM,
                dimensionOffset(R.dimen.library_video_feature_bar_margin)
        )
        constraintSet.constrainHeight(featureBar.id, ConstraintSet.WRAP_CONTENT)
        constraintSet.constrainWidth(featureBar.id, ConstraintSet.WRAP_CONTENT)
        return constraintSet
    }

    override fun startPlayback() {
        controller?.play()
    }

    override fun stopPlayback() {
        controller?.pause()
    }

    override fun setFavorite(favorite: Boolean) {
        featureBar.setFavorite(favorite)
    }

    fun getRecordingLayout(): VideoRecordingViewLayout {
        return playbackLayout
    }

    /**
     * The previous controller is fully released before the new one is stored, so the outgoing
     * player does not linger once it is replaced.
     */
    fun setPlayerController(controller: IjkRecordingPlaybackController) {
        this.controller?.releaseFull()
        this.controller = controller
        playbackLayout.setController(controller)
    }

    /**
     * Copies the thumbnail, total length and aspect ratio into the playback layout and the
     * resolution into the feature bar; none of this starts playback.
     */
    override fun setContent(content: Video) {
        playbackLayout.setThumbnailUrl(glide, content.thumbnailUrl)
        playbackLayout.setTotalTime(content.contentLengthMillis)
        playbackLayout.setAspectRatio(content.aspectRatio)
        featureBar.setResolution(content.resolution)
    }
}
