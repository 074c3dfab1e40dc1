/*
 * Turns HTML text into clickable links. transformText parses the markup so each anchor becomes a
 * URLSpan. createLink then swaps every URLSpan in the appended range for a ClickableSpan that
 * passes the anchor's URL to the listener.
 */
package com.lansalor.app.utils.spannable

import android.text.Html
import android.text.style.URLSpan

class ClickableHrefString : ClickableStringBuilder() {

    /**
     * Unescaping "&lt;" first lets encoded anchor tags parse as real tags and become URLSpans.
     */
    override fun transformText(text: String): CharSequence = Html.fromHtml(
        text.replace("&lt;", "<")
    )

    override fun createLink(listener: SpannableClick, color: Int, underline: Boolean, start: Int, end: Int) {
        getSpans(start, end, URLSpan::class.java).forEach {
            makeLinkClickable(listener, it, color, underline)
        }
    }

    private fun makeLinkClickable(listener: SpannableClick, span: URLSpan, color: Int, underline: Boolean) {
        val start = getSpanStart(span)
        val end = getSpanEnd(span)
        val flag = getSpanFlags(span)
        val clickable = getClickableSpan(listener, span.url, color, underline)
        // The new span takes the old span's range and flags before the URLSpan is removed, so the
        // URLSpan's own click handling no longer runs.
        setSpan(clickable, start, end, flag)
        removeSpan(span)
    }
}
