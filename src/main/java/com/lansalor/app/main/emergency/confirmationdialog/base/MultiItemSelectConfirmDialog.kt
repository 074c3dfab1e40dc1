/*
 * Dialog variant that lets the user check several items in a vertical list and sends their ids
 * when confirmed. onCreateView inflates the binding before calling the base onCreateView, and
 * getContentView depends on that, because binding throws while _binding is null. The slider is
 * enabled only while at least one item is checked. confirm hands the checked ids to the presenter.
 */
package com.lansalor.app.main.emergency.confirmationdialog.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lansalor.app.databinding.ConfirmationMultiSelectViewBinding
import com.lansalor.app.main.emergency.confirmationdialog.base.models.ConfirmationItemDataModel
import com.lansalor.app.main.emergency.confirmationdialog.base.models.MultiItemsConfirmationData

abstract class MultiItemSelectConfirmDialog : ConfirmationDialog() {

    private var _binding: ConfirmationMultiSelectViewBinding? = null
    /**
     * requireNotNull throws IllegalArgumentException if this is used before onCreateView or after
     * onDestroyView.
     */
    private val binding get() = requireNotNull(_binding)

    private var adapter: ConfirmationMultiSelectAdapter? = null

    override fun getContentView(): View {
        return binding.root
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        _binding = ConfirmationMultiSelectViewBinding.inflate(layoutInflater)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun showItems(pages: List<ConfirmationItemDataModel>) {
        binding.recycler.layoutManager = LinearLayoutManager(context)

        // The adapter reports the full set of checked ids on every change, and those callbacks
        // drive the slider state.
        adapter = pages?.let { ConfirmationMultiSelectAdapter(requireContext(), it) { onCheckedItemsChanged(it) } }
        binding.recycler.adapter = adapter
        // Starts disabled because nothing is checked yet. Checking one item gives a set of size 1
        // and enables the slider; unchecking it gives an empty set and disables it again.
        setSliderEnabled(false)
    }

    private fun onCheckedItemsChanged(items: Set<String>) {
        setSliderEnabled(items.isNotEmpty())
    }

    override fun confirm() {
        // When no adapter has been created, an empty id list is sent.
        presenter?.confirmWithData(
            MultiItemsConfirmationData(adapter?.getCheckedIds()?.toList() ?: listOf())
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the destroyed view hierarchy from being held.
        _binding = null
    }
}
