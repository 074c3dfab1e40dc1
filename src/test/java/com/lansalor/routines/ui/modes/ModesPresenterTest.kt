/*
 * Drives the modes screen's presenter through a fake view and fake repositories, and checks what
 * it does when the user picks a mode or dismisses the education banner. presenter() builds and
 * binds a presenter. select() fires the view's action listener, then drains the main looper so the
 * presenter's posted work has run before anything is asserted. Dependencies these paths should not
 * touch are proxies that throw.
 */
package com.lansalor.routines.ui.modes

import com.lansalor.routines.domain.common.GetCurrentLocationUserRoleInteractor
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.DevicesProvider
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceByDeviceIdInteractor
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.ModesRepository
import com.lansalor.routines.domain.modes.active.ActiveModeRepository
import com.lansalor.routines.domain.modes.active.ActiveModeState
import com.lansalor.routines.domain.modes.active.DeviceExceptionState
import com.lansalor.routines.domain.modes.active.EntryExitDelayState
import com.lansalor.routines.domain.modes.active.ExceptionDevice
import com.lansalor.routines.domain.modes.active.interactor.GetOfflineDevicesInteractorFactory
import com.lansalor.routines.domain.modes.active.interactor.OfflineSecurityHubsProvider
import com.lansalor.routines.domain.rules.RulesRepository
import com.lansalor.routines.domain.user.EducationBannerProvider
import com.lansalor.routines.domain.user.UserAccountData
import com.lansalor.routines.domain.user.UserAccountDataProvider
import com.lansalor.routines.domain.user.interactor.GetModesEducationAvailabilityInteractor
import com.lansalor.routines.domain.user.interactor.SetIsClickedDismissEducationBannerInteractor
import com.lansalor.routines.domain.user.interactor.ShouldShowModesEducationInteractor
import com.lansalor.routines.ui.modes.domain.model.ModeSettingsInfoState
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The modes screen: choosing a mode asks the repository to make it active, or sends the user to the override screen. */
@RunWith(RobolectricTestRunner::class)
class ModesPresenterTest {

    /**
     * Fake active-mode repository. exceptions is returned as the blocking devices for each mode,
     * set collects each successful activation in call order, and fails makes every activation
     * throw before anything is recorded.
     */
    private class Repository(val exceptions: Map<ModeType, List<ExceptionDevice>>, val fails: Boolean = false) : ActiveModeRepository {
        val set = mutableListOf<Pair<ModeType, List<ExceptionDevice>>>()
        override fun getActiveMode(): Flow<ActiveModeState?> = flowOf(null)
        override suspend fun setActiveMode(modeType: ModeType, exemptionDevices: List<ExceptionDevice>) {
            if (fails) throw IllegalStateException("server said no")
            set += modeType to exemptionDevices
        }
        override suspend fun refresh() {}
        /**
         * A new MutableStateFlow is built on each call, always holding the same map.
         */
        override fun getExceptionDevices() = MutableStateFlow(exceptions)
        override fun getEntryExitDelayState(): Flow<EntryExitDelayState> = throw UnsupportedOperationException()
        override suspend fun updateEntryExitDelayState(entryExitDelayState: EntryExitDelayState) {}
    }

    /**
     * Fake screen that is also its own router, since getRouter returns this. Routes to the
     * override screen land in overrides, and each banner visibility change lands in banners, in
     * order.
     */
    private class View : ModesContract.View, ModesContract.Router {
        override var actionListener: ModesContract.ActionListener? = null
        val overrides = mutableListOf<ModeType>()
        val banners = mutableListOf<Boolean>()
        override fun setModeSettingsInfo(state: ModeSettingsInfoState.Container) {}
        override fun setEducationBannersVisibility(visible: Boolean) { banners += visible }
        override fun getRouter() = this
        override fun toModeSettings(modeType: ModeType) {}
        override fun toLearnMore(url: String) {}
        override fun toExceptionSensorOverride(modeType: ModeType) { overrides += modeType }
        override fun startLoading() {}
        override fun stopLoading() {}
        /**
         * Reports the runnable as posted without running it.
         */
        override fun post(runnable: () -> Unit) = true
        override fun finish() {}
    }

    /**
     * Education banner store whose dismissed flag is a plain property, so one instance can be
     * shared between presenters to carry a dismissal over.
     */
    private class Banner(override var isClickedDismissEducationBanner: Boolean = false) : EducationBannerProvider {
        override fun setIsDismissEducationBanner(isDismiss: Boolean) { isClickedDismissEducationBanner = isDismiss }
    }

