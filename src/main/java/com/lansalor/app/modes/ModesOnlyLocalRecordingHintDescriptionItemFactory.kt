/*
 * Builds the modes hint description item with an error icon tinted by hintIconColor. When
 * FeaturesAccessUtils allows the Ratls feature, the message is followed by a colored learn more
 * link that runs the given action; otherwise only the plain message is shown.
 */
package com.lansalor.app.modes

import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.app.utils.spannable.ClickableString
import com.lansalor.app.utils.spannable.ClickableStringBuilder
import com.lansalor.base.creation.Factory
import com.lansalor.commonresources.R
import com.lansalor.ui.entryadapter.DescriptionItem

class ModesOnlyLocalRecordingHintDescriptionItemFactory(
    private val message: String,
    private val hintIconColor: Int,
    private val learnMoreText: String,
    private val learnMoreColor: Int,
    private val learnMoreRunnable: () -> Unit
) : Factory<DescriptionItem> {

    /**
     * Adapts a Java Runnable into the primary constructor's Kotlin function type.
     */
    constructor(
        message: String,
        hintIconColor: Int,
        learnMoreText: String,
        learnMoreColor: Int,
        learnMoreRunnable: Runnable
    ): this(
        message,
        hintIconColor,
        learnMoreText,
        learnMoreColor,
        { learnMoreRunnable.run() }
    )

    override fun create(): DescriptionItem {
        return if (FeaturesAccessUtils.isRatlsFeatureAllowed()) {
            DescriptionItem(ClickableString().apply {
                append(message)
                append(" ")
                // The clicked url is ignored; any click just runs learnMoreRunnable.
                appendLink(object : ClickableStringBuilder.SpannableClick {
                    override fun onClick(url: String?) {
                        learnMoreRunnable()
                    }
                }, learnMoreText, learnMoreColor, false)
            }.build())
        } else {
            DescriptionItem(message)
        }
        .also {
            it.supportImageDrawableId = R.drawable.ic_devices_error
            it.supportImageColorFilter = hintIconColor
        }
    }
}
