/*
 * Setup carousel screen that acts as the disarm-hub view and hands its logic to a
 * DisarmSecurityHubPresenter. The Next button is forwarded to the presenter. The setLoading and
 * finish callbacks show or hide the shared progress dialog and advance the setup flow. The
 * presenter gets the device's unique id from the fragment arguments. It also gets two interactor
 * factories that read and set the active mode.
 */
package com.lansalor.app.setup.security.sensor.meetdevice

import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.routines.domain.activemodes.GetActiveModeInteractorFactory
import com.lansalor.app.routines.domain.activemodes.SetActiveModeInteractorFactory
import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.fragment.SetupBaseViewCarouselFragment
import com.lansalor.app.setup.security.sensor.SetupSensorRouter
import com.lansalor.app.setup.security.sensor.disarmhub.DisarmSecurityHubPresenter
import com.lansalor.app.setup.security.sensor.disarmhub.DisarmSecurityHubRouter
import com.lansalor.app.setup.security.sensor.disarmhub.DisarmSecurityHubView
import com.lansalor.routines.data.RoutinesModule

class MeetYourArloDeviceFragment :
    SetupBaseViewCarouselFragment<DisarmSecurityHubView,
        SetupBasePresenter<DisarmSecurityHubView>>(), DisarmSecurityHubView {

    /**
     * The getter builds a new SetupSensorRouter on every access, so no router instance is kept
     * between calls.
     */
    override val router: DisarmSecurityHubRouter
        get() = SetupSensorRouter(this)

    /**
     * Throws if the fragment has no arguments bundle, or if the unique-id key is absent. Both
     * factories get function references and lambdas rather than instances, so the config and
     * repositories are looked up only when the factories call them.
     */
    override fun createPresenter(): DisarmSecurityHubPresenter {
        return DisarmSecurityHubPresenter(
            uniqueId =
                requireNotNull(requireArguments().getString("com.lansalor.app.UNIQUE_ID")),
            getActiveModeInteractorFactory = GetActiveModeInteractorFactory(
                arloAutomationConfigProvider = ArloAutomationConfig::getInstance,
                userLocationsRepositoryProvider = { provideUserLocationsRepository() },
                activeModeRepositoryProvider = RoutinesModule::getActiveModeRepository
            ),
            setActiveModeInteractorFactory = SetActiveModeInteractorFactory(
                userLocationsRepositoryProvider = { provideUserLocationsRepository() },
                activeModeRepositoryProvider = RoutinesModule::getActiveModeRepository,
                arloAutomationConfigProvider = ArloAutomationConfig::getInstance
            )
        )
    }

    override fun onNextClick() {
        presenter.onNextAction()
    }

    override fun setError(errorMessage: String?) {
    }

    /**
     * Maps the boolean directly onto the fragment's shared progress dialog manager.
     */
    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            progressDialogManager.showProgress()
        } else {
            progressDialogManager.hideProgress()
        }
    }

    /**
     * Closes nothing here; it moves the setup flow on to its next step.
     */
    override fun finish() {
        setupFlow.onNext()
    }
}
