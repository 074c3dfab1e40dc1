/*
 * A card that inflates its banner layout into itself and forwards learn-more button taps to a
 * replaceable callback.
 */
package com.lansalor.app.ui.library.carousel.item.local.upsell

import android.content.Context
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import com.lansalor.app.databinding.ViewRatlsSmartUpsellBannerBinding

class RatlsSmartUpsellBanner(
    context: Context,
) : CardView(
    context
) {

    /**
     * Starts as a no-op and is read at tap time, so a later setter call takes effect.
     */
    private var learnMoreClickListener: () -> Unit = {}

    init {
        val binding = ViewRatlsSmartUpsellBannerBinding.inflate(LayoutInflater.from(context),this,true)
        binding.learnMoreButton.setOnClickListener {
            learnMoreClickListener()
        }
    }

    fun setLearnMoreClickListener(listener: () -> Unit) {
        learnMoreClickListener = listener
    }
}
