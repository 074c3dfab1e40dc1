/*
 * Shows the schedule type options as a list, forwards row taps and the save button to the
 * presenter through actionListener, and sends back the chosen type as a fragment result before
 * closing. The presenter is built from the navigation args and sets itself as actionListener when
 * bound. The view binding exists only between onCreateView and onDestroyView, so calls outside
 * that window do nothing.
 */
package com.lansalor.routines.ui.scheduletype.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.navArgs
import com.lansalor.routines.databinding.EditScheduleTypeFragmentBinding
import com.lansalor.routines.domain.schedules.ScheduleType
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.ui.view.menu.addMenuProvider
import com.lansalor.ui.view.menu.supportActionBar

class EditScheduleTypeFragment :
    BaseNavigationViewFragment<EditScheduleTypeContract.EditScheduleTypeView, EditScheduleTypePresenter>(),
    EditScheduleTypeContract.EditScheduleTypeView {

    companion object {
        const val REQUEST_KEY = "EditScheduleTypeRequestKey"
        const val RESULT_KEY = "EditScheduleTypeResultKey"
    }

    private val args: EditScheduleTypeFragmentArgs by navArgs()
    /**
     * The same handler instance is installed on the list and handed to each item converter, so
     * both share one click path.
     */
    private val clickHandler: EntryAdapterItemClickHandler = EntryAdapterItemClickHandler()
    /**
     * Stays null until the presenter binds and again after it unbinds; every use is null-safe, so
     * taps in that gap are dropped.
     */
    private var actionListener: EditScheduleTypeContract.ActionListener? = null

    private var binding: EditScheduleTypeFragmentBinding? = null

    override fun setActionListener(listener: EditScheduleTypeContract.ActionListener?) {
        this.actionListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = EditScheduleTypeFragmentBinding.inflate(inflater)

        binding!!.scheduleTypeList.onItemClickListener = clickHandler
        binding!!.scheduleTypeList.dividerHeight = 0
        // The presenter answers with finishWithResult carrying its current selection.
        binding!!.save.setOnClickListener {
            actionListener?.onEditDone()
        }

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
    }

    private fun setupToolbar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(com.lansalor.commonresources.R.string.aebdc8093fcb41e7d5472a38c2cd5681a)
        // The Up arrow closes the screen without setting any result, so the caller keeps its old
        // value.
        addMenuProvider(
            onMenuItemSelected = {
                if (it.itemId == android.R.id.home) {
                    finish()
                    true
                } else false
            },
            owner = viewLifecycleOwner,
            state = Lifecycle.State.RESUMED,
        )
    }

    /**
     * The whole adapter is rebuilt on each call, and the presenter calls this after every type
     * change, so the highlighted row follows the new selection.
     */
    override fun showScheduleData(types: List<ScheduleType>, currentType: ScheduleType) {
        val scheduledActionItems = ScheduleTypeToEntryItemsAdapter(
            requireContext(),
            currentType,
            clickHandler,
            object : ScheduleTypeToEntryItemsAdapter.ItemsActionListener {
                override fun onTypeChanged(scheduleType: ScheduleType) {
                    actionListener?.onTypeChanged(scheduleType)
                }
            },
        ).convert(types)

        // The null-safe access covers a call that arrives after onDestroyView has cleared the
        // binding.
        binding?.scheduleTypeList?.adapter = EntryAdapter(requireContext(), scheduledActionItems)
    }

    override fun startLoading() {
        binding?.progressLayout?.progress?.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        binding?.progressLayout?.progress?.visibility = View.GONE
    }

    override fun createPresenter(): EditScheduleTypePresenter {
        return EditScheduleTypePresenter(args.scheduleType)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding lets the old view hierarchy be released while the fragment itself
        // lives on.
        binding = null
    }

    override fun finishWithResult(scheduleType: ScheduleType) {
        // The result goes to the activity's fragment manager, so a listener must register there
        // under REQUEST_KEY and read the ScheduleType under RESULT_KEY.
        requireActivity().supportFragmentManager.setFragmentResult(
            REQUEST_KEY,
            bundleOf(RESULT_KEY to scheduleType)
        )
        finish()
    }
}
