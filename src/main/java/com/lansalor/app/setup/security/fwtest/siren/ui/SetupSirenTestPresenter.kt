/*
 * Drives the siren test screen by switching the siren module on or off through the interactor and
 * mapping the module's current state to a test state for the view. Device notifications trigger
 * refresh once the view becomes visible, and hiding the view cancels any pending coroutines.
 */
package com.lansalor.app.setup.security.fwtest.siren.ui

import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.SetSirenStateInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.security.siren.SecuritySirenModule
import com.lansalor.devices.setup.security.fwtest.flow.domain.model.SetupSensorFwTestState
import com.lansalor.devices.siren.SirenState
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class SetupSirenTestPresenter(
	private val sirenModule: SecuritySirenModule,
	private val setSirenStateInteractor: SetSirenStateInteractor
): SetupSirenTestContract.Presenter() {

	override fun bind(view: SetupSirenTestContract.View) {
		super.bind(view)
		view.setActionListener(this)
	}

	override fun onViewVisible() {
		super.onViewVisible()
		subscribeForNotifications()
	}

	override fun onViewInvisible() {
		super.onViewInvisible()
		presenterScope.coroutineContext.cancelChildren()
	}

	override fun toggleSirenActivation() {
		// Any state other than off, including null, targets off: off gives on, and null gives off.
		val targetState = if (sirenModule.sirenState == SirenState.off) SirenState.on else SirenState.off
		setSirenState(targetState)
	}

	fun setSirenState(sirenState: SirenState) {
		view?.setLoading(true)
		presenterScope.launch {
			try {
				// On success nothing is pushed to the view here; the shown state changes only when
				// a device notification triggers refresh.
				setSirenStateInteractor(sirenModule, sirenState)
			} catch (e: CancellationException) {
				// Cancellation from onViewInvisible clears the spinner, and the exception is
				// rethrown so the coroutine still ends as cancelled.
				view?.setLoading(false)
				throw e
			} catch (e: Exception) {
				ArloLog.w(TAG, "Error setting siren state", e)
				view?.setSirenState(SetupSensorFwTestState.SirenTestState.Error)
			}
			view?.setLoading(false)
		}
	}

	override fun onNextAction() {
		view?.finish()
	}

	private fun subscribeForNotifications() {
		sirenModule.parent?.let { it.executeOnDeviceNotification { refresh() } }
	}

	private fun refresh() {
		val state = when (sirenModule.sirenState) {
			// A module with no known state is shown as off.
			null -> SetupSensorFwTestState.SirenTestState.Off
			SirenState.on -> SetupSensorFwTestState.SirenTestState.On
			SirenState.off -> SetupSensorFwTestState.SirenTestState.Off
		}
		view?.setSirenState(state)
	}
}
