/*
 * Shows the enable or disable choice as a list built from the fixed pair true and false, with
 * prefillState marking the current one. Taps, save and delete go only through actionListener,
 * which the presenter installs, so they do nothing while it is null. On finishing, the fragment
 * posts the action as a fragment result on the activity's fragment manager and then pops the
 * navigation stack.
 */
package com.lansalor.routines.ui.automations.action.enable

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.lansalor.routines.R
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.ui.automations.action.factory.EnableDisableEntryItemFactory
import com.lansalor.routines.ui.common.action.ActionBaseListViewFragment
import com.lansalor.ui.entryadapter.Item
import com.lansalor.commonresources.R as commonResourcesR

abstract class CommonEnableActionFragment :
    ActionBaseListViewFragment<CommonEnableActionContract.View, CommonEnableActionContract.Presenter, List<Boolean>>(),
    CommonEnableActionContract.View {

    private var actionListener: CommonEnableActionContract.ActionListener? = null
    /**
     * Passed to the factory as currentValue, and null while no state has been chosen.
     */
    private var prefillState: Boolean? = null

    override fun createEntryItems(value: List<Boolean>): List<Item> {
        return EnableDisableEntryItemFactory(
            context = requireContext(),
            values = value,
            enableAutomationListener = object : EnableDisableEntryItemFactory.EnableAutomationListener {
                override fun onEnabled(isEnabled: Boolean) {
                    // Only forwards the tap. The presenter stores it and calls
                    // setCurrentEnabledState, which sets the entries again.
                    actionListener?.onEnableAutomation(isEnabled)
                }
            },
            currentValue = prefillState
        ).create()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState).also {
            showPrimaryButton {
                actionListener?.onSave()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setEntryValues(listOf(true, false))

        val saveText = getString(commonResourcesR.string.activity_save)
        // Sets the primary button again, now with the save label. Both registrations call onSave.
        showPrimaryButton(saveText) { actionListener?.onSave() }
        showDeleteButton {
            actionListener?.onDelete()
        }
    }

    override fun setActionListener(actionListener: CommonEnableActionContract.ActionListener?) {
        this.actionListener = actionListener
    }

    override fun setCurrentEnabledState(enabled: Boolean?) {
        // Stored before the entries are set again, since createEntryItems reads prefillState when
        // building items.
        prefillState = enabled
        setEntryValues(listOf(true, false))
        showDeleteButton {
            actionListener?.onDelete()
        }
    }

    override fun setSaveEnabled(isEnabled: Boolean) {
        binding?.primaryButton?.isEnabled = isEnabled
    }

    override fun setDeleteAvailable(isAvailable: Boolean) {
        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        binding?.deleteButton?.visibility = if (!isAvailable) View.GONE else View.VISIBLE
    }

    override fun finish(action: Action) {
        // A listener for this request key gets the action under ACTION_RESULT_KEY. Delete uses a
        // separate request key with the same bundle key.
        requireActivity().supportFragmentManager.setFragmentResult(
            "ACTION_FRAGMENT_REQUEST_KEY",
            bundleOf("ACTION_RESULT_KEY" to action)
        )
        finish()
    }

    override fun finishWithActionDelete(action: Action) {
        requireActivity().supportFragmentManager.setFragmentResult(
            "ACTION_FRAGMENT_DELETE_REQUEST_KEY",
            bundleOf("ACTION_RESULT_KEY" to action)
        )
        finish()
    }

    override fun finish() {
        // Inclusive is true, so the routines_actions_fragment_navigation destination is popped
        // too.
        findNavController().popBackStack(R.id.routines_actions_fragment_navigation, true)
    }
}
