/*
 * Hosts the change-mode action screen as a list fragment. It builds its presenter from the
 * navigation argument and forwards save, delete and radio-item taps to the ActionListener the
 * presenter registered. It also applies the presenter's list and button updates to the binding,
 * and on finishing it posts the action as a fragment result before popping the back stack.
 */
package com.lansalor.routines.ui.modes.action

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lansalor.commonresources.R as RString
import com.lansalor.routines.R
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.common.actions.ChangeModeAction
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.interactor.GetModesInteractor
import com.lansalor.routines.ui.common.action.ActionBaseListViewFragment
import com.lansalor.routines.ui.modes.action.factory.ModeEntryRadioItemsFactory

class ChangeModeActionFragment :
    ActionBaseListViewFragment<ChangeModeActionContract.View, ChangeModeActionContract.Presenter, List<Mode>>(),
    ChangeModeActionContract.View {

    /**
     * Set by the presenter when it binds and cleared when it unbinds; taps that arrive while it is
     * null are ignored.
     */
    private var actionListener: ChangeModeActionContract.ActionListener? = null
    private val args: ChangeModeActionFragmentArgs by navArgs()

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.title?.setText(getString(RString.string.a9aaa4ade3820d8d8edb4b55e5105be34))
        // The primary button serves as the save button, and setSaveEnabled drives whether it is
        // enabled.
        showPrimaryButton(getString(RString.string.activity_save)) {
            actionListener?.onSave()
        }
        showDeleteButton {
            actionListener?.onDelete()
        }
    }

    override val title get() = getString(RString.string.ad2adbe564170e92a2be22a1d4eba63b8)

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding once the view is gone. The setters below use binding?. and do
        // nothing while it is null.
        binding = null
    }

    /**
     * A null args.action means a new action is being created; the presenter then hides delete and
     * keeps save disabled until a mode is picked.
     */
    override fun createPresenter(): ChangeModeActionContract.Presenter {
        return ChangeModeActionPresenter(
            args.action,
            GetModesInteractor(RoutinesModule.modesRepository)
        )
    }

    override fun setActionListener(actionListener: ChangeModeActionContract.ActionListener?) {
        this.actionListener = actionListener
    }

    override fun setActionDeleteAvailable(isAvailable: Boolean) {
        binding?.deleteButton?.visibility = if (isAvailable) android.view.View.VISIBLE else android.view.View.GONE
    }

    override fun finishWithAction(action: ChangeModeAction) {
        // The result is set on the activity's fragment manager, so the receiving screen must
        // listen there under this request key; the action travels in the bundle under
        // ACTION_RESULT_KEY.
        requireActivity().supportFragmentManager.setFragmentResult(
            "ACTION_FRAGMENT_REQUEST_KEY",
            bundleOf("ACTION_RESULT_KEY" to action)
        )
        finish()
    }

    override fun finishWithActionDelete(action: ChangeModeAction) {
        // Uses the same bundle key as a save, but a separate request key lets the receiver tell a
        // deletion from a save.
        requireActivity().supportFragmentManager.setFragmentResult(
            "ACTION_FRAGMENT_DELETE_REQUEST_KEY",
            bundleOf("ACTION_RESULT_KEY" to action)
        )
        finish()
    }

    override fun finish() {
        // A newly created action also closes the action type picker
        if (args.action == null) {
            // With inclusive set to true, deviceActionsTypeFragment itself is removed along with
            // every destination above it.
            findNavController().popBackStack(R.id.deviceActionsTypeFragment, true)
        } else {
            findNavController().popBackStack()
        }
    }

    override fun setSaveEnabled(isEnabled: Boolean) {
        binding?.primaryButton?.isEnabled = isEnabled
    }

    override fun setModes(
        modes: List<Mode>,
        selectedModeType: ModeType?
    ) {
        // Taps on the built radio items come back through SelectModeListener and are forwarded to
        // the presenter's onModeSelected.
        val items = ModeEntryRadioItemsFactory(requireContext(), modes, object : ModeEntryRadioItemsFactory.SelectModeListener {
            override fun onSelectMode(modeType: ModeType) {
                actionListener?.onModeSelected(modeType)
            }
        }, selectedModeType).create()
        setItems(items)
    }
}
