/*
 * Product tour carousel in which both the cancel button and the last Next leave the tour through
 * setupFlow.onNext, so back skips the remaining pages.
 */
package com.lansalor.app.setup.fragment

import android.os.Bundle
import android.view.View
import com.lansalor.commonresources.R
import com.lansalor.ui.utils.AttrUtil

class SetupCarouselProductTourFragment: SetupCarouselFragment() {

    override fun onNextClick() {
        // With five pages, positions 0 to 3 advance the pager with animation, and position 4 moves
        // the flow on.
        if (currentPosition < setupPageModel.carouselPageModels.size - 1) {
            pager.setCurrentItem(currentPosition + 1, true)
        } else {
            setupFlow.onNext()
        }
    }

    override fun onBackClick() {
        setupFlow.onNext()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Change the button to cancel
        ivBack.setImageResource(R.drawable.ic_action_cancel)
        context?.let {
            ivBack.setColorFilter(AttrUtil.getResourceFromAttr(
                it,
                android.R.attr.textColorPrimary
            ))
        }
    }
}
