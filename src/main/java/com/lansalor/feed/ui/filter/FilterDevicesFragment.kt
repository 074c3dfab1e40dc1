/*
 * Shows the device filter list, a toolbar and a Select All/Deselect All button, all driven by a
 * FilterViewModel shared across the activity. Row clicks go to onItemClicked and the button goes
 * to toggleDeviceSelection. LiveData observers redraw the list and relabel the button. The adapter
 * is built once from the devices value present when the view is created and keeps that list. Later
 * emissions only trigger notifyDataSetChanged.
 */
package com.lansalor.feed.ui.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.lansalor.commonresources.R
import com.lansalor.feed.databinding.FilterDevicesFragmentBinding
import com.lansalor.feed.module.FeedModuleInstance

class FilterDevicesFragment: Fragment() {
    // Activity scoped view model
    private val viewModel: FilterViewModel by activityViewModels {
        // The factory runs on first access in onCreateView. requireNotNull throws
        // IllegalArgumentException if FeedModuleInstance.instance is still null then.
        FilterViewModelFactory(
            requireActivity().application,
            requireNotNull(FeedModuleInstance.instance)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FilterDevicesFragmentBinding.inflate(inflater)

        // Toolbar
        binding.arloToolbar.setTitle(getString(R.string.navigation_label_cameras))
        binding.arloToolbar.setBackClickListener {
            findNavController().popBackStack()
        }

        // List
        val adapter = viewModel.devices.value?.let { filters ->
            FilterDevicesAdapter(filters, FilterItemClickListener { item ->
                viewModel.onItemClicked(item)
            })
        }
        // adapter is null when devices has no value yet, which leaves the list empty. The
        // adapter?. call in the observer then does nothing.
        binding.eventList.adapter = adapter
        binding.eventList.layoutManager = LinearLayoutManager(requireContext())
        viewModel.devices.observe(viewLifecycleOwner) { devices ->
            if (devices != null) {
                adapter?.notifyDataSetChanged()
            }
        }

        // Select All/Deselect All
        binding.selectionButton.setOnClickListener {
            viewModel.toggleDeviceSelection()
        }
        // The label names the next action: SELECT_ALL shows the select-all text, and any other
        // value shows the deselect-all text.
        viewModel.deviceSelectionAction.observe(viewLifecycleOwner) { selectionAction ->
            if (selectionAction == SelectionAction.SELECT_ALL) {
                binding.selectionButton.setText(resources.getString(R.string.activity_select_all))
            } else {
                binding.selectionButton.setText(resources.getString(R.string.activity_deselect_all))
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // System back button
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                // The callback is registered with viewLifecycleOwner, so it is removed along with
                // the view. System back pops the stack just as the toolbar arrow does.
                override fun handleOnBackPressed() {
                    findNavController().popBackStack()
                }
            }
        )
    }
}
