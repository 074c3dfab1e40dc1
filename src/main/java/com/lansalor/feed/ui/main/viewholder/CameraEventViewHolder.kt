/*
 * Binds one camera or sensor feed event into a list row: a date line, a title and, for some types,
 * a status icon chosen from the event type, a description, a thumbnail loaded from a URL, and a
 * duration or snapshot label. The factory inflates the row and passes in the date formatter and
 * the content-view flag, which decides whether the thumbnail area or a placeholder is shown.
 * Because rows are reused, bind resets the title and icon on every call before it picks a title
 * helper for the event type. thumbnailSize is set from outside before bind and only changes the
 * thumbnail width.
 */
package com.lansalor.feed.ui.main.viewholder

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.lansalor.commonresources.R
import com.lansalor.feed.data.model.FeedThumbnailSize
import com.lansalor.feed.database.model.Event
import com.lansalor.feed.database.model.EventType
import com.lansalor.feed.databinding.FeedItemCameraEventBinding
import com.lansalor.feed.ui.main.GlideRequestListener
import com.lansalor.feed.ui.main.TimestampToLocationDateFormatAdapter
import com.lansalor.feed.ui.main.loadThumbnail
import com.lansalor.logger.ArloLog
import com.lansalor.ui.utils.ContentTypeUtil
import com.lansalor.ui.utils.PixelUtil
import com.bumptech.glide.load.engine.GlideException

/**
 * isContentViewAllowed decides both whether a thumbnail download is started and which of
 * thumbnailGroup or thumbnailPlaceholder is visible.
 */
class CameraEventViewHolder(private val binding: FeedItemCameraEventBinding, private val timestampToLocationDateFormatAdapter: TimestampToLocationDateFormatAdapter, private val isContentViewAllowed: Boolean) : BaseEventViewHolder(binding.root) {

    /**
     * Read in each bind that loads a thumbnail; when it is null, the thumbnail keeps whatever
     * width its layout params already hold.
     */
    var thumbnailSize: FeedThumbnailSize? = null

