/*
 * Drives the schedule edit presenter against a fake schedule store and a recording view, and
 * checks which schedules it saves and which errors it shows. open() builds the presenter for an
 * existing schedule id, or for null to make a new one, binds it and drains the main looper so
 * initial loading is done. The edit callbacks then change the draft, and ready() asks to save and
 * drains the looper again. Saves are recorded as strings by the fake store, and every view call
 * lands in calls, so assertions read the latest call of a given name.
 */
package com.lansalor.routines.ui.schedule.edit

import com.lansalor.routines.domain.automations.AutomationsRepository
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider
import com.lansalor.routines.domain.device.capabilities.interactor.GetReplaceableDeviceActionTypesInteractor
import com.lansalor.routines.domain.device.capabilities.interactor.GetSupportedDeviceActionsInteractor
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.DevicesProvider
import com.lansalor.routines.domain.device.settings.interactor.GetDevicesInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetEnabledDeviceAutomationActionsInteractor
import com.lansalor.routines.domain.geofences.GeofencesRepository
import com.lansalor.routines.domain.geofences.interactor.GetGeofeoncesInteractor
import com.lansalor.routines.domain.automations.interactor.GetAutomationsInteractor
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.ModesRepository
import com.lansalor.routines.domain.modes.interactor.GetModesInteractor
import com.lansalor.routines.domain.schedules.Schedule
import com.lansalor.routines.domain.schedules.ScheduleId
import com.lansalor.routines.domain.schedules.ScheduleType
import com.lansalor.routines.domain.schedules.ScheduleType.Weekly.DayOfWeek.Monday
import com.lansalor.routines.domain.schedules.ScheduleType.Weekly.DayOfWeek.Tuesday
import com.lansalor.routines.domain.schedules.SchedulesRepository
import com.lansalor.routines.domain.schedules.interactor.GetSchedulesInteractor
import com.lansalor.routines.domain.schedules.interactor.TestAutomationInteractor
import com.lansalor.routines.domain.user.UserAccountData
import com.lansalor.routines.domain.user.UserAccountDataProvider
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** A schedule's edit screen: a new or changed schedule is checked (name, clashes) and saved. */
@RunWith(RobolectricTestRunner::class)
class EditSchedulePresenterTest {

