/*
 * Drives the location switcher screen: while the view is visible it streams the user's locations,
 * sorted by creation date, flags the one whose id matches the current selected location id, and
 * pushes the list to the view. Each row is its own flow that starts without an active mode and
 * updates when that location's mode arrives. The rows are combined, so any row change re-emits the
 * whole list. Picking a location stores its id, then finishes the view.
 */
package com.lansalor.app.main.locations.switcher

import com.lansalor.app.locations.UserLocationUtils
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdInteractor
import com.lansalor.locations.domain.GetUserLocationsInteractor
import com.lansalor.locations.domain.SetCurrentSelectedLocationIdInteractor
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.modes.active.ActiveModeRepository
import com.lansalor.routines.domain.modes.active.interactor.GetActiveModeInteractor
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

class LocationSwitcherPresenter(
	private val userLocationsRepository: UserLocationsRepository,
	private val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository,
	private val activeModeRepositoryProvider: (locationId: String) -> ActiveModeRepository
) : LocationSwitcherContract.Presenter(), LocationSwitcherContract.ActionsListener {

	override fun bind(view: LocationSwitcherContract.View) {
		super.bind(view)
		view.setActionsListener(this)
	}

	override fun onViewVisible() {
		super.onViewVisible()
		presenterScope.launch {
			// collectLatest cancels the running list collection whenever the selected id changes,
			// so every row's selected flag is rebuilt against the new id.
			GetCurrentSelectedLocationIdInteractor(currentSelectedLocationIdRepository).invoke().collectLatest { selectedLocationId ->
				GetUserLocationsInteractor(userLocationsRepository).invoke()
					.map { it.allLocations().sortedBy(UserLocation::createdDate) }
					.transformLatest { locations ->
						val listItemFlows = locations.map { location ->
							getLocationItemFor(location, location.locationId == selectedLocationId)
						}
						// combine emits only after every row flow has emitted once, and each row
						// emits its initial value first, so the list appears without waiting for
						// any active mode.
						emitAll(combine(listItemFlows) { locationSwitcherListItems ->
							locationSwitcherListItems.toList()
						})
					}
					.collect { view?.setLocations(it) }
			}
		}
	}

	override fun onLocationSelected(locationId: String) {
		presenterScope.launch {
			// The view is finished only after the new id has been stored.
			SetCurrentSelectedLocationIdInteractor(locationId, currentSelectedLocationIdRepository).invoke()
			view?.finish()
		}
	}

	override fun onViewInvisible() {
		super.onViewInvisible()
		// cancelChildren stops the collection started in onViewVisible and any pending selection,
		// but leaves the scope usable for the next onViewVisible.
		presenterScope.coroutineContext.cancelChildren()
	}

	override fun unbind() {
		view?.setActionsListener(null)
		super.unbind()
	}

	private fun getLocationItemFor(location: UserLocation, isSelected: Boolean): Flow<LocationSwitcherContract.LocationSwitcherUiItem> {
		val initialItem = LocationSwitcherContract.LocationSwitcherUiItem(location.locationId, location.locationName, null, isSelected, getSharedOwnerName(location))
		// Emits the item without an active mode first, then updates it whenever the location's active mode changes
		return flow {
			emit(initialItem)

			val activeModeFlow: Flow<LocationSwitcherContract.LocationSwitcherUiItem> = GetActiveModeInteractor(activeModeRepositoryProvider(location.locationId)).invoke()
				.map { initialItem.copy(modeType = it.activeMode) }
				.catch { ArloLog.w(TAG, "getLocationItemFor: active mode get failed for location - " + location.locationId) }

			emitAll(activeModeFlow)
		}
	}

	private fun getSharedOwnerName(userLocation: UserLocation): String? {
		// Joins the owner's first and last name with one space for shared locations; unshared
		// locations get null.
		return if (UserLocationUtils.isShared(userLocation)) "${userLocation.ownerFirstName} ${userLocation.ownerLastName}" else null
	}
}
