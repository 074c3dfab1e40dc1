/*
 * Drives the people settings view. On bind it creates the router, installs listeners that forward
 * taps to that router, streams sorted user locations into the view, starts loading friends and
 * computes whether sharing is enabled. The location stream runs in presenterScope, while the
 * friends load is a Cancellable task that unbind cancels. bind must come before unbind, because
 * the task is only assigned during bind.
 */
package com.lansalor.app.settings.people

import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.serviceplan.domain.GetPlanByLocationIdInteractor
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.friends.domain.GetFriendsInteractor
import com.lansalor.base.async.Cancellable
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetUserLocationsFromCacheInteractor
import com.lansalor.locations.domain.GetUserLocationsInteractor
import com.lansalor.locations.domain.model.UserLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class SettingsPeoplePresenter(
    val servicePlanRepository: ServicePlanRepository,
    val userLocationsRepository: UserLocationsRepository
) : SettingsPresenter<SettingsPeopleContract.View>() {


    /**
     * Assigned in loadPeople during bind; calling unbind before any bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loadFriendsTask: Cancellable
    private val locations: Flow<List<UserLocation>>
    /**
     * Null until bind, so any listener callback before then does nothing through the safe calls.
     */
    private var router: SettingsPeopleRouter? = null

    private val actionListener = object : SettingsPeopleContract.ActionListener {
        override fun onCallAFriend(locationId: String) {
            TODO("Not yet implemented")
        }

        override fun onNewFriend() {
            router?.toAddNewFriend()
        }
    }

    private val personListener = object : SettingsPeopleContract.OnPersonClick {
        override fun onEditClick(email: String) {
            router?.toEditFriend(email)
        }

        override fun onLocationClick(email: String, locationId: String) {
            router?.toEditLocationAccessForFriend(email, locationId)
        }
    }

    init {
        // Keeps the first component of each emitted pair and sorts by createdDate ascending, so
        // dates 5, 2, 9 reach the view as 2, 5, 9.
        locations = GetUserLocationsInteractor(userLocationsRepository)
            .invoke()
            .map { (locations, _) -> locations }
            .map { list ->
                list.sortedBy { it.createdDate }
            }
    }

    override fun bind(view: SettingsPeopleContract.View) {
        super.bind(view)

        router = view.createRouter()

        view.setActionListener(actionListener)
        view.setPersonClickListener(personListener)
        presenterScope.launch {
            // collectLatest drops unfinished handling when a newer list arrives; collection lasts
            // as long as presenterScope.
            locations.collectLatest {
                view.setLocations(it)
            }
        }

        loadPeople()
        updateSharingEnabled()
    }

    override fun unbind() {
        super.unbind()

        loadFriendsTask.cancel()
    }

    private fun loadPeople() {
        // Each outcome callback calls stopLoading, so the indicator ends on both success and
        // error.
        view?.startLoading()
        loadFriendsTask = GetFriendsInteractor(
            {
                view?.stopLoading()
                view?.setPeople(it)
            },
            {
                view?.stopLoading()
                view?.displayError(it)
            }
        ).invoke()
    }

    private fun updateSharingEnabled() {
        // True if at least one owned location has a plan: owned A without a plan and B with one
        // gives true, and no owned locations gives false.
        var isEnabled = false
        // Read from the cache once per bind, so the flag does not follow later location changes.
        val locations = GetUserLocationsFromCacheInteractor(userLocationsRepository).invoke()
        for (location in locations.ownedLocations) {
            if (GetPlanByLocationIdInteractor(servicePlanRepository, location.locationId).invoke() != null) {
                isEnabled = true
            }
        }
        view?.setSharingEnabled(isEnabled)
    }
}