    /**
     * Fake schedule store over a fixed list. Each create and update call is recorded as one string
     * with name, enabled flag, type and modes, and nothing is written back to stored.
     */
    private class Schedules(val stored: List<Schedule>) : SchedulesRepository {
        val saved = mutableListOf<String>()
        override suspend fun refresh() {}
        /**
         * first throws NoSuchElementException when no stored schedule has the id.
         */
        override suspend fun getSchedule(scheduleId: ScheduleId) = stored.first { it.id == scheduleId }
        override suspend fun getSchedules() = stored
        override suspend fun createSchedule(isEnabled: Boolean, modeTypes: List<ModeType>, name: String, type: ScheduleType, actions: List<Action>) {
            saved += "create $name $isEnabled $type $modeTypes"
        }
        override suspend fun updateSchedule(schedule: Schedule, modeTypes: List<ModeType>) {
            saved += "update ${schedule.name} ${schedule.isEnabled} ${schedule.type} $modeTypes"
        }
        override suspend fun deleteSchedule(scheduleId: ScheduleId) {}
    }

    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> throw UnsupportedOperationException(m.name) } as T

    /** Every call the presenter makes on its screen, by name. */
    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    /**
     * Every view method is answered by recording its name and arguments. A Boolean-returning
     * method gets true and any other gets null, which the proxy turns into a NullPointerException
     * for any other primitive return type.
     */
    private val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EditScheduleContract.EditScheduleView::class.java)) { _, m, args ->
        calls += m.name to (args?.toList() ?: emptyList())
        if (m.returnType == Boolean::class.javaPrimitiveType) true else null
    } as EditScheduleContract.EditScheduleView

    /**
     * failModes makes every getModes call throw; otherwise getModes returns the given modes, and
     * updateMode returns its mode unchanged.
     */
    private fun open(id: String?, schedules: Schedules, modes: List<Mode> = emptyList(), failModes: Boolean = false): EditSchedulePresenter {
        val modesRepository = object : ModesRepository {
            override suspend fun getModes() = if (failModes) throw IllegalStateException("offline") else modes
            override suspend fun updateMode(mode: Mode) = mode
            override suspend fun refresh() {}
        }
        val presenter = EditSchedulePresenter(
            id?.let { ScheduleId(it) }, modesRepository,
            object : UserAccountDataProvider {
                override val userAccountData = UserAccountData("owner@example.com", 0, "user-1")
            },
            GetDevicesInteractor(unused<DevicesProvider>()), schedules, GetModesInteractor(modesRepository),
            GetAutomationsInteractor(unused<AutomationsRepository>()), GetGeofeoncesInteractor(unused<GeofencesRepository>()), GetSchedulesInteractor(schedules),
            GetReplaceableDeviceActionTypesInteractor(GetSupportedDeviceActionsInteractor(unused<DeviceCapabilitiesProvider>())),
            TestAutomationInteractor(unused<com.lansalor.routines.domain.common.automation.AutomationsRepository>()), GetEnabledDeviceAutomationActionsInteractor(unused<DeviceAutomationSettingsRepository>())
        )
        presenter.bind(view)
        // Lets the loading started by bind finish before the test edits anything.
        ShadowLooper.idleMainLooper()
        return presenter
    }

    private fun ready(presenter: EditSchedulePresenter) {
        presenter.onEditReady()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Monday and Tuesday at time value 7 * 60; the second test's clash is checked against this.
     */
    private val weekdayMorning = ScheduleType.Weekly(listOf(Monday, Tuesday), 7 * 60)

    @Test
    fun newScheduleIsCreatedForAllModes() {
        val schedules = Schedules(emptyList())
        val presenter = open(null, schedules)

        presenter.onNameChanged("Night")
        presenter.onScheduleTypeChanged(ScheduleType.Sunset)
        ready(presenter)

        // Nothing chose modes, so a new schedule is created enabled for all three mode types, in
        // this order, and the screen is finished.
        assertEquals(listOf("create Night true ${ScheduleType.Sunset} [ArmAway, ArmHome, Standby]"), schedules.saved)
        assertTrue(calls.any { it.first == "finish" })
    }

    @Test
    fun emptyNameAndClashingTimesAreRefusedAndAScheduleWithoutModesIsSavedDisabled() {
        // s2 (Evening, Tuesday at 19 * 60) is the schedule being edited, and armHome is the only
        // mode whose schedule ids list it.
        val morning = Schedule(ScheduleId("s1"), true, "Morning", weekdayMorning, emptyList())
        val evening = Schedule(ScheduleId("s2"), true, "Evening", ScheduleType.Weekly(listOf(Tuesday), 19 * 60), emptyList())
        val armHome = Mode(ModeType.ArmHome, "Home", 0, emptyList(), emptyList(), listOf(ScheduleId("s2")), emptyList(), emptyList())
        val schedules = Schedules(listOf(morning, evening))
        val presenter = open("s2", schedules, listOf(armHome))

        presenter.onNameChanged("")
        ready(presenter)
        // second[0] is the first argument of the latest showValidationErrorMessage call.
        assertEquals(EditScheduleContract.ScheduleValidationStatus.WrongNameError, calls.last { it.first == "showValidationErrorMessage" }.second[0])

        presenter.onNameChanged("Evening")
        // Tuesday at 7 * 60 matches Morning's Tuesday slot, so the save is refused with an overlap
        // error naming Morning, and nothing reaches the store.
        presenter.onScheduleTypeChanged(ScheduleType.Weekly(listOf(Tuesday), 7 * 60))
        ready(presenter)
        val clash = calls.last { it.first == "showValidationErrorMessage" }.second[0]
        assertEquals(listOf("Morning"), (clash as EditScheduleContract.ScheduleValidationStatus.OverlappingDateError).overlappedSchedulesNames)
        assertTrue(schedules.saved.isEmpty())

        // Its own entry never clashes: saved with the modes that use it; with no modes left it is saved switched off.
        val back = ScheduleType.Weekly(listOf(Tuesday), 19 * 60)
        presenter.onScheduleTypeChanged(back)
        ready(presenter)
        presenter.onModesChanged(emptyList())
        ready(presenter)
        // Two saves, in order. The first carries [ArmHome], taken from armHome's schedule ids. The
        // second, after the modes were cleared, has isEnabled false even though nothing set it.
        assertEquals(listOf("update Evening true $back [ArmHome]", "update Evening false $back []"), schedules.saved)
    }

    @Test
    fun scheduleWhoseModesCannotBeLoadedIsNotSavedWithoutModes() {
        val evening = Schedule(ScheduleId("s2"), true, "Evening", ScheduleType.Weekly(listOf(Tuesday), 19 * 60), emptyList())
        val schedules = Schedules(listOf(evening))
        // s2 exists but getModes throws, so the modes that use it are unknown.
        val presenter = open("s2", schedules, failModes = true)

        ready(presenter)

        // Saving then writes nothing, rather than an update with no modes, and the view is asked
        // to show an error.
        assertTrue(schedules.saved.isEmpty())
        assertTrue(calls.any { it.first == "showErrorMessage" })
    }
}
