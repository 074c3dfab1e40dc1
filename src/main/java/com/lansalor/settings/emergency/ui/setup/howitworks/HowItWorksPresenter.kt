/*
 * Drives a two-page explainer screen that leads into emergency response setup. onPageChanged
 * records the visible page and shows the start-setup button only on the second page. onViewVisible
 * reapplies that state. On the start click, the presenter refreshes emergency locations, reads the
 * cached location for userLocationId, and routes to the phone step, the English info step or the
 * address issue step. The router comes from the view in bind and is cleared in unbind, so later
 * navigation calls do nothing.
 */
package com.lansalor.settings.emergency.ui.setup.howitworks

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor
import com.lansalor.emergencyaccess.domain.location.RefreshEmergencyLocationsInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.settings.emergency.ui.domain.interactor.IsLocationAddressCorrectInteractor
import com.lansalor.settings.emergency.ui.setup.flow.model.EmergencyResponseSetupType
import com.lansalor.settings.emergency.ui.setup.flow.model.getSetupFlowType
import com.lansalor.settings.emergency.ui.setup.howitworks.model.HowEmergencyResponseWorksStep

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlinx.coroutines.launch

internal class HowItWorksPresenter @AssistedInject constructor(
  @Assisted
  private val userLocationId: String,
  private val isLocationAddressCorrectInteractor: IsLocationAddressCorrectInteractor,
  private val getEmergencyLocationFromCacheInteractor: GetEmergencyLocationFromCacheInteractor,
  private val refreshEmergencyLocationsInteractor: RefreshEmergencyLocationsInteractor
) :
  HowEmergencyResponseWorksContract.Presenter() {

  private var router: HowEmergencyResponseWorksContract.Router? = null

  /**
   * Defaults to the first page, so the button stays hidden until the second page is reported.
   */
  private var currentOpenedState: HowEmergencyResponseWorksStep = HowEmergencyResponseWorksStep.FirstStep

  @AssistedFactory
  interface HowItWorksPresenterFactory {
    fun create(
      @Assisted userLocationId: String
    ): HowItWorksPresenter
  }

  override fun bind(view: HowEmergencyResponseWorksContract.View) {
    super.bind(view)
    router = view.router
  }

  override fun unbind() {
    super.unbind()
    router = null
  }

  override fun onViewVisible() {
    super.onViewVisible()
    // Restores button visibility for the last recorded page each time the view reappears.
    onPageChanged(currentOpenedState)
  }

  override fun onStartSetupButtonClick() {
    presenterScope.launch {
      view?.startLoading()
      // The refresh must finish before the cache read so the read sees fresh data; an exception
      // from either call goes to onFailure.
      runCatching {
        refreshEmergencyLocationsInteractor.invoke()
        getEmergencyLocationFromCacheInteractor.invoke(userLocationId)
      }.onSuccess { data ->
        view?.stopLoading()
        // A missing cached location for this id takes the same path as a normal setup.
        if (data == null) {
          handleNormalSetupNavigation()
        } else {
          when (val setupFlowType = getSetupFlowType(data)) {
            is EmergencyResponseSetupType.NormalSetup -> {
              handleNormalSetupNavigation()
            }

            is EmergencyResponseSetupType.SharedUserSetup -> {
              router?.navigateToPhoneSetupStep()
            }
          }
        }
      }.onFailure { error ->
        view?.stopLoading()
        view?.showErrorMessage()
        ArloLog.e(this@HowItWorksPresenter.TAG, "Couldn't refresh emergency locations", error)
      }
    }
  }

  private suspend fun handleNormalSetupNavigation() {
    // This suspends inside the launched coroutine, so the address check runs after loading has
    // already stopped.
    if (isLocationAddressCorrectInteractor.invoke(userLocationId)) {
      router?.navigateToProvideInfoInEnglishStep()
    } else {
      router?.navigateToAddressIssueStep()
    }
  }

  /**
   * Records the page before updating the view, so onViewVisible can replay it later.
   */
  fun onPageChanged(selectedPage: HowEmergencyResponseWorksStep) {
    currentOpenedState = selectedPage
    when (selectedPage) {
      HowEmergencyResponseWorksStep.FirstStep -> {
        view?.showStartSetupButton(false)
      }

      HowEmergencyResponseWorksStep.SecondStep -> {
        view?.showStartSetupButton(true)
      }
    }
  }
}
