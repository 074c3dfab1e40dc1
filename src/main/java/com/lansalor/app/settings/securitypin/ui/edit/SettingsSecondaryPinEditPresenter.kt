/*
 * Backs the screen that edits one secondary security PIN on a security hub, and keeps the PIN's
 * schedule in step with what the user picks. On bind it creates the router, shows the location
 * name and starts loadPin, which fetches the PIN and fills the shared start/end date and time
 * fields from its first validity entry. Each time or date pick is validated and stored in those
 * fields, and then goes through updateSchedule. updateSchedule reads the view's selections, builds
 * a Validity through one of three schedule interactors, copies it into the held PIN and sends it
 * to the hub with updatePin. Methods that need the PIN return early until loadPin's coroutine has
 * set it.
 */
package com.lansalor.app.settings.securitypin.ui.edit

import com.lansalor.app.devices.security.pin.DeleteSecurityPinInteractor
import com.lansalor.app.devices.security.pin.SecurityPinsRepository
import com.lansalor.app.devices.security.pin.UpdateSecurityPinInteractor
import com.lansalor.app.security.authentication.AuthenticationHelper
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.securitypin.domain.CustomScheduleInteractor
import com.lansalor.app.settings.securitypin.domain.GetSecurityPinByIdInteractor
import com.lansalor.app.settings.securitypin.domain.ScheduleTime
import com.lansalor.app.settings.securitypin.domain.SecurityPinFlowType
import com.lansalor.app.settings.securitypin.domain.SimpleScheduleInteractor
import com.lansalor.app.settings.securitypin.domain.WeeklyScheduleInteractor
import com.lansalor.app.settings.securitypin.ui.detials.SettingsSecurityPinRouter
import com.lansalor.app.settings.securitypin.utils.CalendarDateValidator
import com.lansalor.app.settings.securitypin.utils.SecurityPinCalendarDateValidator
import com.lansalor.app.settings.securitypin.utils.SecurityPinTimeValidator
import com.lansalor.app.settings.securitypin.utils.TimeValidator
import com.lansalor.app.settings.securitypin.utils.extractStartDateEndDate
import com.lansalor.app.settings.securitypin.utils.extractStartTimeEndTime
import com.lansalor.app.settings.securitypin.utils.getFormattedDate
import com.lansalor.app.settings.securitypin.utils.isOffline
import com.lansalor.app.settings.securitypin.utils.setFixedTime
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.pin.ScheduleType
import com.lansalor.devices.security.pin.SecurityPin
import com.lansalor.devices.security.pin.Validity
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetLocationByIdInteractor
import com.lansalor.logger.ArloLog
import java.util.Calendar
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * A null locationId skips the location-name lookup; the hub and PIN ids are used for every fetch,
 * update and delete.
 */
