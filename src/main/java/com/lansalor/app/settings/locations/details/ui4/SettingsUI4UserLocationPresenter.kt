/*
 * Presenter for the settings screen of one user location, which loads that location's settings,
 * converts them to view data and turns the view's actions into navigation or interactor calls.
 * `bind` creates the router from the view and registers a single action listener, and `unbind`
 * drops both, so every `router?.` call does nothing while unbound. `onViewVisible` and
 * `onDataUpdated` both reload the screen through `fetchData`. The delete and leave actions run in
 * `presenterScope`, show loading, and close the view on success.
 */
package com.lansalor.app.settings.locations.details.ui4

import com.lansalor.app.security.authentication.AuthenticationHelper
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.locations.details.ui4.converter.UserLocationSettingsViewDataConverter
import com.lansalor.app.settings.locations.details.ui4.domain.interactor.DeleteLocationInteractor
import com.lansalor.app.settings.locations.details.ui4.domain.interactor.GetEmergencyLocationInteractor
import com.lansalor.app.settings.locations.details.ui4.domain.interactor.GetLocationHubInteractor
import com.lansalor.app.settings.locations.details.ui4.domain.interactor.GetUserLocationSettingsInteractor
import com.lansalor.app.settings.locations.details.ui4.domain.interactor.LeaveSharedLocationInteractor
import com.lansalor.app.settings.locations.details.ui4.domain.model.UserLocationSettingsData
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.emergencyaccess.domain.emergencyresponse.GetSharedLocationContactTypeInteractor
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * `userId` and `locationId` are fixed for the presenter's life, and every interactor call and
 * route below is scoped to them.
 */
