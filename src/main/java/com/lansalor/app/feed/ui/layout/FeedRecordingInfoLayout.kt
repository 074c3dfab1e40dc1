/*
 * Shows a recording's creation time and an optional line of smart-detection text. The date is
 * formatted with the device's default date-time style. Both smart-info setters route through
 * setSmartInfoVisibility, which hides the line whenever it has nothing to show.
 */
package com.lansalor.app.feed.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.lansalor.app.databinding.FeedRecordingInfoBinding
import com.lansalor.app.ui.library.carousel.item.cloud.video.unsure.SmartObjectUtil
import com.lansalor.devices.camera.CameraInfo
import java.text.DateFormat
import java.util.Date

class FeedRecordingInfoLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defaultStyle: Int = 0
) : LinearLayout(
    context,
    attrs,
    defaultStyle
) {
    /**
     * DateFormat.getDateTimeInstance uses the default locale's date and time style, so the same
     * timestamp reads differently on differently configured devices.
     */
    private val datetimeFormatter =
        DateFormat.getDateTimeInstance()
    private val binding: FeedRecordingInfoBinding =
        FeedRecordingInfoBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The timestamp is taken as epoch milliseconds, since that is what java.util.Date expects. For
     * example, 0 formats as the start of 1970 in the device's time zone.
     */
    fun setRecordingDate(createdTS: Long) {
        val date = Date(createdTS)
        val dateString = datetimeFormatter.format(date)
        binding.recordingDate.text = dateString
    }

    fun setSmartInfoVisibility(isVisible: Boolean) {
        binding.smartInfo.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * A null object hides the line and leaves its previous text in place; a non-null object shows
     * it with the string built from that detected object.
     */
    fun setSmartInfo(smartObject: CameraInfo.ANALYTICS_OBJECT?) {
        if (smartObject != null) {
            setSmartInfoVisibility(true)
            val text = SmartObjectUtil.createDetectedObjectString(context, smartObject)
            binding.smartInfo.text = text
        } else {
            setSmartInfoVisibility(false)
        }
    }

    /**
     * Unlike setSmartInfo, this always overwrites the text, so a null title both hides the line
     * and clears it.
     */
    fun setSmartInfoText(title: String?) {
        setSmartInfoVisibility(title != null)
        binding.smartInfo.text = title
    }
}
