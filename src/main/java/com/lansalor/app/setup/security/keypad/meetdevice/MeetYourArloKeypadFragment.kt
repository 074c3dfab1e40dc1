/*
 * Shows a setup screen that reuses the disarm-security-hub view and presenter contract for the
 * keypad step. The presenter is built from the device id passed in the fragment arguments and two
 * active-mode interactor factories. User taps reach the presenter through onNextClick. The
 * presenter then drives the screen back through setLoading and finish, and finish moves the
 * surrounding setup flow forward.
 */
package com.lansalor.app.setup.security.keypad.meetdevice

import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.routines.domain.activemodes.GetActiveModeInteractorFactory
import com.lansalor.app.routines.domain.activemodes.SetActiveModeInteractorFactory
import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.fragment.SetupBaseViewFragment
import com.lansalor.app.setup.security.sensor.SetupSensorRouter
import com.lansalor.app.setup.security.sensor.disarmhub.DisarmSecurityHubPresenter
import com.lansalor.app.setup.security.sensor.disarmhub.DisarmSecurityHubRouter
import com.lansalor.app.setup.security.sensor.disarmhub.DisarmSecurityHubView
import com.lansalor.routines.data.RoutinesModule

class MeetYourArloKeypadFragment :
    SetupBaseViewFragment<DisarmSecurityHubView, SetupBasePresenter<DisarmSecurityHubView>>(),
    DisarmSecurityHubView {

    /**
     * A getter rather than a stored value, so every read builds a new SetupSensorRouter around
     * this fragment.
     */
    override val router: DisarmSecurityHubRouter
        get() = SetupSensorRouter(this)

    override fun createPresenter(): DisarmSecurityHubPresenter {
        return DisarmSecurityHubPresenter(
            uniqueId = requireNotNull(requireArguments().getString("com.lansalor.app.UNIQUE_ID")),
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

    /**
     * The view only forwards the tap, and the presenter decides what the next step is.
     */
    override fun onNextClick() {
        presenter.onNextAction()
    }

    /**
     * The presenter toggles loading through this method, and the shared progress dialog manager
     * shows or hides one progress indicator to match.
     */
    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            progressDialogManager.showProgress()
        } else {
            progressDialogManager.hideProgress()
        }
    }

    /**
     * Completion is handed to the setup flow rather than closing the fragment, so the flow chooses
     * the next screen.
     */
    override fun finish() {
        setupFlow.onNext()
    }

    override fun setError(errorMessage: String?) {
    }
}
