/*
 * Loads shortcuts for the view and turns the user's pick into an ExecuteShortcutsAction. The view
 * must be bound first, since bind registers the presenter as listener. After that, onViewVisible
 * fetches shortcuts, onShortcutSelected records the pick, and onSave hands it to the view to
 * finish.
 */
package com.lansalor.routines.ui.shortcuts.action

import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.common.actions.ExecuteShortcutsAction
import com.lansalor.routines.domain.shortcuts.ShortcutId
import com.lansalor.routines.domain.shortcuts.ShortcutsRepository
import com.lansalor.routines.domain.shortcuts.interactor.GetShortcutsInteractor
import kotlinx.coroutines.launch

internal class ExecuteShortcutActionPresenter(
    private val shortcutsRepository: ShortcutsRepository
) : ExecuteShortcutActionContract.Presenter(), ExecuteShortcutActionContract.ActionListener {

    private val TAG = javaClass.name
    /**
     * Stays null until a shortcut is selected.
     */
    private var action: ExecuteShortcutsAction? = null

    override fun bind(view: ExecuteShortcutActionContract.View) {
        super.bind(view)
        view.setActionListener(this)
    }

    override fun unbind() {
        super.unbind()
        view?.setActionListener(null)
    }

    override fun onViewVisible() {
        super.onViewVisible()
        // Runs on every visibility change; on failure the error is logged and the list is left as
        // it was, and loading stops either way.
        presenterScope.launch {
            view?.startLoading()
            runCatching {
                GetShortcutsInteractor(shortcutsRepository)()
            }.onSuccess { shortcuts ->
                view?.setShortcuts(shortcuts)
            }.exceptionOrNull()?.let { error ->
                ArloLog.e(TAG, "Error when getting shortcuts", error)
            }
            view?.stopLoading()
        }
    }

    override fun onShortcutSelected(shortcutId: ShortcutId) {
        // Each selection replaces the previous one, so the action carries a single shortcut id.
        action = ExecuteShortcutsAction(listOf(shortcutId))
    }

    override fun onSave() {
        // Save before any selection does nothing.
        action?.let { shortcutAction ->
            view?.finish(shortcutAction)
        }
    }
}
