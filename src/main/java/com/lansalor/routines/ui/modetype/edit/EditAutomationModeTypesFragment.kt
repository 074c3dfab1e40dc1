/*
 * Shows every available mode as a selectable list and returns the chosen mode types to the caller
 * through the fragment result API. The presenter, built from the navigation argument, registers
 * itself as action listener on bind. Toggles from the list adapter and the save button are
 * forwarded to it, and it answers with setAutomationData to redraw or finishWithResult to close.
 * The view binding only lives between onCreateView and onDestroyView, so every access goes through
 * a nullable reference.
 */
package com.lansalor.routines.ui.modetype.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.navArgs
import com.lansalor.commonresources.R as RCommonResources
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.databinding.EditEnabledFragmentBinding
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.ui.schedule.edit.ModeTypeListWrapper
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.ui.view.menu.addMenuProvider
import com.lansalor.ui.view.menu.supportActionBar

/**
 * Fragment to edit list of modes in which schedule will be active.
 */
internal class EditAutomationModeTypesFragment :
    BaseNavigationViewFragment<EditAutomationModeTypesContract.View, EditAutomationModeTypesContract.Presenter>(),
    EditAutomationModeTypesContract.View {
    //region implements EditAutomationModeTypesContract.View

    override fun setActionListener(listener: EditAutomationModeTypesContract.ActionListener?) {
        // Kept nullable because the presenter clears it on unbind; after that, clicks and toggles
        // are dropped silently.
        this.actionListener = listener
    }

    //endregion

    //region overrides

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? =
        EditEnabledFragmentBinding.inflate(inflater).apply {
            binding = this
            // The same clickHandler instance is also handed to every adapter built in
            // setAutomationData.
            enabledList.setOnItemClickListener(clickHandler)
            enabledList.dividerHeight = 0
        }.root

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        supportActionBar?.setTitle(RCommonResources.string.affc232f867bbcabcc466782d7d9b2aeb)
        setupToolbar()
        // Save hands control to the presenter, which replies with finishWithResult.
        binding?.save?.setOnClickListener {
            actionListener?.onEditDone()
        }
    }

    override fun setAutomationData(allTypes: List<Mode>, selectedTypes: List<ModeType>) {
        // The list is rebuilt in full on every call, so each toggle recreates all entries from the
        // presenter's current selection.
        val adapter = EnabledTypesToEntryItemsAdapter(requireContext(), selectedTypes, clickHandler, object : EnabledTypesToEntryItemsAdapter.ItemActionListener {
            override fun onModeSelectionChanged(modeType: ModeType, isSelected: Boolean) {
                actionListener?.onModeSelectionChanged(modeType, isSelected)
            }
        }).convert(allTypes)
        binding?.enabledList?.adapter = EntryAdapter(requireContext(), adapter)
    }

    override fun finishWithResult(modes: List<ModeType>) {
        // Posted on the activity's fragment manager, so a listener must be registered there under
        // REQUEST_KEY; it reads the wrapper back under RESULT_KEY.
        requireActivity().supportFragmentManager.setFragmentResult(
            REQUEST_KEY,
            bundleOf(RESULT_KEY to ModeTypeListWrapper(modes))
        )
        finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the destroyed view hierarchy is not held while the fragment outlives it;
        // later loading or data calls become no-ops.
        binding = null
    }

    override fun startLoading() {
        binding?.progressLayout?.progress?.isVisible = true
    }

    override fun stopLoading() {
        binding?.progressLayout?.progress?.isVisible = false
    }

    /**
     * The selection starts from the mode types passed in the navigation argument.
     */
    override fun createPresenter(): EditAutomationModeTypesPresenter =
        EditAutomationModeTypesPresenter(args.modeTypes.modesType, RoutinesModule.modesRepository)
    //endregion

    //region
    private fun setupToolbar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        addMenuProvider(
            onMenuItemSelected = { menuItem ->
                return@addMenuProvider when (menuItem.itemId) {
                    // Up navigation closes without posting any fragment result, so the edits are
                    // discarded.
                    android.R.id.home -> {
                        finish()
                        true
                    }

                    else -> false
                }
            },
            owner = viewLifecycleOwner,
            state = Lifecycle.State.RESUMED
        )
    }

    //endregion
    //region properties
    private var actionListener: EditAutomationModeTypesContract.ActionListener? = null
    private val clickHandler: EntryAdapterItemClickHandler = EntryAdapterItemClickHandler()
    private val args: EditAutomationModeTypesFragmentArgs by navArgs()

    private var binding: EditEnabledFragmentBinding? = null

    companion object {
        const val REQUEST_KEY = "EditScheduleModesRequestKey"
        const val RESULT_KEY = "EditScheduleModesResultKey"
    }
    //endregion
}
