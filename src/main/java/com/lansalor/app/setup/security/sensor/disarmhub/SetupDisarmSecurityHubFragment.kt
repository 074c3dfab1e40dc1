/*
 * Hosts the disarm step in the setup flow and acts as the view the presenter drives.
 * createPresenter reads the unique id from the fragment arguments. It builds the get and set
 * interactor factories from the same three providers, passed in a different order to each. The
 * next button hands off to the presenter, loading shows or hides the progress dialog, and
 * finishing advances the setup flow. Errors are ignored.
 */
package com.lansalor.app.setup.security.sensor.disarmhub

import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.app.routines.domain.activemodes.GetActiveModeInteractorFactory
import com.lansalor.app.routines.domain.activemodes.SetActiveModeInteractorFactory
import com.lansalor.app.setup.fragment.SetupBaseViewFragment
import com.lansalor.app.setup.security.sensor.SetupSensorRouter
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.routines.data.RoutinesModule

class SetupDisarmSecurityHubFragment :
    SetupBaseViewFragment<DisarmSecurityHubView, DisarmSecurityHubPresenter>(), DisarmSecurityHubView {

    /**
     * The getter builds a new SetupSensorRouter on each access, so every router call from the
     * presenter gets a fresh instance bound to this fragment.
     */
    override val router: DisarmSecurityHubRouter
        get() = SetupSensorRouter(this)

    override fun createPresenter(): DisarmSecurityHubPresenter {
        val arloAutomationConfigProvider = ArloAutomationConfig::getInstance
        val userLocationsRepositoryProvider = { provideUserLocationsRepository() }
        val activeModeRepositoryProvider = RoutinesModule::getActiveModeRepository
        // requireArguments throws if the fragment has no arguments, and requireNotNull throws
        // IllegalArgumentException if the id key is missing, so the fragment must be started with
        // this id.
        val uniqueId = requireNotNull(requireArguments().getString("com.lansalor.app.UNIQUE_ID"))
        return DisarmSecurityHubPresenter(
            uniqueId,
            GetActiveModeInteractorFactory(
                arloAutomationConfigProvider,
                userLocationsRepositoryProvider,
                activeModeRepositoryProvider
            ),
            SetActiveModeInteractorFactory(
                userLocationsRepositoryProvider,
                activeModeRepositoryProvider,
                arloAutomationConfigProvider
            )
        )
    }

    override fun onNextClick() {
        presenter.onNextAction()
    }

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) progressDialogManager.showProgress() else progressDialogManager.hideProgress()
    }

    /**
     * Error messages are dropped; the presenter reports failures through the error dialog instead.
     */
    override fun setError(errorMessage: String?) = Unit

    override fun finish() {
        // Advances the setup flow instead of closing the screen, so the presenter's finish after a
        // disarm moves on to the next step.
        setupFlow.onNext()
    }

}
