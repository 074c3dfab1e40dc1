/*
 * Shows the available shortcuts as radio rows with a save button and hands the picked shortcut
 * back to the caller. The presenter registers itself as the action listener, so row taps and the
 * save button reach it. It pushes loaded shortcuts in through setShortcuts, and finish(action)
 * publishes the result and pops the flow.
 */
package com.lansalor.routines.ui.shortcuts.action

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.lansalor.commonresources.R.string
import com.lansalor.routines.R
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.common.actions.ExecuteShortcutsAction
import com.lansalor.routines.domain.shortcuts.Shortcut
import com.lansalor.routines.domain.shortcuts.ShortcutId
import com.lansalor.routines.ui.common.action.ActionBaseListViewFragment
import com.lansalor.routines.ui.shortcuts.action.factory.ShortcutEntryRadioItemsFactory
import com.lansalor.ui.entryadapter.Item

internal class ExecuteShortcutActionFragment :
    ActionBaseListViewFragment<ExecuteShortcutActionContract.View, ExecuteShortcutActionContract.Presenter, List<Shortcut>>(), ExecuteShortcutActionContract.View {
    private var actionListener: ExecuteShortcutActionContract.ActionListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.title?.text =
            getString(string.choose_the_shortcut_that_will_initiate_when_triggered)
        // Save forwards to the presenter; before the listener is set, or after unbind clears it,
        // the tap does nothing.
        showPrimaryButton(getString(string.activity_save)) { actionListener?.onSave() }
    }

    override val title: String get() {
        return getString(string.edit_shortcut)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding once the view is gone, so the safe-call uses of binding elsewhere
        // become no-ops.
        binding = null
    }

    override fun createPresenter(): ExecuteShortcutActionContract.Presenter {
        return ExecuteShortcutActionPresenter(RoutinesModule.shortcutsRepository)
    }

    override fun setActionListener(actionListener: ExecuteShortcutActionContract.ActionListener?) {
        this.actionListener = actionListener
    }

    /**
     * Receives the list given to setEntryValues; each row's selection is relayed to the current
     * listener by shortcut id.
     */
    override fun createEntryItems(value: List<Shortcut>): List<Item> {
        return ShortcutEntryRadioItemsFactory(
            value,
            object :
                ShortcutEntryRadioItemsFactory.SelectShortcutListener {
                override fun onSelectShortcut(shortcutId: ShortcutId) {
                    actionListener?.onShortcutSelected(shortcutId)
                }
            }
        ).create()
    }

    override fun setShortcuts(shortcuts: List<Shortcut>) {
        setEntryValues(shortcuts)
    }

    override fun finish(action: ExecuteShortcutsAction) {
        // Publishes the action under the request key on the activity's fragment manager, where a
        // listener registered for that key receives it, then leaves the flow.
        requireActivity().supportFragmentManager.setFragmentResult(
            "ACTION_FRAGMENT_REQUEST_KEY",
            bundleOf("ACTION_RESULT_KEY" to action)
        )
        finish()
    }

    override fun finish() {
        // Pops everything up to and including the action-type destination.
        findNavController().popBackStack(R.id.deviceActionsTypeFragment, true)
    }
}
