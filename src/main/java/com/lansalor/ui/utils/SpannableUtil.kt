package com.lansalor.ui.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan

import com.lansalor.logger.ArloLog

object SpannableUtil {
    private val TAG = SpannableUtil::class.java.name

    /**
     * Apply a style to the first occurrence of the identified substring within the source String
     *
     * @param sourceString the source string that contains the substring to be styled
     * @param substring the substring to be styled
     * @param typefaceStyle the style to be applied to the substring, see {@link Typeface} for supported styles
     * @return the string with span styling applied to the substring
     */
    fun applyStyleToSubstring(
        sourceString: String,
        substring: String,
        typefaceStyle: Int,
    ): SpannableString {
        val spannable = SpannableString(sourceString)
        // The match is case-sensitive and only the first occurrence is used. For "Hello World" and
        // "World" the span is 6 to 11.
        val indexOfSubstring = sourceString.indexOf(substring)

        if (indexOfSubstring > -1) {
            spannable.setSpan(
                StyleSpan(typefaceStyle),
                indexOfSubstring,
                indexOfSubstring + substring.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        } else {
            // A missing substring is logged, not thrown, and an unstyled copy of the source is
            // returned.
            ArloLog.w(TAG, "applyStyleToSubstring: substring not found in provided string")
        }
        return spannable
    }
}
