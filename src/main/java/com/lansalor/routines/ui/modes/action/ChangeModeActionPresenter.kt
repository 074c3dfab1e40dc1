/*
 * Acts as the change-mode screen's presenter and, once bound, as its ActionListener. It reloads
 * the modes each time the view becomes visible and redraws the list with the current choice.
 * initialAction never changes and decides whether delete is offered and what delete returns;
 * action tracks the latest pick and is what save returns.
 */
package com.lansalor.routines.ui.modes.action

import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.common.actions.ChangeModeAction
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.interactor.GetModesInteractor
import kotlinx.coroutines.launch

class ChangeModeActionPresenter(
    private val initialAction: ChangeModeAction?,
    private val getModesInteractor: GetModesInteractor
) : ChangeModeActionContract.Presenter(),
    ChangeModeActionContract.ActionListener {
    private val TAG = javaClass.name

    /**
     * Starts as the passed-in action, so an existing action can be saved without picking again; a
     * null value for a new action keeps save disabled.
     */
    private var action: ChangeModeAction? = initialAction
    private var modes: List<Mode> = emptyList()

    override fun bind(view: ChangeModeActionContract.View) {
        super.bind(view)
        view.setActionListener(this)
    }

    override fun unbind() {
        super.unbind()
        getView()?.setActionListener(null)
    }

    override fun onViewVisible() {
        super.onViewVisible()

        presenterScope.launch {
            getView()?.setSaveEnabled(action != null)
            getView()?.setActionDeleteAvailable(initialAction != null)

            getView()?.startLoading()
            try {
                modes = getModesInteractor()
            } catch (e: Throwable) {
                ArloLog.e(TAG, "Error when getting modes", e)
            }
            getView()?.stopLoading()

            updateView()
        }
    }

    private fun updateView() {
        getView()?.let {
            it.setModes(modes, action?.mode)
            it.setSaveEnabled(action != null)
        }
    }

    override fun onModeSelected(modeType: ModeType) {
        // Replaces the whole action with one built from the chosen mode alone, then redraws so the
        // selection and the save button follow it.
        action = ChangeModeAction(mode = modeType)
        updateView()
    }

    override fun onSave() {
        action?.let { getView()?.finishWithAction(it) }
    }

    override fun onDelete() {
        initialAction?.let { getView()?.finishWithActionDelete(it) }
    }
}
