/*
 * Supplies CameraDetailsViewModel instances to ViewModelProvider, taking every constructor
 * dependency from the owning CameraDetailsFragment and its navArgs when create runs.
 */
package com.lansalor.app.main.details.camera

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lansalor.feed.data.interactor.GetCalendarEventsForDeviceInteractor

class CameraDetailsViewModelFactory(private val fragment: CameraDetailsFragment) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored and the result is cast unchecked, so callers must only request
     * CameraDetailsViewModel. The fragment's properties must already be set, and each call builds
     * a new calendar-events interactor over feedRepo.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CameraDetailsViewModel(fragment.deviceUtils, fragment.navArgs.deviceId, fragment.navArgs.autoPlay, fragment.streamUtils,
            fragment.preferencesManager, fragment.appSingleton, fragment.deviceNotificationManager,
            fragment.arloSmartModel, fragment.isLocationsEnabled, fragment.servicePlanRepository,
            fragment.currentServicePlan, fragment.isTimelineEducationalPopupShown,
            fragment.setTimelineEducationalPopupShown, fragment.deviceSupport,
            GetCalendarEventsForDeviceInteractor(fragment.feedRepo),
            fragment.navArgs.mode, fragment.settingsMessageScenarios) as T
    }

}
