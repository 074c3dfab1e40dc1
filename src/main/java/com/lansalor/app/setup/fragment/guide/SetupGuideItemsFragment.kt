/*
 * Builds a list of guide steps from arguments written by SetupGuidedItemArgs: the items, an
 * optional row layout and a divider flag. The list goes inside the root view that the parent
 * builds. Each argument is read under the key constants of SetupGuidedItemArgs, so both sides must
 * change together. The class is open so that subclasses can add behaviour around the same list.
 */
package com.lansalor.app.setup.fragment.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import com.lansalor.app.databinding.FragmentSetupGuideItemsBinding
import com.lansalor.app.setup.fragment.SetupSimpleFragment
import com.lansalor.app.widget.recycler.ColorDividerItemDecorator
import com.lansalor.ui.utils.AttrUtil

open class SetupGuideItemsFragment : SetupSimpleFragment() {

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The parent's root is created first so that setMainContentView has a container to place
        // the list into.
        val rootView = super.onCreateContentView(inflater, container, savedInstanceState)

        // Inflated without attaching to the container; setMainContentView places it in the layout
        // instead.
        val recyclerView = FragmentSetupGuideItemsBinding
            .inflate(inflater, container, false)
            .run {
                setMainContentView(rvGuideItems)
                rvGuideItems
            }

        // The args store an ArrayList, and the cast is unchecked. A missing or wrong-typed value
        // throws IllegalArgumentException.
        val items: List<GuideItem> = (
                requireArguments().getSerializable(SetupGuidedItemArgs.ARG_GUIDE_ITEMS)
                        as? List<GuideItem>
                ) ?: throw IllegalArgumentException("Required value was null.")

        // getInt returns 0 for a missing key, and ID_NULL is 0, so both an absent value and the
        // args default of 0 fall back to the default row layout.
        val customItemLayout: Int = requireArguments().getInt(
            SetupGuidedItemArgs.ARG_GUIDE_ITEM_LAYOUT
        ).run {
            if (this == ResourcesCompat.ID_NULL) {
                R.layout.item_setup_guide_default
            } else {
                this
            }
        }

        // A missing key reads as false, so no divider is added.
        val hasItemDivider = requireArguments().getBoolean(SetupGuidedItemArgs.ARG_HAS_ITEMS_DIVIDER)

        recyclerView.run {
            adapter = GuideItemsAdapter(items, customItemLayout)
            if(hasItemDivider) {
                requireContext().let {
                    addItemDecoration(
                        ColorDividerItemDecorator(
                            context = it,
                            orientation = RecyclerView.VERTICAL,
                            size = it.resources.getDimensionPixelSize(R.dimen.setup_guide_items_divider_height),
                            dividerColor = AttrUtil.getColorFromAttr(it, R.attr.arloColorDividerPrimary),
                            false
                        )
                    )
                }
            }
        }

        return rootView
    }

}