class SettingsSecondaryPinEditPresenter(
    private val locationId: String?,
    private val securityHubId: String,
    private val securityPinId: String,
    private val userLocationsRepository: UserLocationsRepository,
    private val securityRepository: SecurityPinsRepository,
    private val deviceUtils: DeviceUtils
) : SettingsPresenter<SettingsSecondaryPinEditView>(), SettingsSecondaryPinEditView.ActionListener {

    /**
     * Stays null until bind, so the navigation calls through ?. do nothing before then.
     */
    private var router: SettingsSecurityPinRouter? = null

    /**
     * Both strings are reset to empty when the date range is turned off, and rebuilt by updateDate
     * otherwise.
     */
    var startDateStr: String = ""
    var endDateStr: String = ""
    /**
     * Null start and end times mean no daily time window; updateSchedule reads that, together with
     * no selected weekdays, as a simple schedule.
     */
    var endTime: ScheduleTime? = null
    var startTime: ScheduleTime? = null
    /**
     * onPickDate changes these Calendars in place instead of replacing them.
     */
    var startDate: Calendar? = null
    var endDate: Calendar? = null
    /**
     * Only the coroutine in loadPin sets this, so callers check isInitialized before they use it.
     */
    private lateinit var secondaryPin: SecurityPin

    override fun bind(view: SettingsSecondaryPinEditView) {
        super.bind(view)
        router = view.createRouter()

        view.setActionListener(this)
        // collectLatest keeps the name label current for as long as the repository emits location
        // updates.
        locationId?.let {
            presenterScope.launch {
                GetLocationByIdInteractor(userLocationsRepository, it).invoke().collectLatest { location ->
                    view.setLocationName(location.locationName)
                }
            }
        }
        loadPin()
    }

    /**
     * The hub is looked up again on each access and is not cached; the cast throws if the lookup
     * returns null or another device type.
     */
    val securityHub: SecurityHub
        get() = deviceUtils.getDeviceByDeviceId(securityHubId, SecurityHub::class.java) as SecurityHub

    override fun onShareActionClick(chooserTitle: String, shareContent: String) {
        router?.toSharePinThirdPartyApp(chooserTitle, shareContent)
    }

    override fun onPickTime(isStart: Boolean) {
        // This seeds the 9:00–21:00 defaults, so the non-null assertions below cannot fail.
        if (startTime == null || endTime == null) {
            updateTime()
        }

        val targetTime = if (isStart) startTime!! else endTime!!
        val hour = targetTime.hour
        val minute = targetTime.minute

        view?.pickTime(hour, minute) { hourOfDay, pickedMinute ->
            run {

                val validator = TimeValidator()

                // The picked value is checked against the current pair, so a new start is compared
                // with the stored end and a new end with the stored start.
                val validationResult = validator.validateTime(
                    isStart,
                    hourOfDay,
                    pickedMinute,
                    startTime!!,
                    endTime!!
                )

                // Only a Valid result changes the stored time and is pushed to the hub; any other
                // result is shown as an error and the old times stay.
                if (validationResult is SecurityPinTimeValidator.ValidationResult.Valid) {
                    if (isStart) {
                        startTime = validationResult.time
                    } else {
                        endTime = validationResult.time
                    }

                    updateTime()
                    updateSchedule()
                } else {
                    view?.setTimeValidationError(validationResult)
                }
            }
        }
    }

    override fun onWeekScheduleEnabled(isEnable: Boolean) {
        // Turning the weekly schedule on seeds default times if none are set. Turning it off
        // clears both times, which lets updateSchedule fall back to a simple schedule.
        if (isEnable) {
            updateTime()
        } else {
            startTime = null
            endTime = null
        }

        // Both schedule UIs are reset before updateSchedule, which reads these view selections
        // back to decide the schedule type.
        view?.resetWeeklySchedule()
        view?.resetCustomSchedule()

        updateSchedule()
    }

    override fun onStartDateEndDateEnabled(isEnable: Boolean) {
        // Turning the range on seeds today's dates if needed; turning it off clears the Calendars
        // and their display strings before the schedule is rebuilt.
        if (isEnable) {
            updateDate()
        } else {
            startDate = null
            endDate = null
            startDateStr = ""
            endDateStr = ""
        }

        updateSchedule()
    }

    fun updateTime() {
        // Both values are replaced if either one is missing. For example, start 8:30 with a null
        // end becomes 9:00–21:00.
        if (startTime == null || endTime == null) {
            startTime = ScheduleTime(
                9,
                0
            )
            endTime = ScheduleTime(
                21,
                0
            )
        }

        view?.setSelectedTime(startTime!!, endTime!!)
    }

    override fun onPickDate(isStart: Boolean) {
        // Fills both dates when either is missing, so the non-null assertions below hold.
        if (startDate == null || endDate == null) {
            updateDate()
        }

        val targetDate = if (isStart) startDate!! else endDate!!
        view?.pickDate(targetDate) { dayOfMonth, monthOfYear, year ->
            val dateValidator = CalendarDateValidator(dayOfMonth, monthOfYear, year)
            val validationResult =
                dateValidator.validateCalendarDate(isStart, startDate!!, endDate!!, false)

            if (validationResult is SecurityPinCalendarDateValidator.ValidationResult.Valid) {
                if (isStart) {
                    // Only the date fields are set, so the time of day already on the Calendar is
                    // kept.
                    startDate?.set(Calendar.YEAR, year)
                    startDate?.set(Calendar.MONTH, monthOfYear)
                    startDate?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                } else {
                    endDate?.set(Calendar.YEAR, year)
                    endDate?.set(Calendar.MONTH, monthOfYear)
                    endDate?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                }

                updateDate()
                updateSchedule()
            } else {
                view?.setDateValidationError(validationResult)
            }
        }
    }

    override fun onPinNameEditAction() {
        router?.toSetPinNameScreen(
            securityHubId, securityPinId, SecurityPinFlowType.SECONDARY_PIN_NAME_EDIT
        ) {
            loadPin()
        }
    }

    override fun onPinEditAction() {
        // Changing the PIN value needs the user to authenticate first; a failed authentication
        // leaves the screen unchanged.
        view?.onAuthenticationRequested(object : AuthenticationHelper.OnUserAuthenticationListener {
            override fun onAuthenticationSuccess() {
                router?.toSetPinScreen(
                    securityHubId, securityPinId, null, SecurityPinFlowType.PIN_EDIT
                ) {
                    loadPin()
                }
            }

            override fun onAuthenticationFail() {
                // nothing to do here
            }

        })
    }

    override fun onEnablePin(enable: Boolean) {
        // Before loadPin has finished there is no PIN to toggle, so the switch does nothing.
        if (!::secondaryPin.isInitialized) return
        // The new active state is applied locally first and sent to the hub afterwards.
        secondaryPin = secondaryPin.copy(active = enable)
        view?.startLoading()
        presenterScope.launch {
            runCatching {
                UpdateSecurityPinInteractor(securityHub, secondaryPin, securityRepository)()
            }.onFailure {
                // revert to the previous state in case of error
                secondaryPin = secondaryPin.copy(active = !enable)
                ArloLog.e(TAG, "Failed to update security pin", it)
                view?.displayError(it.message ?: "Failed to update security pin")
            }

            view?.stopLoading()

            // update UI
            view?.setSecurityPin(secondaryPin)
            if (enable) {
                view?.hideAlert()
            } else {
                view?.showPinDisabledAlert()
            }
        }
    }

    override fun onCalendarDaySelected() {
        updateSchedule()
    }

    override fun onSaveCustomWeeklySchedule() {
        updateSchedule()
    }

    /**
     * Both dates default to today with setFixedTime applied. This happens only when startDate is
     * null; otherwise the existing Calendars are just reformatted.
     */
    fun updateDate() {
        if (startDate == null) {
            startDate = Calendar.getInstance().also {
                setFixedTime(it)
            }
            endDate = Calendar.getInstance().also {
                setFixedTime(it)
            }
        }

        startDateStr = getFormattedDate(startDate!!.time)
        endDateStr = getFormattedDate(endDate!!.time)

        view?.setSelectedDate(startDateStr, endDateStr)
    }

    /**
     * Each call starts a new fetch. Only the first validity entry is read to fill the date and
     * time fields.
     */
    fun loadPin() {
        presenterScope.launch {
            secondaryPin =
                GetSecurityPinByIdInteractor(securityHub, securityPinId, securityRepository)()

            view?.setSecurityPin(secondaryPin)

            // If the PIN has no validity entries, the date and time fields keep whatever values
            // they already had.
            if (secondaryPin.validity.isNotEmpty()) {
                val dateExtraction = extractStartDateEndDate(secondaryPin.validity[0])

                startDate = dateExtraction.first
                endDate = dateExtraction.second
                when (secondaryPin.validity[0].scheduleType) {
                    ScheduleType.Custom -> {
                        // A custom schedule's validity does not supply these times here, so
                        // updateTime only seeds defaults if they are unset.
                        updateTime()
                    }

                    ScheduleType.Weekly -> {
                        // Each schedule entry overwrites the times, so the last entry's start and
                        // end remain.
                        secondaryPin.validity[0].schedule.forEach { scheduleValidity ->
                            val timeExtraction = extractStartTimeEndTime(scheduleValidity)

                            startTime = timeExtraction.first
                            endTime = timeExtraction.second
                        }
                    }

                    else -> ArloLog.d(
                        TAG,
                        "unsupported type: ${secondaryPin.validity[0].scheduleType}"
                    )
                }
            }

            // The alert follows the fetched active flag.
            if (secondaryPin.active) {
                view?.hideAlert()
            } else {
                view?.showPinDisabledAlert()
            }
        }
    }

    override fun onPinDeleteAction() {
        // While the hub is offline no delete is tried; the screen closes after the message.
        if (securityHub.isOffline()) {
            view?.showSecurityHubOfflineMessage(callback = {
                view?.finish()
            })
        } else {
            view?.startLoading()

            presenterScope.launch {
                runCatching {
                    DeleteSecurityPinInteractor(securityHub, secondaryPin, securityRepository)()
                }.onSuccess {
                    view?.stopLoading()
                    view?.displayDeletePinSuccessMessage()
                    view?.finish()
                }.onFailure {
                    ArloLog.e(TAG, "Failed to update security pin", it)
                    view?.displayError(it.message ?: "Failed to update security pin")
                }

                view?.stopLoading()
            }
        }
    }

    private fun updatePin() {
        // While offline the message is shown, but the schedule already copied into secondaryPin
        // stays in memory.
        if (securityHub.isOffline()) {
            view?.showSecurityHubOfflineMessage(callback = {
                // no action needed here
            })
        } else {
            presenterScope.launch {
                view?.startLoading()

                runCatching {
                    UpdateSecurityPinInteractor(securityHub, secondaryPin, securityRepository)()
                }.onSuccess { updatedSecurityPin ->
                    view?.setSecurityPin(updatedSecurityPin)
                }.onFailure { error ->
                    ArloLog.e(TAG, "Failed to update security pin", error)
                    view?.displayError(error.message ?: "Failed to update security pin")
                }

                view?.stopLoading()
            }
        }
    }

    private fun updateWeeklySchedule() {
        // Without a bound view no schedule is built and nothing is sent.
        view?.let {
            val selectedDays = it.getWeeklySelectedDays()
            val validity = WeeklyScheduleInteractor(
                startTime!!, endTime!!, selectedDays, startDate, endDate
            ).invoke()

            // The whole validity list is replaced with this single entry.
            secondaryPin = secondaryPin.copy(validity = listOf(validity))
            updatePin()
        }
    }

    private fun updateCustomSchedule() {
        val updatedValidity = mutableListOf<Validity>()
        view?.let {
            val weeklySchedule = it.getCustomWeeklySchedule()

            updatedValidity.add(
                CustomScheduleInteractor(weeklySchedule, startDate, endDate).invoke()
            )
        }

        secondaryPin = secondaryPin.copy(validity = updatedValidity)
        updatePin()
    }

    private fun updateSimpleSchedule() {
        val updatedValidity = mutableListOf<Validity>()

        // The interactor may return null, for example when there are no dates; the PIN is then
        // saved with an empty validity list.
        val validity = SimpleScheduleInteractor(
            startDate, endDate
        ).invoke()

        if (validity != null) {
            updatedValidity.add(validity)
        }

        secondaryPin = secondaryPin.copy(validity = updatedValidity)
        updatePin()
    }

    fun updateSchedule() {
        // The schedule type is chosen as follows: a non-empty custom weekly schedule goes to the
        // custom path; otherwise, no weekdays and a missing time go to the simple path; anything
        // else goes to the weekly path. For example, with no custom schedule, no days selected and
        // times 9:00–21:00, the weekly path is taken.
        if (!::secondaryPin.isInitialized) return
        val customWeeklySchedule = view?.getCustomWeeklySchedule()
        if (customWeeklySchedule.isNullOrEmpty()) {
            // Checking security pin mode
            val selectedDays = view?.getWeeklySelectedDays()
            if (selectedDays.isNullOrEmpty() && (startTime == null || endTime == null)) {
                // simple schedule
                updateSimpleSchedule()
            } else {
                // weekly schedule
                updateWeeklySchedule()
            }
        } else {
            // custom weekly schedule
            updateCustomSchedule()
        }
    }
}
