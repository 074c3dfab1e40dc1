/*
 * Checks that the location switcher lists the user's own and shared locations, marks the selected
 * one and switches the current location when another is chosen. Its collaborators are fakes: a
 * proxy location repository serving a fixed cache, an in-memory selected-id holder, a per-location
 * active-mode proxy, and a view that records what the presenter sets and runs posted work at once.
 * The test binds and shows the presenter and checks the list. It then selects a location through
 * the listener that the presenter registered, and finally unbinds.
 */
package com.lansalor.app.main.locations.switcher

import com.lansalor.app.main.locations.switcher.LocationSwitcherContract.LocationSwitcherUiItem
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.locations.domain.model.UserLocations
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.active.ActiveModeRepository
import com.lansalor.routines.domain.modes.active.ActiveModeState
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LocationSwitcherPresenterTest {

    /**
     * Only owner, id, name and creation time vary; Ann Lee, the owner name held by each location,
     * is what a shared location shows.
     */
    private fun location(id: String, name: String, owner: String, created: Long) = UserLocation(owner, "Ann", "Lee", id, name,
        null, "house", "", false, null, created, emptyList(), emptyList(), null, null, null)

    /**
     * Two owned locations (home created at 2, cabin at 1) and one location owned by friend,
     * created at 3.
     */
    private val cached = UserLocations(listOf(location("home", "Home", "me", 2), location("cabin", "Cabin", "me", 1)),
        listOf(location("flat", "Flat", "friend", 3)))

    /**
     * Answers only the two reads that the presenter and the cache interactor make; any other call
     * fails the test.
     */
    private val locations = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserLocationsRepository::class.java)) { _, m, _ ->
        when (m.name) {
            "getUserLocations" -> flowOf(cached)
            "getCachedUserLocations" -> cached
            else -> error("not expected: ${m.name}")
        }
    } as UserLocationsRepository

    /**
     * Keeps the selected id in a state flow starting at home, so a change made by the presenter
     * shows in id.value and reaches anything collecting the flow.
     */
    private val selected = object : CurrentSelectedLocationIdRepository {
        val id = MutableStateFlow("home")
        override fun getCurrentSelectedLocationIdFromCache(): String? = id.value
        override suspend fun setCurrentSelectedLocationId(locationId: String) { id.value = locationId }
        override fun getCurrentSelectedLocationId() = id
        override suspend fun clearCurrentSelectedLocationId() = error("not expected")
    }

    /**
     * Emits one active-mode state, or null when no mode is given; the factory passed to the
     * presenter gives ArmAway only to home.
     */
    private fun modes(mode: ModeType?) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ActiveModeRepository::class.java)) { _, m, _ ->
        check(m.name == "getActiveMode") { "not expected: ${m.name}" }
        flowOf(mode?.let { ActiveModeState(it, emptyList()) })
    } as ActiveModeRepository

    private val view = object : LocationSwitcherContract.View {
        var shown: List<LocationSwitcherUiItem> = emptyList()
        var listener: LocationSwitcherContract.ActionsListener? = null
        var finished = false
        override fun setLocations(locations: List<LocationSwitcherUiItem>) { shown = locations }
        override fun setActionsListener(listener: LocationSwitcherContract.ActionsListener?) { this.listener = listener }
        override fun startLoading() {}
        override fun stopLoading() {}
        // Runs the runnable at once and reports it as posted, so the presenter's updates need no
        // view looper.
        override fun post(runnable: () -> Unit) = true.also { runnable() }
        override fun finish() { finished = true }
    }

    @Test
    fun choosingAnotherLocationMakesItTheCurrentOneAndClosesTheSwitcher() {
        // With user id me, home and cabin count as owned and flat as shared.
        VuezoneModel.setUserID("me")
        val presenter = LocationSwitcherPresenter(locations, selected) { id -> modes(if (id == "home") ModeType.ArmAway else null) }
        presenter.bind(view)
        presenter.onViewVisible()
        ShadowLooper.idleMainLooper()

        // Oldest first; the selected one marked; shared locations name their owner; the active mode shown.
        assertEquals(listOf(
            LocationSwitcherUiItem("cabin", "Cabin", null, false, null),
            LocationSwitcherUiItem("home", "Home", ModeType.ArmAway, true, null),
            LocationSwitcherUiItem("flat", "Flat", null, false, "Ann Lee")), view.shown)

        // Uses the listener the presenter set during bind, as a tap on the cabin row would.
        view.listener!!.onLocationSelected("cabin")
        ShadowLooper.idleMainLooper()

        assertEquals("cabin", selected.id.value)
        assertTrue(view.finished)
        assertEquals(listOf("cabin"), view.shown.filter { it.isSelected }.map { it.id })
        // The main screen's toolbar title is the name of the current location in the cache.
        assertEquals("Cabin", GetCurrentSelectedUserLocationFromCacheInteractor(selected, locations).invoke()?.locationName)
        presenter.onViewInvisible()
        presenter.unbind()
    }
}
