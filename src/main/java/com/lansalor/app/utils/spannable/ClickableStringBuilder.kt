/*
 * Builds styled text with clickable ranges by wrapping one SpannableStringBuilder and forwarding
 * each Spannable call to it, so subclasses can read and replace spans through this object. The
 * link methods pass text through the subclass's transformText, insert the result, then call
 * createLink with the range it now occupies. getClickableSpan supplies the span that subclasses
 * attach.
 */
package com.lansalor.app.utils.spannable

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt

/**
 * An example of usage is as follows:
 * ```
 * val builder = ClickableString()
 *
 * builder.append("some text")
 * builder.appendLink(listener, "link", color, underline = false)
 * textView.text = builder.build()
 * textView.movementMethod = LinkMovementMethod()
 * ```
 */
abstract class ClickableStringBuilder(
    private val stringBuilder: SpannableStringBuilder = SpannableStringBuilder()
) : Spannable {

    interface SpannableClick {
        fun onClick(param: String?)
    }

    fun append(text: String) {
        stringBuilder.append(text)
    }

    fun appendToStart(text: String) {
        // TextUtils.concat keeps the spans of Spanned inputs, so existing links move right by
        // text's length instead of being lost.
        val sequence: CharSequence = TextUtils.concat(text, stringBuilder)
        stringBuilder.clear()
        stringBuilder.append(sequence)
    }

    fun appendLink(
        listener: SpannableClick,
        text: String,
        @ColorInt color: Int,
        underline: Boolean,
    ) {
        // Start is the length before appending: after "abc", appending the link "xy" gives the
        // range 3 until 5.
        val start = if (stringBuilder.isEmpty()) 0 else length
        stringBuilder.append(transformText(text))
        // Length is read after the append, so the range covers the transformed text, whose length
        // can differ from text when markup is parsed away.
        createLink(listener, color, underline, start, length)
    }

    fun appendLinkToStart(
        listener: SpannableClick,
        text: String,
        @ColorInt color: Int,
        underline: Boolean,
    ) {
        val transformed = transformText(text)
        val sequence: CharSequence = TextUtils.concat(transformed, stringBuilder)
        stringBuilder.clear()
        stringBuilder.append(sequence)
        // The prepended text occupies 0 until transformed.length.
        createLink(listener, color, underline, 0, transformed.length)
    }

    /**
     * The span captures param, colour and underline; each click hands param to listener, and every
     * draw reapplies colour and underline after the default link styling.
     */
    protected fun getClickableSpan(
        listener: SpannableClick,
        param: String?,
        @ColorInt color: Int,
        underline: Boolean,
    ): ClickableSpan =
        object : ClickableSpan() {
            override fun onClick(view: View) {
                listener.onClick(param)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = color
                ds.isUnderlineText = underline
            }
        }

    protected abstract fun transformText(text: String): CharSequence
    protected abstract fun createLink(
        listener: SpannableClick,
        color: Int,
        underline: Boolean,
        start: Int,
        end: Int,
    )

    /**
     * Returns the wrapped builder itself, so later calls on this object also change text already
     * handed out.
     */
    fun build() = stringBuilder

    override fun toString() = stringBuilder.toString()

    override fun subSequence(startIndex: Int, endIndex: Int): CharSequence = stringBuilder.subSequence(startIndex, endIndex)

    override fun <T : Any?> getSpans(start: Int, end: Int, type: Class<T>): Array<T> = stringBuilder.getSpans(start, end, type)

    override fun nextSpanTransition(start: Int, limit: Int, type: Class<*>?): Int = stringBuilder.nextSpanTransition(start, limit, type)

    override fun getSpanEnd(tag: Any?): Int = stringBuilder.getSpanEnd(tag)

    override fun getSpanFlags(tag: Any?): Int = stringBuilder.getSpanFlags(tag)

    override fun getSpanStart(tag: Any?): Int = stringBuilder.getSpanStart(tag)

    override fun removeSpan(tag: Any?) = stringBuilder.removeSpan(tag)

    override fun get(index: Int): Char = stringBuilder[index]

    override fun setSpan(what: Any?, start: Int, end: Int, flags: Int) = stringBuilder.setSpan(what, start, end, flags)

    override val length: Int
        get() = stringBuilder.length
}