    /**
     * Dynamic proxy for a dependency the test should not need: any method call throws
     * UnsupportedOperationException naming the method. java.lang.reflect.Proxy only builds
     * interface types, so T must be an interface.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> throw UnsupportedOperationException(m.name) } as T

    private val hub = DeviceId("hub-1")
    private val window = ExceptionDevice(DeviceId("window-1"), DeviceExceptionState.Open)

    /**
     * Builds and binds a presenter for location-1. The education interactors are real, fed by the
     * given banner store and by an account whose creation time defaults to now. The offline-hub
     * provider emits offlineHubs once.
     */
    private fun presenter(repository: Repository, offlineHubs: List<DeviceId> = emptyList(), banner: Banner = Banner(),
                          accountCreated: Long = System.currentTimeMillis()): Pair<ModesPresenter, View> {
        val account = object : UserAccountDataProvider {
            override val userAccountData = UserAccountData("owner@example.com", accountCreated, "user-1")
        }
        val presenter = ModesPresenter(
            locationId = "location-1",
            modesRepository = unused<ModesRepository>(),
            activeModeRepository = repository,
            rulesRepository = unused<RulesRepository>(),
            offlineSecurityHubsProvider = object : OfflineSecurityHubsProvider {
                override fun getOfflineSecurityHubs() = flowOf(offlineHubs)
            },
            getModesEducationAvailabilityInteractor = ShouldShowModesEducationInteractor(banner, GetModesEducationAvailabilityInteractor(account)),
            setIsClickedDismissEducationBannerInteractor = SetIsClickedDismissEducationBannerInteractor(banner),
            getCurrentLocationUserRoleInteractor = unused<GetCurrentLocationUserRoleInteractor>(),
            getOfflineDevicesInteractorFactory = unused<GetOfflineDevicesInteractorFactory>(),
            getDeviceByDeviceIdInteractor = GetDeviceByDeviceIdInteractor(unused<DevicesProvider>())
        )
        val view = View()
        presenter.bind(view)
        return presenter to view
    }

    private fun select(view: View, modeType: ModeType) {
        view.actionListener!!.onModeSelectAction(modeType)
        ShadowLooper.idleMainLooper()
    }

    /**
     * Every mode is mapped to an empty list, so no mode is blocked by an exception device.
     */
    private val noExceptions = ModeType.values().associateWith { emptyList<ExceptionDevice>() }

    @Test
    fun choosingAModeMakesItTheActiveMode() {
        val repository = Repository(noExceptions)
        val (_, view) = presenter(repository)

        select(view, ModeType.ArmHome)

        // ArmHome has no blocking devices and no hub is offline, so it is activated directly with
        // an empty exemption list and no route is taken.
        assertEquals(listOf(ModeType.ArmHome to emptyList<ExceptionDevice>()), repository.set)
        assertTrue(view.overrides.isEmpty())
    }

    @Test
    fun blockingDevicesSendTheUserToTheOverrideScreenExceptForStandbyAndFailuresAreContained() {
        // ArmAway is blocked by the open window, so the user is routed to the override screen and
        // the repository is not asked to activate anything.
        val open = Repository(noExceptions + (ModeType.ArmAway to listOf(window)))
        val (_, openView) = presenter(open)
        select(openView, ModeType.ArmAway)
        assertEquals(listOf(ModeType.ArmAway), openView.overrides)
        assertTrue(open.set.isEmpty())

        // An offline security hub blocks arming, but standby never waits for hubs.
        val offline = Repository(noExceptions)
        val (_, offlineView) = presenter(offline, offlineHubs = listOf(hub))
        select(offlineView, ModeType.ArmHome)
        select(offlineView, ModeType.Standby)
        assertEquals(listOf(ModeType.ArmHome), offlineView.overrides)
        // Standby is recorded with an empty exemption list; the offline hub is not passed along.
        assertEquals(listOf(ModeType.Standby to emptyList<ExceptionDevice>()), offline.set)

        // A refused change is logged and leaves the screen usable.
        val (_, failingView) = presenter(Repository(noExceptions, fails = true))
        // Each activation throws. The second select runs without an exception reaching the test,
        // so the first failure was handled inside the presenter, and neither failure routes to
        // override.
        select(failingView, ModeType.ArmAway)
        select(failingView, ModeType.Standby)
        assertTrue(failingView.overrides.isEmpty())
    }

    @Test
    fun educationBannerShowsForOlderAccountsUntilDismissed() {
        val banner = Banner()
        // Binding with the earlier creation time shows the banner once.
        val (_, olderView) = presenter(Repository(noExceptions), banner = banner, accountCreated = 1_600_000_000_000)
        assertEquals(listOf(true), olderView.banners)

        // Dismissing writes the flag to the shared banner store and hides the banner on the same
        // view.
        olderView.actionListener!!.onDismiss()
        assertTrue(banner.isClickedDismissEducationBanner)
        assertEquals(listOf(true, false), olderView.banners)
        // A new presenter on the same store starts with the banner hidden, so the dismissal
        // outlasts the presenter.
        assertEquals(listOf(false), presenter(Repository(noExceptions), banner = banner, accountCreated = 1_600_000_000_000).second.banners)

        // With the later creation time and nothing dismissed, the banner is hidden, and visibility
        // is set exactly once, at bind.
        assertFalse(presenter(Repository(noExceptions), accountCreated = 1_700_000_000_000).second.banners.single())
    }
}
