/*
 * Drives the people-access screen. On bind it gets a router from the view, hands over its two
 * listeners, starts collecting the location by id, and loads the friends. The location is
 * collected in presenterScope with collectLatest, and each emission replaces the shown location.
 * Friends load through a cancellable task whose callbacks stop the loading indicator and then
 * deliver either the list or an error message.
 */
package com.lansalor.app.settings.locations.access

import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.friends.domain.GetFriendsInteractor
import com.lansalor.app.settings.locations.access.SettingsLocationPeopleAccessContract.View
import com.lansalor.base.async.Cancellable
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetLocationByIdInteractor
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class SettingsLocationPeopleAccessPresenter(
        val locationId: String?,
        val servicePlanRepository: ServicePlanRepository,
        val userLocationsRepository: UserLocationsRepository) : SettingsPresenter<View>() {

    private var router: SettingsLocationPeopleAccessRouter? = null
    /**
     * This is assigned only in loadPeople, which bind calls, so unbind must follow bind or the
     * lateinit access throws.
     */
    private lateinit var loadFriendsTask: Cancellable

    override fun bind(view: View) {
        super.bind(view)

        this.router = view.createRouter()

        view.setActionListener(actionListener)
        view.setPersonClickListener(personListener)

        // With a null id no location is requested, and the rows bind with whatever location the
        // view already holds.
        locationId?.let { id ->
            presenterScope.launch {
                GetLocationByIdInteractor(userLocationsRepository, id)().collectLatest { userLocation ->
                    view.setLocations(userLocation)
                }
            }
        }

        loadPeople()
    }

    override fun unbind() {
        super.unbind()

        loadFriendsTask.cancel()
    }

    private val actionListener = object : SettingsLocationPeopleAccessContract.ActionListener {
        override fun onNewFriend() {
            router?.toAddNewFriend(locationId)
        }
    }

    private val personListener = object : SettingsLocationPeopleAccessContract.OnPersonClick {
        override fun onEditClick(email: String) {
            // The !! makes this path require a non-null locationId; with a null id, a click
            // throws.
            router?.toEditLocationAccessForFriend(email, locationId!!)
        }
    }

    private fun loadPeople() {
        view?.startLoading()
        // The interactor is invoked at once, and its Cancellable is kept so that unbind can stop
        // it.
        loadFriendsTask = GetFriendsInteractor(
                { friends ->
                    view?.stopLoading()
                    view?.setPeople(friends)
                },
                { errMessage ->
                    view?.stopLoading()
                    view?.displayError(errMessage)
                }
        )()
    }

}
