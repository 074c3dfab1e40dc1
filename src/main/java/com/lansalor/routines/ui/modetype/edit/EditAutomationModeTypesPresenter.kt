/*
 * Holds the working selection of mode types for the edit screen and pushes it to the view together
 * with every available mode. On bind it loads the available modes in presenterScope. A failure is
 * logged and leaves the list empty, and the items are shown in either case. Toggles add to or
 * remove from currentModes and redraw, and save returns currentModes.
 */
package com.lansalor.routines.ui.modetype.edit

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.ModesRepository
import com.lansalor.routines.domain.modes.interactor.GetModesInteractor
import kotlinx.coroutines.launch

/**
 * Presenter logic for the edit schedule modes list screen
 */
internal class EditAutomationModeTypesPresenter(
    modesList: List<ModeType>,
    private val modesRepository: ModesRepository
) : EditAutomationModeTypesContract.Presenter() {
    //region extends EditAutomationModeTypesContract.Presenter

    override fun bind(view: EditAutomationModeTypesContract.View) {
        super.bind(view)
        view.setActionListener(this)
        presenterScope.launch {
            runCatching { GetModesInteractor(modesRepository).invoke() }.onFailure {
                ArloLog.w(TAG, "Get modes failed: ${it.message}", it)
            }.onSuccess {
                modesToChoose = it
            }
            // Runs after both outcomes, so the view gets the initial selection even when loading
            // fails.
            showItems()
        }
    }

    override fun unbind() {
        view?.setActionListener(null)
        super.unbind()
    }

    override fun onEditDone() {
        view?.finishWithResult(currentModes)
    }

    override fun onModeSelectionChanged(modeType: ModeType, isSelected: Boolean) {
        if (isSelected) {
            currentModes.add(modeType)
        } else {
            currentModes.remove(modeType)
        }
        showItems()
    }

    //endregion
    private fun showItems() {
        view?.setAutomationData(modesToChoose, currentModes)
    }

    //region
    private var modesToChoose: List<Mode> = emptyList()
    /**
     * A separate mutable copy, so toggles do not write into the list passed in.
     */
    private val currentModes = mutableListOf<ModeType>().apply { addAll(modesList) }
}
