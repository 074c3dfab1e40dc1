package com.lansalor.ui.richtext

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.ui.richtext.RichTextStyle.Image
import com.lansalor.ui.richtext.RichTextStyle.Text

/**
 * Collects styles through addStyle and applies them all in convert(). Tags are found by plain
 * string matching, not by parsing markup.
 */
class RichTextConverter(val context: Context, var text: String) {

    private val richStyles: MutableList<RichTextStyle> = mutableListOf()

    /**
     * Adds a styling to a portion of the text
     * @param richTextStyle How the text should be changed
     * @return this, for chaining
     */
    fun addStyle(richTextStyle: RichTextStyle): RichTextConverter {
        richStyles.add(richTextStyle)
        return this
    }

    /**
     * Converts all style and formatting to a single string in which all modification are applied
     */
    fun convert(): CharSequence {
        // With no styles, the text is returned exactly as given, tags included, as a plain
        // SpannableString rather than a SerializableSpannedString.
        if (richStyles.isEmpty())
            return SpannableString(text)

        // Filter for Text style to save parts to span before removing tags
        val textStyles = richStyles.filterIsInstance<Text>()
        // Each span text must be read before its tags are stripped, because extraction looks for
        // the tags. Later styles then search text that no longer has the earlier styles' tags.
        textStyles.forEach {
            it.textToSpan = it.extractTextToSpan(text)
            // This overwrites the text property and removes every occurrence of both tags, so
            // calling convert() a second time works on text that has already been stripped.
            text = text.replace(it.startTag, "").replace(it.endTag, "")
        }
        return SerializableSpannedString(applyRichTextStyle())
    }

    /**
     * Sets styles on the text where it was indicated
     * @return SpannableString with text in which the indicated modifications appear
     */
    private fun applyRichTextStyle(): SpannableString {
        val spannableText = SpannableString(text)

        // Spans are applied in the order the styles were added. Image tags are located only after
        // all Text tags have been removed.
        richStyles.forEach {
            when (it) {
                is Text -> {
                    it.textToSpan?.let { toSpan ->
                        applyTextSpan(spannableText, toSpan, it)
                    }
                }
                is Image -> applyImageSpan(spannableText, it)
            }

        }

        return spannableText
    }

    /**
     * Sets a span for a portion of text
     * @param spannableText String in which the styles are applied
     * @param toSpan A portion of the [spannableText] which needs to be modified
     * @param styleText Style or format that needs to be applied to the [toSpan]
     */
    private fun applyTextSpan(spannableText: SpannableString, toSpan: String, styleText: Text) {
        // Only the first occurrence is used. For "Tap here", toSpan "here" gives start 4 and end
        // 8. If toSpan is absent, start is -1, so setSpan throws and the catch below handles it.
        val start = text.indexOf(toSpan)
        val end = text.indexOf(toSpan) + toSpan.length

        try {
            // Apply ClickableSpan when an action function is added
            styleText.action?.let { action ->
                spannableText.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            action()
                        }

                        // Keeps the link colour that super sets but drops its default underline.
                        // Underline typefaces still add their own UnderlineSpan.
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.isUnderlineText = false
                        }
                    },
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }

            // Apply Foreground Color when colorResourceId is added
            styleText.color?.let {
                val color = context.resources.getColor(it)
                spannableText.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }

            // Apply Typeface when typeface is added
            styleText.typeface?.let { typeface ->
                val style: CharacterStyle = when (typeface) {
                    // Every RichTypeFace value is covered. Plain UNDERLINE needs only this span,
                    // so the second span below is skipped for it.
                    RichTypeFace.BOLD, RichTypeFace.BOLD_UNDERLINE -> StyleSpan(Typeface.BOLD)
                    RichTypeFace.BOLD_ITALIC, RichTypeFace.BOLD_ITALIC_UNDERLINE -> StyleSpan(
                        Typeface.BOLD_ITALIC
                    )
                    RichTypeFace.ITALIC, RichTypeFace.UNDERLINE_ITALIC -> StyleSpan(Typeface.ITALIC)
                    RichTypeFace.UNDERLINE -> UnderlineSpan()
                }

                spannableText.setSpan(style, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

                // Underline combinations need a second span, because one StyleSpan cannot
                // underline.
                val underlineSpan = when (typeface) {
                    RichTypeFace.BOLD_UNDERLINE, RichTypeFace.BOLD_ITALIC_UNDERLINE, RichTypeFace.UNDERLINE_ITALIC -> UnderlineSpan()
                    else -> null
                }

                underlineSpan?.let { spannableText.setSpan(underlineSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE) }
            }

        } catch (exception: IndexOutOfBoundsException) {
            // Logged rather than thrown, so a missing span text leaves that style unapplied
            // without failing the whole conversion.
            ArloLog.e(this.TAG, "'$toSpan' was not not found in TextView text")
        }
    }

    /**
     * Sets an image for a tag in the text
     * @param spannableText String which contains a tag where an image needs to be applied
     * @param styleImage Image that needs te be applied and its tag
     */
    private fun applyImageSpan(spannableText: SpannableString, styleImage: Image) {
        // mutate() stops the bounds change from affecting other users of the same drawable
        // resource.
        val image = ResourcesCompat.getDrawable(context.resources, styleImage.image, context.theme)
            ?.mutate()
        // Gives a square image of this many pixels on each side.
        val size = context.resources.getDimensionPixelSize(styleImage.size)
        image?.setBounds(0, 0, size, size)

        // Uses the text before the first occurrence of the tag. For "a [i] b" with tag "[i]",
        // start is 2 and end is 5. The tag must be present: otherwise start equals the text length
        // and end goes past it.
        val start = text.split(styleImage.tag)[0].length
        val end = start + styleImage.tag.length

        // The image replaces the tag's characters. The exclusive edges keep text inserted beside
        // the image out of the span.
        spannableText.setSpan(
            VerticallyAlignedImageSpan(context, image?.toBitmap()),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
}
