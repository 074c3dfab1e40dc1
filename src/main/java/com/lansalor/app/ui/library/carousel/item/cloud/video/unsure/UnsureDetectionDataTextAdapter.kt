/*
 * Turns a SmartFeedbackData into display text. It formats a string resource with a label for the
 * detected object and ignores the thumbnail URL.
 */
package com.lansalor.app.ui.library.carousel.item.cloud.video.unsure

import android.content.Context
import com.lansalor.base.function.Adapter
import com.lansalor.commonresources.R

class UnsureDetectionDataTextAdapter(private val context: Context) : Adapter<SmartFeedbackData, String> {
    override fun convert(input: SmartFeedbackData): String {
        // SmartObjectUtil maps the object type to a label string, and that label fills the
        // resource's single format argument.
        val detectedObjectString = SmartObjectUtil.createDetectedObjectString(context, input.smartObject)
        return context.getString(R.string.cam_dialog_info_is_this_dynamic_value, detectedObjectString)
    }
}
