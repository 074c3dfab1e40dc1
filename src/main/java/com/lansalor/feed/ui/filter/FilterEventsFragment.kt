/*
 * Shows the event-type filters in a RecyclerView and lets the user toggle single items or select
 * and deselect them all. State lives in a FilterViewModel shared at activity scope. A row tap goes
 * through FilterItemClickListener to viewModel.onItemClicked, and each non-null emission of events
 * redraws the list. The button label follows eventSelectionAction. Both the toolbar back arrow and
 * system back pop the navigation back stack.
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
import com.lansalor.feed.databinding.FilterEventsFragmentBinding
import com.lansalor.feed.module.FeedModuleInstance

class FilterEventsFragment : Fragment() {

    companion object {
        private val TAG = FilterEventsFragment::class.java.name
    }

    /**
     * activityViewModels returns one instance for every fragment of the hosting activity, so
     * selections persist across filter screens; requireNotNull throws on first access if the
     * module instance is not set up.
     */
    val viewModel: FilterViewModel by activityViewModels {
        FilterViewModelFactory(requireActivity().application, requireNotNull(FeedModuleInstance.instance))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val binding = FilterEventsFragmentBinding.inflate(inflater)

        binding.arloToolbar.setTitle(getString(R.string.a4dd58f9967877ddeb3bcc357ea34a6c8))
        binding.arloToolbar.setBackClickListener {
            findNavController().popBackStack()
        }

        // The adapter takes the list value held when the view is created; if events has no value
        // yet, adapter is null and the list shows no rows.
        val adapter: FilterEventsAdapter? = viewModel.events.value?.let {
            FilterEventsAdapter(it, FilterItemClickListener { item  ->
                viewModel.onItemClicked(item)
            })
        }

        binding.eventList.adapter = adapter
        binding.eventList.layoutManager = LinearLayoutManager(requireContext())

        // notifyDataSetChanged rebinds every row from the list the adapter holds; null emissions
        // are ignored.
        viewModel.events.observe(viewLifecycleOwner, {
            if (it != null) {
                adapter?.notifyDataSetChanged()
            }
        })

        binding.selectionButton.setOnClickListener {
            viewModel.toggleEventSelection()
        }

        // The label names the action a tap will perform: SELECT_ALL shows "select all", and any
        // other value shows "deselect all".
        viewModel.eventSelectionAction.observe(viewLifecycleOwner, {
            if (it == SelectionAction.SELECT_ALL) {
                binding.selectionButton.text =
                    resources.getString(R.string.activity_select_all)
            } else {
                binding.selectionButton.text =
                    resources.getString(R.string.activity_deselect_all)
            }
        })

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering with viewLifecycleOwner removes the callback when the view is destroyed;
        // enabled as true, it intercepts system back and acts like the toolbar arrow.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    findNavController().popBackStack()
                }
            })
    }
}
