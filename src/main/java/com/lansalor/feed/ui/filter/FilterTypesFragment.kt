/*
 * Shows the feed filter screen, where the user sets event types, devices and thumbnail size, then
 * saves. All state lives in a FilterViewModel scoped to the host activity, so it outlives this
 * view and survives trips to the events and devices screens. onCreateView wires the clicks and
 * observes LiveData for progress, the applied result, the selection counts and the thumbnail size.
 * Saving calls saveFilter; while progress shows, the save button is disabled; once filterApplied
 * is true the activity finishes. onResume recounts the selections on each return from the
 * sub-screens.
 */
package com.lansalor.feed.ui.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.lansalor.feed.R
import com.lansalor.feed.data.model.FeedThumbnailSize
import com.lansalor.feed.databinding.FilterTypesFragmentBinding
import com.lansalor.feed.module.FeedModuleInstance
import com.lansalor.feed.ui.widget.ProgressDialog
import com.lansalor.ui.entryadapter.SpinnerArrayAdapter

internal class FilterTypesFragment : Fragment() {

    lateinit var binding: FilterTypesFragmentBinding

    /**
     * The factory runs only when the activity has no FilterViewModel yet; requireNotNull throws if
     * FeedModuleInstance.instance is null at that moment.
     */
    val viewModel: FilterViewModel by activityViewModels {
        FilterViewModelFactory(
            requireActivity().application,
            requireNotNull(FeedModuleInstance.instance)
        )
    }

    /**
     * One dialog instance is created lazily and reused for every show and dismiss.
     */
    private val progressDialog by lazy { ProgressDialog() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FilterTypesFragmentBinding.inflate(inflater)

        binding.arloToolbar.setTitle(getString(com.lansalor.commonresources.R.string.aac99ef929407e56ea96c8f06cb4b9baa))
        binding.arloToolbar.setBackClickListener {
            activity?.onBackPressed()
        }

        binding.eventTypesLayout.setOnClickListener {
            findNavController()
                .navigate(R.id.action_filterTypesFragment_to_filterEventsFragment)
        }

        binding.devicesLayout.setOnClickListener {
            findNavController()
                .navigate(R.id.action_filterTypesFragment_to_filterDevicesFragment)
        }

        createThumbnailSpinner()

        binding.saveButton.setOnClickListener {
            viewModel.saveFilter()
        }

        viewModel.showProgressIndicator.observe(viewLifecycleOwner) { show ->
            if (show) {
                // The isVisible guard stops a repeated true emission, for example after the view
                // is recreated, from showing the dialog twice.
                if (!progressDialog.isVisible) {
                    binding.saveButton.isEnabled = false
                    progressDialog.show(
                        childFragmentManager,
                        ProgressDialog::class.java.name
                    )
                }
            } else {
                // Dismissing only when added avoids dismissing a dialog that was never shown; the
                // save button is re-enabled only in that case.
                if (progressDialog.isAdded) {
                    progressDialog.dismiss()
                    binding.saveButton.isEnabled = true
                }
            }
        }

        viewModel.filterApplied.observe(viewLifecycleOwner) { applied ->
            if (applied) {
                // Closes the whole activity, not just this fragment.
                activity?.finishAfterTransition()
            }
        }

        binding.restoreDefaultsButton.setOnClickListener {
            viewModel.resetDeviceSelection()
            viewModel.resetEventSelection()
        }

        // Zero is checked before "all", so an empty device list shows the none label; otherwise,
        // for example, 3 of 5 selected shows "3" and 5 of 5 shows the all label.
        viewModel.numSelectedDevices.observe(viewLifecycleOwner) { numSelectedDevices ->
            if (numSelectedDevices == 0) {
                binding.devicesCount.text = resources.getString(com.lansalor.commonresources.R.string.label_none)
            } else {
                if (viewModel.areAllDevicesSelected()) {
                    binding.devicesCount.text = resources.getString(com.lansalor.commonresources.R.string.filter_label_all)
                } else {
                    binding.devicesCount.text = numSelectedDevices.toString()
                }
            }
        }

        // Same mapping as for devices: none for zero, the all label when every event is selected,
        // else the count.
        viewModel.numSelectedEvents.observe(viewLifecycleOwner) { numSelectedEvents ->
            if (numSelectedEvents == 0) {
                binding.eventTypesCount.text = resources.getString(com.lansalor.commonresources.R.string.label_none)
            } else {
                if (viewModel.areAllEventsSelected()) {
                    binding.eventTypesCount.text = resources.getString(com.lansalor.commonresources.R.string.filter_label_all)
                } else {
                    binding.eventTypesCount.text = numSelectedEvents.toString()
                }
            }
        }

        // The spinner position is the enum index, so the spinner items must keep FeedThumbnailSize
        // declaration order.
        viewModel.feedThumbnailSize.observe(viewLifecycleOwner) { feedThumbnailSize ->
            val selectionIdx = FeedThumbnailSize.values().indexOf(feedThumbnailSize)

            // Fires onItemSelected, whose early return on an unchanged position keeps this from
            // writing the size back to the view model.
            binding.thumbnailSizeSpinner.setSelection(selectionIdx)
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Recounts on every resume, so the labels reflect changes made on the events or devices
        // screen.
        viewModel.recalculateFilterCount()
    }

    private fun createThumbnailSpinner() {
        // Order must match FeedThumbnailSize.values(): position 0 maps to the first constant, 1 to
        // the second, 2 to the third.
        val thumbnailSizes = arrayListOf(
            getString(com.lansalor.commonresources.R.string.geo_setup_geofencing_pg_button_label_small),
            getString(com.lansalor.commonresources.R.string.geo_setup_geofencing_pg_button_label_medium),
            getString(com.lansalor.commonresources.R.string.geo_setup_geofencing_pg_button_label_large)
        )

        // Captured and updated by the listener below; -1 when no size is known yet, so the first
        // real selection is never treated as a repeat.
        var selectedIdx = viewModel.feedThumbnailSize.value?.let {
            FeedThumbnailSize.values().indexOf(it)
        } ?: -1

        binding.thumbnailSizeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long,
            ) {
                // Ignore re-selection of the current size
                if (position == selectedIdx) {
                    return
                }

                // Updated before the view model call, so the observer's setSelection with this
                // same position returns early instead of looping.
                selectedIdx = position

                (binding.thumbnailSizeSpinner.adapter as? SpinnerArrayAdapter)
                    ?.selectedIndex = position

                // For example, position 2 picks the third constant.
                val thumbnailSize = FeedThumbnailSize.values()[position]
                viewModel.setSelectedThumbnailSize(thumbnailSize)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        binding.thumbnailSizeSpinner.adapter = ArrayAdapter(
            requireContext(),
            com.lansalor.ui.utils.R.layout.custom_spinner_item_large,
            thumbnailSizes
        )

        // Applies the stored size without animation; because the position equals selectedIdx, the
        // listener ignores it.
        binding.thumbnailSizeSpinner.setSelection(selectedIdx, false)

        binding.thumbnailSizeLayout.setOnClickListener {
            // Tapping anywhere on the row opens the spinner's dropdown.
            binding.thumbnailSizeSpinner.performClick()
        }
    }
}
