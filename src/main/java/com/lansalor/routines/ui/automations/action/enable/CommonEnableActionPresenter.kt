/*
 * Holds the enable or disable choice for an action and pushes it to the view. Subclasses supply
 * the action to save, the original action to delete and the automation name. On bind it registers
 * itself as the view's listener and clears that on unbind. Each time the view becomes visible, it
 * refreshes the controls and loads the name in presenterScope.
 */
package com.lansalor.routines.ui.automations.action.enable

import com.lansalor.base.error.RepositoryException
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.common.actions.Action
import kotlinx.coroutines.launch

abstract class CommonEnableActionPresenter(
    private val initialEnabledState: Boolean?
) :
    CommonEnableActionContract.Presenter(),
    CommonEnableActionContract.ActionListener {

    /**
     * Starts from the state the screen opened with, and null means nothing is chosen.
     */
    protected var currentEnabledState: Boolean? = initialEnabledState

    abstract val action: Action?
    abstract val initialAction: Action?

    @Throws(RepositoryException::class)
    abstract suspend fun loadAutomationName(): String

    override fun bind(view: CommonEnableActionContract.View) {
        super.bind(view)
        getView()?.setActionListener(this)
    }

    override fun unbind() {
        super.unbind()
        getView()?.setActionListener(null)
    }

    override fun onSave() {
        action?.let { nonNullAction ->
            getView()?.finish(nonNullAction)
        }
    }

    override fun onDelete() {
        initialAction?.let { nonNullInitialAction ->
            getView()?.finishWithActionDelete(nonNullInitialAction)
        }
    }

    override fun onViewVisible() {
        super.onViewVisible()
        updateView()
        presenterScope.launch {
            getView()?.startLoading()
            // A failed load is only logged and the name is left unset. stopLoading runs either
            // way.
            runCatching {
                loadAutomationName()
            }.onSuccess { name ->
                getView()?.run {
                    setAutomationName(name)
                }
            }.onFailure { e ->
                ArloLog.e(TAG, "Error when getting automation name", e)
            }
            getView()?.stopLoading()
        }
    }

    private fun updateView() {
        getView()?.setCurrentEnabledState(currentEnabledState)
        getView()?.setSaveEnabled(currentEnabledState != null)
        // Save needs a current choice, and delete needs a starting state. Example: starting from
        // null and tapping true enables save but keeps delete hidden.
        getView()?.setDeleteAvailable(initialEnabledState != null)
    }

    override fun onEnableAutomation(isEnabled: Boolean?) {
        currentEnabledState = isEnabled
        updateView()
    }
}