    companion object {

        /**
         * Widths in dp for each FeedThumbnailSize, turned into pixels by getFeedThumbnailWidth.
         */
        private const val THUMBNAIL_WIDTH_SMALL = 103
        private const val THUMBNAIL_WIDTH_MEDIUM = 132
        private const val THUMBNAIL_WIDTH_LARGE = 152

        private val TAG = CameraEventViewHolder::class.java.name

        /**
         * The row is inflated without attaching it, because RecyclerView attaches item views
         * itself; isShowThumbnailAllowed is passed on as isContentViewAllowed.
         */
        fun create(parent: ViewGroup, timestampToLocationDateFormatAdapter: TimestampToLocationDateFormatAdapter, isShowThumbnailAllowed: Boolean): CameraEventViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding: FeedItemCameraEventBinding = FeedItemCameraEventBinding.inflate(layoutInflater, parent, false)
            return CameraEventViewHolder(binding, timestampToLocationDateFormatAdapter, isShowThumbnailAllowed)
        }

    }

    override fun bind(event: Event) {
        super.bind(event)
        binding.datetime.text = timestampToLocationDateFormatAdapter.convert(event.utcCreatedDate)
        // The raw type string is the fallback title; known types overwrite it below, so an
        // unhandled type is shown as its raw value.
        binding.title.text = event.type

        // The icon is hidden first so that a reused row never keeps the icon of an earlier
        // air-quality, humidity or tamper event.
        with(binding.main) { visibility = GONE }

        // Camera recordings and snapshots use the object category as title when there is one;
        // sensor types get a fixed title and an icon; call types get a fixed title only.
        event.type.let {
            when (it) {
                EventType.AUDIO_RECORD.value -> {
                    setCameraTitle(event.objCategory, R.string.filter_label_sound)
                }
                EventType.MOTION_RECORD.value -> {
                    setCameraTitle(event.objCategory, R.string.common_word_motion)
                }
                // Manual recordings ignore objCategory, unlike SNAPSHOT, which has the same
                // fallback label but prefers a category.
                EventType.RECORD.value -> {
                    setCameraTitle(R.string.filter_label_manual)
                }
                EventType.SNAPSHOT.value -> {
                    setCameraTitle(event.objCategory, R.string.filter_label_manual)
                }
                EventType.AUDIO_SNAPSHOT.value, EventType.MOTION_SNAPSHOT.value -> {
                    setCameraTitle(event.objCategory, R.string.camera_settings_label_snapshot)
                }
                EventType.AIR_QUALITY_ABNORMAL.value -> {
                    setCameraTitleAndIcon(R.string.bbc_setup_air_quality_label_abnormal_air_quality,
                            R.drawable.feed_air_quality_yellow)
                }
                EventType.AIR_QUALITY_NORMAL.value -> {
                    setCameraTitleAndIcon(R.string.a3803e1c3bd1c391eefa122ad420c969e,
                            R.drawable.feed_air_quality_charcoal)
                }
                EventType.AIR_QUALITY_VERY_ABNORMAL.value -> {
                    setCameraTitleAndIcon(R.string.bbc_setup_air_quality_label_very_abnormal_air_quality,
                            R.drawable.feed_air_quality_red)
                }
                EventType.HUMIDITY_HIGH.value -> {
                    setCameraTitleAndIcon(R.string.a140ad7c0e27cf89a4a2401a5c89a08a2,
                            R.drawable.feed_air_too_humid_yellow)
                }
                EventType.HUMIDITY_LOW.value -> {
                    setCameraTitleAndIcon(R.string.a6bb12d4a8f9ce8a634ffe4ef3ef53573,
                            R.drawable.feed_air_too_dry_yellow)
                }
                EventType.TAMPER_START.value, EventType.TAMPER_STOP.value -> {
                    setCameraTitleAndIcon(R.string.a2471fe260dd5a83b66e86dd3207ffdf2,
                            R.drawable.feed_sensor_tamper_yellow)
                }
                EventType.ACCEPTED_CALL.value -> {
                    setCameraTitle(R.string.cw_accepted)
                }
                EventType.MISSED_CALL.value -> {
                    setCameraTitle(R.string.cw_missed)
                }
                // A null type leaves the title null from the assignment above and is only logged.
                null -> {
                    ArloLog.e(TAG, "Event type is null for event ${event.eventId}")
                }
                else -> {
                    ArloLog.d(TAG, "Unhandled event type ${event.type}")
                }
            }
        }

        binding.description.text = event.name
        // When content viewing is not allowed, no download is started and only the placeholder
        // shows.
        if (isContentViewAllowed) {
            val context = binding.root.context
            showThumbnail(event, context)
        }
        binding.thumbnailGroup.visibility = if (isContentViewAllowed) {
            VISIBLE
        } else {
            GONE
        }
        binding.thumbnailPlaceholder.visibility = if (isContentViewAllowed) {
            GONE
        } else {
            VISIBLE
        }
        // Makes the thumbnail image clip to the view's outline shape.
        with(binding.thumbnail) {
            clipToOutline = true
        }
        // Image content shows the snapshot label formatted through feed_duration in place of a
        // length; other content shows its duration, and a null duration hides the field.
        if (ContentTypeUtil.isImage(event.contentType)) {
            with(binding.duration) {
                visibility = VISIBLE
                text = resources.getString(com.lansalor.feed.R.string.feed_duration, resources.getString(R.string.camera_settings_label_snapshot))
            }
        } else {
            with(binding.duration) {
                visibility = if (event.duration != null) VISIBLE else GONE
                event.duration?.let { duration ->
                    text = itemView.context.resources.getString(com.lansalor.feed.R.string.feed_duration, duration)
                }
            }
        }
    }

    /**
     * The progress bar stays visible until the listener reports back; on success it is swapped for
     * the image, on failure both are hidden, and a null URL hides both without making a request.
     */
    private fun showThumbnail(event: Event, context: Context) {
        if (event.thumbnailUrl == null) {
            binding.thumbnail.visibility = GONE
            binding.thumbnailProgressbar.visibility = GONE
        } else {
            binding.thumbnailProgressbar.visibility = VISIBLE
            thumbnailSize?.let {
                val layoutParams = binding.thumbnail.layoutParams
                layoutParams.width = getFeedThumbnailWidth(it, context)
                binding.thumbnail.layoutParams = layoutParams
            }
            loadThumbnail(binding.thumbnail, event.thumbnailUrl, object : GlideRequestListener {
                override fun onDownloadSuccess(resource: Drawable) {
                    binding.thumbnailProgressbar.visibility = GONE
                    binding.thumbnail.visibility = VISIBLE
                }

                override fun onDownloadFailure(e: GlideException?) {
                    ArloLog.e(TAG, "Failed to download thumbnail", e)
                    binding.thumbnailProgressbar.visibility = GONE
                    binding.thumbnail.visibility = GONE
                }
            })
        }
    }

    /**
     * Every caller in bind passes an icon, so the icon is always shown for these types; a null
     * icon would hide it, as setCameraTitle does.
     */
    private fun setCameraTitleAndIcon(@StringRes stringResId: Int, @DrawableRes mainResId: Int? = null) {
        binding.title.text = itemView.context.resources.getString(stringResId)
        val visible: Boolean = mainResId != null
        with(binding.main) { visibility = if (visible) VISIBLE else GONE }
        if (visible) {
            binding.main.setImageResource(mainResId!!)
        }
    }

    private fun setCameraTitle(@StringRes stringResId: Int) {
        binding.title.text = itemView.context.resources.getString(stringResId)
        with(binding.main) { visibility = GONE }
    }

    /**
     * Example: the category "Person" gives the localized person word, "Bicycle" is shown as it is,
     * and a null category falls back to defaultTitle.
     */
    private fun setCameraTitle(objCategory: String?, @StringRes defaultTitle: Int) {

        binding.title.text = objCategory
                ?.let { getObjectCategoryTitle(itemView.context, objCategory) }
                ?: itemView.context.resources.getString(defaultTitle)

        with(binding.main) { visibility = GONE }
    }

    // Unknown categories are shown as they come in.
    private fun getObjectCategoryTitle(context: Context, objCategory: String): String {
        return when (objCategory) {
            "Person"  -> context.resources.getString(R.string.common_word_person)
            "Animal"  -> context.resources.getString(R.string.common_word_animal)
            "Vehicle" -> context.resources.getString(R.string.common_word_vehicle)
            "Package" -> context.resources.getString(R.string.cw_package)
            else      -> objCategory
        }
    }

    /**
     * Example: Medium picks 132 dp, which PixelUtil converts to pixels for this context.
     */
    private fun getFeedThumbnailWidth(size: FeedThumbnailSize, context: Context): Int {
        val widthDp = when (size) {
            FeedThumbnailSize.Small  -> THUMBNAIL_WIDTH_SMALL
            FeedThumbnailSize.Medium -> THUMBNAIL_WIDTH_MEDIUM
            FeedThumbnailSize.Large  -> THUMBNAIL_WIDTH_LARGE
        }

        return PixelUtil.dpToPx(context, widthDp)
    }
}
