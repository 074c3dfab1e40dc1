/*
 * A rounded card that shows a circle-cropped thumbnail and a line of text, both supplied by the
 * caller after construction. The card inflates its own view binding when it is created.
 */
package com.lansalor.app.ui.library.carousel.item.cloud.video.unsure

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import com.lansalor.app.R
import com.lansalor.app.databinding.ViewRecordingUnsureDetectionBinding
import com.lansalor.ui.extensions.view.dimension
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions

class RecordingUnsureDetectionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defaultStyle: Int = 0
) : CardView(context, attrs, defaultStyle) {

    private val binding: ViewRecordingUnsureDetectionBinding

    init {
        radius = dimension(R.dimen.library_cloud_video_unsure_detection_banner_corner_radius)
        // Passing attachToRoot as true adds the inflated layout to this card as its child, so no
        // separate addView call is needed.
        binding = ViewRecordingUnsureDetectionBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * The caller's RequestManager performs the load, so the request is tied to whatever lifecycle
     * that manager was created with.
     */
    fun setThumbnailUrl(glide: RequestManager, url: String) {
        glide.load(url)
            .apply(RequestOptions.circleCropTransform())
            .into(binding.unsureImageView)
    }

    fun setText(text: String) {
        binding.unsureTextView.text = text
    }
}
