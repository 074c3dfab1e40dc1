/*
 * Runs the shortcuts screen by calling interactors on the repository inside presenterScope and
 * pushing the results to the view. bind registers the presenter as the view's action listener and
 * unbind clears it. The list is loaded each time the view becomes visible, and again after each
 * delete. Executing a shortcut collects a stream of statuses and turns each one into an adapter
 * activation state. Failed device lists are kept per shortcut so that a later fail-info tap can
 * open the offline devices screen.
 */
package com.lansalor.routines.ui.shortcuts

import android.util.ArrayMap

import com.lansalor.routines.domain.common.AutomationsExecutionStatus
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.shortcuts.Shortcut
import com.lansalor.routines.domain.shortcuts.ShortcutId
import com.lansalor.routines.domain.shortcuts.ShortcutsRepository
import com.lansalor.routines.domain.shortcuts.interactor.DeleteShortcutInteractor
import com.lansalor.routines.domain.shortcuts.interactor.ExecuteShortcutInteractor
import com.lansalor.routines.domain.shortcuts.interactor.GetShortcutsInteractor
import com.lansalor.routines.ui.shortcuts.adapter.ShortcutsAdapter

import kotlinx.coroutines.launch

class ShortcutsPresenter(
    private val shortcutsRepository: ShortcutsRepository
) : ShortcutsContract.Presenter(), ShortcutsContract.ActionListener {

    /**
     * Keyed by shortcut id. Only a DevicesFailure status writes here, replacing any earlier list,
     * and only onShortcutFailInfo reads it.
     */
    private val failedDevices = ArrayMap<ShortcutId, List<DeviceId>>()

    override fun bind(view: ShortcutsContract.View) {
        super.bind(view)
        view.setActionListener(this)
    }

    override fun unbind() {
        super.unbind()
        view?.setActionListener(null)
    }

    override fun onViewVisible() {
        super.onViewVisible()

        // Loads again on every visibility change, so edits made on other screens show up when the
        // user returns.
        presenterScope.launch {

            GetShortcutsInteractor(shortcutsRepository).invoke().let {
                view?.setShortcuts(it)
            }
        }
    }

    override fun onShortcutSelect(shortcut: Shortcut) {
        presenterScope.launch {
            ExecuteShortcutInteractor(shortcut.id, shortcutsRepository)
                .invoke()
                .collect { status ->
                    when (status) {
                        // Started maps to Activating, DevicesFailure to ActivationFailed and
                        // Success to Active. Any other status leaves the view unchanged.
                        AutomationsExecutionStatus.Started -> {
                            view?.setShortcutActivationStatus(
                                shortcut,
                                ShortcutsAdapter.ShortcutActivationStatus.Activating
                            )
                        }
                        is AutomationsExecutionStatus.Failed.DevicesFailure -> {
                            // Stored before the view call, so the list is kept even when no view
                            // is attached.
                            failedDevices[shortcut.id] = status.failedDevices
                            view?.setShortcutActivationStatus(
                                shortcut,
                                ShortcutsAdapter.ShortcutActivationStatus.ActivationFailed
                            )
                        }
                        AutomationsExecutionStatus.Success -> {
                            view?.setShortcutActivationStatus(
                                shortcut,
                                ShortcutsAdapter.ShortcutActivationStatus.Active
                            )
                        }
                        else -> {}
                    }
                }
        }
    }

    override fun onShortcutDelete(shortcut: Shortcut) {
        presenterScope.launch {
            view?.setShortcutActivationStatus(
                shortcut,
                ShortcutsAdapter.ShortcutActivationStatus.Deactivating
            )
            DeleteShortcutInteractor(shortcut.id, shortcutsRepository).invoke()
            // Reloads the full list after deleting instead of removing the item locally, so the
            // view matches the repository.
            GetShortcutsInteractor(shortcutsRepository).invoke().let {
                view?.setShortcuts(it)
            }
        }
    }

    override fun onShortcutConfig(shortcut: Shortcut) {
        view?.router?.toShortcutConfig(shortcut)
    }

    override fun onShortcutFailInfo(shortcut: Shortcut) {
        // If this shortcut has no recorded failure, nothing happens.
        val failedDevices = this.failedDevices[shortcut.id] ?: return
        view?.router?.toOfflineDevices(shortcut.name, failedDevices)
    }
}
