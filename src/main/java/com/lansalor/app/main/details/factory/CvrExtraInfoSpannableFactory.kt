/*
 * Builds the CVR info text, a space, then a learn-more label, where only the label is a clickable
 * span that calls the given callback.
 */
package com.lansalor.app.main.details.factory

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.lansalor.commonresources.R
import com.lansalor.ui.utils.AttrUtil

class CvrExtraInfoSpannableFactory(val context: Context) {

    fun create(onCvrExtraInfoClick: () -> Unit): CharSequence {
        val cvrInfo = context.getString(R.string.ae983225fb85d2cd80b8952e605e2a2f6)
        val learnMore = context.getString(R.string.activity_learn_more)

        val text = "$cvrInfo $learnMore"

        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                onCvrExtraInfoClick()
            }

            // The span is drawn in the theme's colorAccent and without the underline the default
            // draw state adds.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = AttrUtil.getColorFromAttr(context, ir.mahdi.mzip.R.attr.colorAccent)
                ds.isUnderlineText = false
            }
        }

        return SpannableString(text).apply {
            // The span runs from just past the joining space to the end; for example, "Info" and
            // "More" give "Info More" with a span over 5..9.
            setSpan(
                clickableSpan,
                cvrInfo.length + 1,
                text.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
}