class SettingsUI4UserLocationPresenter(
    private val userId: String,
    private val locationId: String,
    private val getUserLocationSettingsInteractor: GetUserLocationSettingsInteractor,
    private val deleteLocationInteractor: DeleteLocationInteractor,
    private val leaveLocationInteractor: LeaveSharedLocationInteractor,
    private val viewDataConverter: UserLocationSettingsViewDataConverter,
    private val getLocationHubInteractor: GetLocationHubInteractor,
    private val getEmergencyLocationInteractor: GetEmergencyLocationInteractor,
    private val getSharedLocationContactTypeInteractor: GetSharedLocationContactTypeInteractor,
) : SettingsPresenter<SettingsUI4UserLocationView>() {

    /**
     * Set only in `bind` and cleared in `unbind`, so navigation requested while no view is bound
     * is silently dropped.
     */
    private var router: SettingsUI4UserLocationRouter? = null

    /**
     * A single instance is kept so the same listener can be attached in `bind` and detached in
     * `unbind`.
     */
    private val actionListener = object : SettingsUI4UserLocationView.OnActionListener {
        override fun onEditLocationNameSelected() {
            // Reloads the settings instead of reusing displayed data, so the edit screen starts
            // from the current name and address. The trailing lambda hands `fetchData` to the
            // router, so the screen reloads whenever the router invokes it.
            fetchLocation { location ->
                router?.toLocationNameEdit(
                    locationId,
                    location.locationName,
                    location.addressObject
                ) { fetchData() }
            }
        }

        override fun onEditLocationAddressSelected() {
            fetchLocation { location ->
                router?.toLocationAddressEdit(
                    locationId,
                    location.locationName,
                    location.addressObject
                ) { fetchData() }
            }
        }

        override fun onSubscriptionSelected() {
            router?.toSubscription()
        }

        override fun deleteLocationAndExit() {
            // The view is captured once, so the coroutine reports to that same view even if `view`
            // changes before the interactor returns. If no view is bound, nothing is deleted and
            // no loading is shown.
            val currentView = view
            if (currentView != null) {
                currentView.startLoading()
                presenterScope.launch {
                    val result = deleteLocationInteractor.execute(
                        locationIdentifier = locationId
                    )
                    // The `when` has no `else`, so any result other than `Failed` or `Success`
                    // shows nothing and only reaches `stopLoading`.
                    when {
                        result == DeleteLocationInteractor.DeleteLocationResult.Failed -> currentView.displayOperationFailedError()
                        result is DeleteLocationInteractor.DeleteLocationResult.Success -> {
                            currentView.setDeleteLocationResult(
                                locationName = result.locationName
                            )
                            currentView.finish()
                        }
                    }
                    stopLoading()
                }
            }
        }

        override fun onLeaveLocationSelected() {
            // Mirrors `deleteLocationAndExit`: the view is captured first, and a null view means
            // the leave request is never sent.
            val currentView = view
            if (currentView != null) {
                currentView.startLoading()
                presenterScope.launch {
                    val result = leaveLocationInteractor.execute(
                        locationIdentifier = locationId
                    )
                    when {
                        result == LeaveSharedLocationInteractor.LeaveSharedLocationResult.Failed -> currentView.displayOperationFailedError()
                        result is LeaveSharedLocationInteractor.LeaveSharedLocationResult.Success -> {
                            currentView.setLeaveLocationResult(
                                locationName = result.locationName
                            )
                            currentView.finish()
                        }
                    }
                    stopLoading()
                }
            }
        }

        override fun onOpenCallAFriendSelected() {
            router?.toCallAFriendScreen(locationId)
        }

        override fun onOpenDevicesListSelected() {
            router?.toDevicesSettings(locationId)
        }

        override fun onOpenPackageDetectionSelected() {
            router?.toPackageDetectionSettings(locationId)
        }

        override fun onOpenSecurityPinSelected() {
            // The hub lookup runs only from `onAuthenticationSuccess`; a failed authentication
            // does nothing.
            view?.onAuthenticationRequested(object :
                AuthenticationHelper.OnUserAuthenticationListener {
                override fun onAuthenticationSuccess() {
                    presenterScope.launch {
                        val result = getLocationHubInteractor.execute(locationIdentifier = locationId)
                        when {
                            // A failed hub lookup is ignored and the user stays on this screen.
                            result == GetLocationHubInteractor.LocationHubResult.Failed -> Unit
                            result is GetLocationHubInteractor.LocationHubResult.Success -> {
                                // An online hub routes straight to the PIN details. An offline hub
                                // first shows a message whose callback routes to the same details,
                                // so the user can still continue.
                                if (result.hubIsOnline) {
                                    router?.toSecurityPinDetails(locationId, result.securityHubId.id)
                                } else {
                                    view?.showSecurityHubOfflineMessage {
                                        router?.toSecurityPinDetails(locationId, result.securityHubId.id)
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onAuthenticationFail() {
                    // NO -OP
                }
            })

            // User clicked on Security PIN we should mark the education dialog as displayed.
            PreferencesManagerProvider.getPreferencesManager().isPinAccessEducationDialogShown = true
        }

        override fun onOpenSharedAccessSelected() {
            router?.toSharedAccessScreen(locationId)
        }

        override fun onOpenSirenSetupSelected() {
            router?.toSirenScreen(locationId)
        }

        override fun onOpenSmartNotification() {
            router?.toSmartNotificationsSettings(locationId)
        }

        override fun onEmergencyResponsePurchaseRequiredSelected() {
            router?.toEmergencyResponseKbArticle()
        }

        override fun onEmergencyResponseSetUpSelected() {
            router?.toEmergencyResponseSetUpRequired(locationId)
        }

        override fun onEmergencyResponseSetUpNotFinishedSelected() {
            // The same `locationId` is passed for both parameters.
            router?.toEmergencyResponseSetUpContinueRequired(
                locationId = locationId,
                emergencyLocationId = locationId
            )
        }

        override fun onEmergencyResponseSetUpPhoneNumberSelected() {
            presenterScope.launch {
                // Kotlin evaluates the receiver before the arguments. If `router` is null at this
                // point, the contact-type interactor is never invoked.
                router?.toEmergencyResponseSharedSetUpRequired(
                    locationId,
                    locationId,
                    getSharedLocationContactTypeInteractor.invoke(locationId)
                )
            }
        }

        override fun onEmergencyResponseAvailableSelected() {
            presenterScope.launch {
                // Only `Success` navigates, with the returned emergency locations; any other
                // result leaves the screen unchanged.
                when (val result = getEmergencyLocationInteractor.execute(locationId)) {
                    is GetEmergencyLocationInteractor.EmergencyLocationResult.Success -> router?.toEmergencyResponseScreen(
                        locationId,
                        result.emergencyLocations
                    )
                }
            }
        }

        override fun onCreateE911Selected() {
            router?.toCreateE911Screen(locationId)
        }

        override fun onE911Selected() {
            router?.toE911Screen(locationId)
        }

        override fun onOpenTimeZoneSettings() {
            router?.toTimeZoneSettings(locationId)
        }

        override fun onOpenLocationExtraSettings() {
            router?.toLocationExtraSettings(locationId)
        }

        override fun onOpenPanicSettings() {
            router?.toPanicSettings(locationId)
        }

        override fun onDataUpdated() {
            fetchData()
        }

        // The result is destructured, so `onSuccess` receives only the first component of the
        // settings data. A null result skips `onSuccess` entirely. Callers ignore the returned
        // `Job`.
        private fun fetchLocation(onSuccess: (UserLocationSettingsData.Location) -> Unit): Job =
            presenterScope.launch {
                val locationSettingsData =
                    getUserLocationSettingsInteractor.execute(userId, locationId)
                locationSettingsData?.also { (location) -> onSuccess(location) }
            }
    }

    override fun bind(view: SettingsUI4UserLocationView?) {
        super.bind(view)
        // With a null view the router is null too, so all navigation is disabled until a non-null
        // view is bound.
        router = view?.createRouter()
        view?.setActionListener(actionListener)
    }

    /**
     * Clearing `router` here stops callbacks from coroutines still running after unbind from
     * opening new screens.
     */
    override fun unbind() {
        super.unbind()
        router = null
        view?.setActionListener(null)
    }

    /**
     * Reloads every time the view becomes visible, so changes made on other screens appear when
     * the user returns.
     */
    override fun onViewVisible() {
        super.onViewVisible()
        fetchData()
    }

    /**
     * `view` is re-read at each step, so a view unbound during the fetch gets no further calls. A
     * null interactor result skips conversion and `setData`, but `stopLoading` still runs, so the
     * screen never stays in a loading state.
     */
    fun fetchData() {
        presenterScope.launch {
            view?.startLoading()
            getUserLocationSettingsInteractor.execute(userId, locationId)
                ?.let { viewDataConverter.convert(it) }
                ?.also { view?.setData(it) }
            view?.stopLoading()
        }
    }
}
