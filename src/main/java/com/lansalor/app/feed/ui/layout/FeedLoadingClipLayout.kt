/*
 * Wraps an inflated loading-clip layout and lets callers show or hide it as a whole. Hiding uses
 * GONE, so the hidden indicator takes up no layout space.
 */
package com.lansalor.app.feed.ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lansalor.app.databinding.FeedLoadingClipBinding

class FeedLoadingClipLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defaultStyle: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defaultStyle
) {
    private val binding = FeedLoadingClipBinding.inflate(LayoutInflater.from(context), this, true)

    fun showProgressIndicator(isVisible: Boolean) {
        binding.root.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
