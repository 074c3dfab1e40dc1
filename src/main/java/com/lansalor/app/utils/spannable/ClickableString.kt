/*
 * Appends text unchanged and makes the whole appended range one clickable span whose listener
 * always receives an empty string.
 */
package com.lansalor.app.utils.spannable

import android.text.Spannable

class ClickableString : ClickableStringBuilder() {

    override fun transformText(text: String) = text

    override fun createLink(
        listener: SpannableClick,
        color: Int,
        underline: Boolean,
        start: Int,
        end: Int
    ) {
        setSpan(
            getClickableSpan(listener, "", color, underline),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

}
