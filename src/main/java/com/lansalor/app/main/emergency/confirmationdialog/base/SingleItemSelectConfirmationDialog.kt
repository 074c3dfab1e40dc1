/*
 * Dialog variant that shows items as pages with left and right arrows and, when confirmed, sends
 * the id of the page on screen. Like the multi-select variant, it inflates its binding before the
 * base onCreateView and releases it in onDestroyView. showItems wires up the pager only when there
 * is at least one page. The selected id is read from the presenter's item list at the pager's
 * current position.
 */
package com.lansalor.app.main.emergency.confirmationdialog.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.databinding.ConfirmationViewPagerViewBinding
import com.lansalor.app.main.emergency.confirmationdialog.base.models.ConfirmationItemDataModel
import com.lansalor.app.main.emergency.confirmationdialog.base.models.SingleItemConfirmationData

abstract class SingleItemSelectConfirmationDialog: ConfirmationDialog() {

    private var _binding: ConfirmationViewPagerViewBinding? = null
    private val binding get() = requireNotNull(_binding)

    override fun getContentView(): View {
        return binding.root
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        _binding = ConfirmationViewPagerViewBinding.inflate(layoutInflater)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun confirm() {
        presenter?.confirmWithData(
            SingleItemConfirmationData(
                try {
                    // An UninitializedPropertyAccessException during this lookup is caught and
                    // turned into null. Any null result then becomes an empty-string id.
                    presenter?.items?.get(binding.infiniteViewPager.currentItem)?.id
                } catch (e: UninitializedPropertyAccessException) {
                    null
                } ?: ""
            )
        )
    }

    override fun showItems(pages: List<ConfirmationItemDataModel>) {
        val count = pages?.size ?: 0
        if (count > 0) {
            binding.pagesContainer.visibility = View.VISIBLE
            // With exactly one page, both arrows are hidden and swiping is turned off. With two or
            // more pages, for example a count of 3, both arrows show and swiping works.
            binding.arrowRight.visibility = if (count > 1) View.VISIBLE else View.GONE
            binding.arrowLeft.visibility = if (count > 1) View.VISIBLE else View.GONE

            binding.infiniteViewPager.setUserInputEnabled(count > 1)

            binding.arrowLeft.setOnClickListener {
                // Each arrow moves the pager one step, backward for the left arrow and forward for
                // the right.
                binding.infiniteViewPager.changePagerPosition(-1)
            }

            binding.arrowRight.setOnClickListener {
                binding.infiniteViewPager.changePagerPosition(1)
            }

            // With zero pages none of this setup runs, and pagesContainer keeps the visibility set
            // in the layout.
            binding.infiniteViewPager.setAdapter(ConfirmationPageAdapter(pages!!))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
