/*
 * Packs the guide steps, a divider flag and an optional row layout into the Bundle that
 * SetupGuideItemsFragment reads under the same keys.
 */
package com.lansalor.app.setup.fragment.guide

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import com.lansalor.app.setup.args.SetupFlowArgs
import java.util.ArrayList

class SetupGuidedItemArgs(
    private val guideItems: List<GuideItem>,
    private val hasItemsDivider: Boolean = false,
    @LayoutRes
    private val customItemLayout: Int = 0
) : SetupFlowArgs() {

    companion object {
        const val ARG_GUIDE_ITEMS = "ARG_GUIDE_ITEMS"
        const val ARG_GUIDE_ITEM_LAYOUT = "ARG_GUIDE_ITEM_LAYOUT"
        const val ARG_HAS_ITEMS_DIVIDER = "ARG_HAS_ITEM_DIVIDER"
        private const val TOTAL_ITEM_THRESHOLD = 5
    }

    init {
        // At most four items are allowed, matching the four number images in GuideItemsAdapter. A
        // fifth item fails here with IllegalArgumentException.
        require(guideItems.size < TOTAL_ITEM_THRESHOLD)
    }

    override fun generateBundle(): Bundle {
        return bundleOf(
            ARG_GUIDE_ITEMS to ArrayList(guideItems),
            ARG_GUIDE_ITEM_LAYOUT to customItemLayout,
            ARG_HAS_ITEMS_DIVIDER to hasItemsDivider
        )
    }
}
