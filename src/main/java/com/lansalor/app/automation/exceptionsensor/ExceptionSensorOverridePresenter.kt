/*
 * Loads the exception devices for targetModeType and activates that mode with them as exemptions.
 * bind registers the presenter as the view's action listener. fetchExceptionSensors collects a
 * flow of exception lists: it keeps the latest non-empty list and shows its mapped rows, or
 * activates the mode at once when the list is empty. setActiveMode sends whatever exceptionDevices
 * holds at that moment. fetchModesObjects separately loads the Mode for the view. All work runs in
 * presenterScope and reports through the nullable view, so results are dropped while no view is
 * set.
 */
package com.lansalor.app.automation.exceptionsensor

import android.annotation.SuppressLint

import com.lansalor.base.function.BaseMapper
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.ModesRepository
import com.lansalor.routines.domain.modes.active.ActiveModeRepository
import com.lansalor.routines.domain.modes.active.ExceptionDevice
import com.lansalor.routines.domain.modes.active.interactor.GetExceptionDevicesForModeInteractor
import com.lansalor.routines.domain.modes.active.interactor.OfflineSecurityHubsProvider
import com.lansalor.routines.domain.modes.active.interactor.SetActiveModeInteractor
import com.lansalor.routines.domain.modes.interactor.GetModeByTypeInteractor

import kotlinx.coroutines.launch

class ExceptionSensorOverridePresenter(
    private val modesRepository: ModesRepository,
    private val activeModeRepository: ActiveModeRepository,
    private val offlineSecurityHubs: OfflineSecurityHubsProvider,
    internal val exceptionDevicesUiAdapter: BaseMapper<ExceptionDevice, ExceptionDeviceData>,
    private val targetModeType: ModeType
) : ExceptionSensorOverrideContract.Presenter(),
    ExceptionSensorOverrideContract.ActionListener {

    /**
     * Null until a non-empty emission and again after an empty one, so setActiveMode then sends
     * an empty exception list.
     */
    internal var exceptionDevices: List<ExceptionDevice>? = null

    @SuppressLint("LogNotTimber")
    override fun bind(view: ExceptionSensorOverrideContract.View) {
        super.bind(view)
        // After this call, the view's fetch and activate requests come back to the methods of this
        // presenter.
        view.setActionListener(this)
    }

    /**
     * Fetch exception list for chosen mode.
     */
    @SuppressLint("LogNotTimber")
    override fun fetchExceptionSensors() {
        presenterScope.launch {
            try {
                // A new interactor is built and invoked on each call. collect then handles every
                // emission until the flow ends or presenterScope is cancelled.
                GetExceptionDevicesForModeInteractor(
                    modeType = targetModeType,
                    repository = activeModeRepository,
                    offlineSecurityHubsProvider = offlineSecurityHubs
                )()
                    .collect {
                        if (it.isEmpty()) {
                            exceptionDevices = null
                            // An empty list leaves nothing to exempt, so the mode is activated
                            // straight away and no list is shown. Each empty emission launches
                            // another activation.
                            setActiveMode()
                        } else {
                            exceptionDevices = it
                            // The raw list is stored before mapping, so a later setActiveMode
                            // exempts exactly the devices shown in the list.
                            val uiList = exceptionDevicesUiAdapter.map(it)
                            view?.setExceptions(uiList)
                        }
                    }
            }
            catch (ex: Throwable) {
                // Intentionally ignored
            }
        }
    }

    @SuppressLint("LogNotTimber")
    override fun fetchModesObjects() {
        presenterScope.launch {
            runCatching {
                // On success the view gets the mode first and then a refresh, in that order. A
                // failure leaves the view unchanged.
                GetModeByTypeInteractor(modesRepository).invoke(targetModeType)
            }.onSuccess {
                view?.setMode(it)
                view?.refresh()
            }.onFailure {
                // Intentionally ignored.
            }
        }
    }

    @SuppressLint("LogNotTimber")
    override fun setActiveMode() {
        presenterScope.launch {
            // Loading is shown before the call. Because runCatching captures failures, the
            // setLoading(false) call at the end runs after both success and failure.
            view?.setLoading(true)
            runCatching {
                SetActiveModeInteractor(
                    modeType = targetModeType,
                    exemptionDevices = exceptionDevices ?: listOf(),
                    repository = activeModeRepository
                )()
            }.onSuccess {
                view?.setResult()
            }.onFailure {
                // A failure is only logged. The loading state is still cleared.
                ArloLog.w(TAG, "Error during active mode set", it)
            }
            view?.setLoading(false)
        }
    }
}
