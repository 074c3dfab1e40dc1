package com.lansalor.ui.richtext

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes

import com.lansalor.ui.utils.R

/**
 * Sealed, so the converter's when covers every style without an else branch.
 */
sealed class RichTextStyle {

    /**
     * Rich text style to apply to a part of the text
     * @param startTag Showed tag in the text on where the style starts
     * @param endTag Showed tag in the text on where the style ends
     * @param color Color resource for the foreground of the text
     * @param typeface Typeface which needs to be applied to the text
     * @param action ClickableSpan click action, with the indicated text as a clickable action
     */
    class Text(
        val startTag: String,
        val endTag: String,
        @ColorRes val color: Int? = null,
        val typeface: RichTypeFace? = null,
        val action: (() -> Unit)? = null
    ) : RichTextStyle() {
        /**
         * Part of the text to span between the [startTag] and the [endTag], used by [RichTextConverter]
         * @see extractTextToSpan
         */
        var textToSpan: String? = null

        /**
         * Extracts the portion of text which needs to be spanned
         * @param text Text where the style needs to be applied
         * @return Part of the [text] between the [startTag] and the [endTag]
         */
        fun extractTextToSpan(text: String) = text.substringAfter(startTag).substringBefore(endTag)
    }

    /**
     * Rich text style to apply to a part of the text
     * @param tag Showed tag in the text on where the image will be applied
     * @param image Image that needs to be applied on this position of the text
     * @param size Size to draw the [image], the default icon size will be applied if no size is provided
     */
    class Image(
        val tag: String,
        @DrawableRes val image: Int,
        @DimenRes val size: Int = R.dimen.rich_text_icon_default_size
    ) : RichTextStyle()
}
