/*
 * Drives a modes screen. On bind it registers itself as the view's action listener and shows or
 * hides the education banners. While the view is visible it collects the mode settings state into
 * the view. Selecting a mode first checks for exception devices: if there are any it routes to the
 * override screen, otherwise it sets the active mode directly. Leaving visibility cancels the
 * collection and any mode change still running, so work only runs between onViewVisible and
 * onViewInvisible.
 */
package com.lansalor.routines.ui.modes

import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.common.GetCurrentLocationUserRoleInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceByDeviceIdInteractor
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.ModesRepository
import com.lansalor.routines.domain.modes.active.ActiveModeRepository
import com.lansalor.routines.domain.modes.active.interactor.GetActiveModeInteractor
import com.lansalor.routines.domain.modes.active.interactor.GetExceptionDevicesForModeInteractor
import com.lansalor.routines.domain.modes.active.interactor.GetOfflineDevicesInteractorFactory
import com.lansalor.routines.domain.modes.active.interactor.OfflineSecurityHubsProvider
import com.lansalor.routines.domain.modes.active.interactor.SetActiveModeInteractor
import com.lansalor.routines.domain.rules.RulesRepository
import com.lansalor.routines.domain.user.interactor.SetIsClickedDismissEducationBannerInteractor
import com.lansalor.routines.domain.user.interactor.ShouldShowModesEducationInteractor
import com.lansalor.routines.ui.modes.domain.interactor.GetModeSettingsInfoContainer
import com.lansalor.routines.ui.modes.domain.interactor.impl.GetModeSettingsInfoContainerImpl
import com.lansalor.routines.ui.modes.domain.model.ModeSettingsInfoState
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class ModesPresenter(
    locationId: String,
    modesRepository: ModesRepository,
    private val activeModeRepository: ActiveModeRepository,
    rulesRepository: RulesRepository,
    private val offlineSecurityHubsProvider: OfflineSecurityHubsProvider,
    private val getModesEducationAvailabilityInteractor: ShouldShowModesEducationInteractor,
    private val setIsClickedDismissEducationBannerInteractor: SetIsClickedDismissEducationBannerInteractor,
    getCurrentLocationUserRoleInteractor: GetCurrentLocationUserRoleInteractor,
    getOfflineDevicesInteractorFactory: GetOfflineDevicesInteractorFactory,
    getDeviceByDeviceIdInteractor: GetDeviceByDeviceIdInteractor
) : ModesContract.Presenter(), ModesContract.ActionListener {

    /**
     * Built here from the constructor arguments. Its active-mode interactor reads the same
     * activeModeRepository that setModeType writes, so a completed mode change can show up in the
     * collected state.
     */
    private val getModeSettingsInfoContainer: GetModeSettingsInfoContainer = GetModeSettingsInfoContainerImpl(
        locationId = locationId,
        modesRepository = modesRepository,
        getActiveModeInteractor = GetActiveModeInteractor(activeModeRepository),
        rulesRepository = rulesRepository,
        getCurrentLocationUserRoleInteractor = getCurrentLocationUserRoleInteractor,
        getOfflineDevicesInteractorFactory = getOfflineDevicesInteractorFactory,
        getDeviceByDeviceIdInteractor = getDeviceByDeviceIdInteractor
    )

    override fun bind(view: ModesContract.View) {
        super.bind(view)
        // The listener is cleared again in unbind, so the view stops holding this presenter once
        // it is unbound.
        view.actionListener = this
        setEducationBannersVisibility()
    }

    private fun setEducationBannersVisibility() {
        // The interactor is read on every bind, so a dismissal stored by onDismiss applies the
        // next time the screen binds.
        val shouldShowModesEducation = getModesEducationAvailabilityInteractor()
        view?.setEducationBannersVisibility(shouldShowModesEducation)
    }

    override fun unbind() {
        super.unbind()
        view?.actionListener = null
    }

    override fun onViewVisible() {
        super.onViewVisible()
        // A Container emission stops the spinner and pushes the data, and Loading starts the
        // spinner. Any other state is ignored. After catch logs an error the flow ends, and
        // nothing re-collects until the next onViewVisible.
        getModeSettingsInfoContainer.getModeSettingsInfoContainerState().onEach {
            if (it is ModeSettingsInfoState.Container) {
                view?.stopLoading()
                view?.setModeSettingsInfo(it)
            } else if (it == ModeSettingsInfoState.Loading) {
                view?.startLoading()
            }
        }.catch {
            ArloLog.e(getTAG(this@ModesPresenter), "Error during modes state get", it)
        }.launchIn(presenterScope)
    }

    override fun onViewInvisible() {
        // cancelChildren stops the collection and any launch from onModeSelectAction but keeps
        // presenterScope alive, so onViewVisible can launch into it again.
        presenterScope.coroutineContext.cancelChildren()
        super.onViewInvisible()
    }

    override fun onDismiss() {
        // The dismissal is stored, and the banners are hidden right away instead of waiting for
        // the next bind.
        setIsClickedDismissEducationBannerInteractor(true)
        view?.setEducationBannersVisibility(false)
    }

    override fun onModeSelectAction(modeType: ModeType) {
        // Failures in setModeType are logged here and do not propagate out of the launched
        // coroutine.
        presenterScope.launch {
            try {
                setModeType(modeType)
            } catch (e: Throwable) {
                ArloLog.e(getTAG(this), "Error when setting active mode $modeType", e)
            }
        }
    }

    override fun onModeConfigAction(modeType: ModeType) {
        view?.getRouter()?.toModeSettings(modeType)
    }

    private suspend fun setModeType(modeType: ModeType) {
        // first() takes only the current exceptions list and does not keep watching it. For
        // example, a list holding one offline security hub is not empty, so the router opens the
        // override screen.
        val exceptionDevices = GetExceptionDevicesForModeInteractor(
            modeType = modeType,
            repository = activeModeRepository,
            offlineSecurityHubsProvider = offlineSecurityHubsProvider
        )()
            .first()

        // Devices that would block the mode change are handled on the override screen first
        if(exceptionDevices.isNotEmpty()) {
            view?.getRouter()?.toExceptionSensorOverride(modeType)
        } else {
            // No devices need exempting here, because the exceptions list came back empty.
            SetActiveModeInteractor(
                modeType = modeType,
                exemptionDevices = emptyList(),
                repository = activeModeRepository
            )()
        }
    }
}
