/*
 * Shows paged feed clips in a RecyclerView as video, audio or snapshot rows. getItemViewType maps
 * each FeedClip subtype to a constant, and onCreateViewHolder inflates the matching binding and
 * holder. Video and audio holders each build one player view and one
 * IjkRecordingPlaybackController at construction. On bind they only swap in the clip's session
 * from the provider, so a recycled holder reuses its controller. Snapshot holders load the image
 * with Glide and show a skeleton until it is ready.
 */
package com.lansalor.app.feed.ui.clip

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.databinding.FeedItemAudioClipBinding
import com.lansalor.app.databinding.FeedItemSnapshotBinding
import com.lansalor.app.databinding.FeedItemVideoClipBinding
import com.lansalor.app.feed.ui.clip.FeedClipsViewContract.FeedClip
import com.lansalor.app.ui.library.carousel.item.base.Video
import com.lansalor.app.ui.library.playback.IjkRecordingPlaybackController
import com.lansalor.app.ui.library.playback.RecordingPlaybackMeasurementRepoFactory
import com.lansalor.ui.extensions.view.withGeneratedId
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * The request manager loads video thumbnails and snapshots. The provider supplies a player session
 * for each bound clip, and the factory is passed to every controller a holder creates.
 */
class FeedClipsViewAdapter(
    private val requestManager: RequestManager,
    private val playerControllerProvider: FeedClipsViewContract.PlayerSessionProvider,
    private val recordingPlaybackMeasurementRepoFactory: RecordingPlaybackMeasurementRepoFactory
) :
    PagingDataAdapter<FeedClip, FeedClipsViewAdapter.ViewHolder>(DiffCallback()) {

    private companion object {
        const val TYPE_VIDEO = 0
        const val TYPE_AUDIO = 1
        const val TYPE_SNAPSHOT = 2

        class DiffCallback : DiffUtil.ItemCallback<FeedClip>() {
            override fun areItemsTheSame(oldItem: FeedClip, newItem: FeedClip) = oldItem.id == newItem.id
            /**
             * Contents are compared by id only, so an item whose id stays the same but whose other
             * fields change counts as unchanged and is not rebound.
             */
            override fun areContentsTheSame(oldItem: FeedClip, newItem: FeedClip) = oldItem.id == newItem.id
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_VIDEO -> {
                val binding = FeedItemVideoClipBinding.inflate(inflater, parent, false)
                VideoHolder(binding)
            }
            TYPE_AUDIO -> {
                val binding = FeedItemAudioClipBinding.inflate(inflater, parent, false)
                AudioHolder(binding)
            }
            TYPE_SNAPSHOT -> {
                val binding = FeedItemSnapshotBinding.inflate(inflater, parent, false)
                SnapshotHolder(binding)
            }
            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem returns null for a placeholder, in which case bind is skipped and the holder
        // keeps what it showed before.
        getItem(position)?.let { holder.bind(it) }
    }

    /**
     * The three constants must match the branches in onCreateViewHolder; any other item type
     * throws here.
     */
    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is FeedClip.Video -> TYPE_VIDEO
        is FeedClip.Snapshot -> TYPE_SNAPSHOT
        is FeedClip.Audio -> TYPE_AUDIO
        else -> throw IllegalArgumentException("Unknown view type for position $position")
    }

    abstract class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(content: FeedClip)
    }

    inner class AudioHolder(private val binding: FeedItemAudioClipBinding) : ViewHolder(binding.root) {
        private val audioClipView = AudioClipView(binding.root.context).withGeneratedId()
        /**
         * Built once per holder and kept across rebinds; only its session changes in bind.
         */
        private val playerController = IjkRecordingPlaybackController(
            audioClipView.recordingLayout,
            "",
            recordingPlaybackMeasurementRepoFactory,
            null,
            binding.root.context
        )

        init {
            binding.root.addView(audioClipView, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            audioClipView.setPlayerController(playerController)
            // The view starts in its non-fullscreen state inside the feed row.
            audioClipView.setFullscreen(false)
        }

        override fun bind(content: FeedClip) {
            // Throws IllegalArgumentException if the item at this position is not an audio clip.
            require(content is FeedClip.Audio)
            playerController.apply {
                // The session is looked up on each bind, so a recycled holder plays the newly
                // bound clip with the same controller.
                setSession(playerControllerProvider.getPlayerSession(content))
            }
        }
    }

    inner class VideoHolder(private val binding: FeedItemVideoClipBinding) : ViewHolder(binding.root) {
        private val videoLayout = VideoClipView(binding.root.context, requestManager).withGeneratedId()
        private val playerController = IjkRecordingPlaybackController(
            videoLayout.getRecordingLayout(),
            "",
            recordingPlaybackMeasurementRepoFactory,
            null,
            binding.root.context
        )

        init {
            binding.root.addView(videoLayout, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            videoLayout.setPlayerController(playerController)
            videoLayout.setFullscreen(false)
        }

        override fun bind(content: FeedClip) {
            require(content is FeedClip.Video)
            // The aspect ratio uses float division, for example 1920 by 1080 gives about 1.78. A
            // zero height gives infinity or NaN instead of throwing. A duration of 12.5 seconds
            // becomes 12500 milliseconds.
            videoLayout.setContent(
                Video(
                    content.thumbnailUrl,
                    content.contentUrl,
                    content.duration.inWholeMilliseconds,
                    content.width / content.height.toFloat(),
                    null
                )
            )
            // As in the audio holder, only the session is replaced and the controller built at
            // construction stays.
            playerController.apply {
                setSession(playerControllerProvider.getPlayerSession(content))
            }
        }
    }

    inner class SnapshotHolder(private val binding: FeedItemSnapshotBinding) : ViewHolder(binding.root) {
        override fun bind(content: FeedClip) {
            require(content is FeedClip.Snapshot)
            // The skeleton shows first, and clearing cancels any load still pending for the
            // previous item on this recycled view, so a late result cannot replace the new image.
            binding.root.showSkeleton()
            requestManager.clear(binding.thumbnail)
            requestManager
                .load(content.contentUrl)
                .addListener(object : RequestListener<Drawable> {
                    // Returning false leaves failure handling to Glide; the skeleton stays because
                    // showOriginal is never reached.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        return false
                    }

                    // Replaces the skeleton once the image is ready; returning false lets Glide
                    // still put the drawable into the thumbnail.
                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        binding.root.showOriginal()
                        return false
                    }

                })
                .into(binding.thumbnail)
        }

    }
}
