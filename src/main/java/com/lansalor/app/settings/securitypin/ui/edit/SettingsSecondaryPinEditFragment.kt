/*
 * Shows and edits one secondary security PIN: its name, digits and active flag, an optional
 * start/end date range, and either a weekly set of days with one shared time range or a custom
 * schedule with its own time per day. The fragment is the passive view of a presenter built in
 * createPresenter from the bundle arguments. User taps go to the ActionListener the presenter
 * registers, and the presenter calls back into the view methods to render state or errors. The
 * binding lives only between onCreateView and onDestroyView, so every UI method goes through
 * binding? and does nothing once the view is gone. secondaryPin is lateinit and is set only by
 * setSecurityPin, so the share button and the custom-schedule button need the presenter to have
 * delivered a pin first.
 */
package com.lansalor.app.settings.securitypin.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.lansalor.app.databinding.MessageAlertBulletSecurityPinItemBinding
import com.lansalor.app.databinding.SettingsEditSecondaryPinFragmentBinding
import com.lansalor.app.security.authentication.AuthenticationHelper
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.securitypin.domain.GetCustomScheduleInfoStringInteractor
import com.lansalor.app.settings.securitypin.domain.ScheduleTime
import com.lansalor.app.settings.securitypin.ui.SecurityCustomScheduleItemView
import com.lansalor.app.settings.securitypin.ui.detials.SettingsSecurityPinRouter
import com.lansalor.app.settings.securitypin.utils.AlertLevel
import com.lansalor.app.settings.securitypin.utils.BulletType
import com.lansalor.app.settings.securitypin.utils.MessageAlert
import com.lansalor.app.settings.securitypin.utils.SecurityPinCalendarDateValidator
import com.lansalor.app.settings.securitypin.utils.SecurityPinTimeValidator
import com.lansalor.app.settings.securitypin.utils.TimePickerListener
import com.lansalor.app.settings.securitypin.utils.extractStartTimeEndTime
import com.lansalor.app.settings.securitypin.utils.getDatePickerDialog
import com.lansalor.app.settings.securitypin.utils.getFormattedScheduleDate
import com.lansalor.app.settings.securitypin.utils.getTimePickerDialog
import com.lansalor.app.settings.securitypin.utils.showHubOfflineMessage
import com.lansalor.app.utils.AppSingleton
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.pin.DayOfWeek
import com.lansalor.devices.security.pin.ScheduleType
import com.lansalor.devices.security.pin.SecurityPin
import com.lansalor.devices.security.pin.Validity
import com.lansalor.app.utils.DateTimeUtils
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.ui.snackbar.showSnackbar
import com.lansalor.ui.utils.AttrUtil
import java.util.Calendar

/**
 * Also acts as the View.OnClickListener for the seven weekday checkboxes wired in onViewCreated,
 * and as the listener for the seven custom-schedule day items.
 */
class SettingsSecondaryPinEditFragment : BaseSettingsViewFragment(com.lansalor.app.R.layout.settings_edit_secondary_pin_fragment),
    SettingsSecondaryPinEditView, SecurityCustomScheduleItemView.SecurityCustomScheduleListener, View.OnClickListener {

    companion object {
        private const val USER_LOCATION_ID_BUNDLE_KEY = "USER_LOCATION_ID_BUNDLE_KEY"
        private const val SECURITY_HUB_ID_BUNDLE_KEY = "SECURITY_HUB_ID_BUNDLE_KEY"
        private const val SECURITY_PIN_ID_BUNDLE_KEY = "SECURITY_PIN_ID_BUNDLE_KEY"

        /**
         * The location id may be null, but createPresenter throws IllegalStateException when the
         * pin id or hub id is absent.
         */
        fun createArguments(locationId: String?, pinId: String, hubId: String): Bundle {
            return bundleOf(
                USER_LOCATION_ID_BUNDLE_KEY to locationId,
                SECURITY_PIN_ID_BUNDLE_KEY to pinId,
                SECURITY_HUB_ID_BUNDLE_KEY to hubId,
            )
        }
    }

    /**
     * Created on the first authentication request, not when the fragment is built.
     */
    private val authenticationHelper by lazy {
        AuthenticationHelper()
    }

    /**
     * Stays null until the presenter calls setActionListener; every UI callback uses ?. so taps
     * before then are dropped.
     */
    private var actionListener: SettingsSecondaryPinEditView.ActionListener? = null
    private var binding: SettingsEditSecondaryPinFragmentBinding? = null
    /**
     * Reading this before setSecurityPin has run throws UninitializedPropertyAccessException. It
     * is read by the share action, the custom-schedule opener and the custom schedule summary in
     * setScheduleInfo.
     */
    private lateinit var secondaryPin: SecurityPin

    /**
     * Returns the seven custom-schedule day views, Sunday first, taken from the fragment's binding
     * property; the result is null after onDestroyView.
     */
    private fun getDayItems(binding: SettingsEditSecondaryPinFragmentBinding): List<SecurityCustomScheduleItemView>? {
        return this.binding?.customScheduleLayout?.run {
            listOf(sunday, monday, tuesday, wednesday, thursday, friday, saturday)
        }
    }

    /**
     * Returns the seven weekly checkboxes, Sunday through Saturday, from the fragment's binding
     * property, or null once the view is destroyed.
     */
    private fun getCalendarDays(binding: SettingsEditSecondaryPinFragmentBinding?): List<CheckBox>? {
        return this.binding?.run {
            listOf(sundaySchedule, mondaySchedule, tuesdaySchedule, wednesdaySchedule, thursdaySchedule, fridaySchedule, saturdaySchedule)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The reference kept here is cleared in onDestroyView so the view hierarchy is not held
        // after the view is gone.
        binding = SettingsEditSecondaryPinFragmentBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.run {

            arloToolbar.setBackClickListener { onBack() }
            // The share body formats the PIN digits into a string resource and hands it to the
            // presenter with the subject; this throws if secondaryPin has not been set yet.
            arloToolbar.showActionButton(com.lansalor.app.R.drawable.ic_library_action_share) {
                actionListener?.let { listener ->
                    val subject = getString(R.string.a187e366a295a1df03f1bce4bb31276ed)
                    val body = getString(R.string.ac6c9220efae071f4d409e794c0c73458, secondaryPin.pin)
                    listener.onShareActionClick(subject, body)
                }
            }

            // Opens the custom-schedule overlay and re-renders the stored pin, so the day items
            // show its saved custom times before editing.
            layoutCustomSchedule.setOnClickListener {
                customScheduleLayout.root.visibility = View.VISIBLE
                setSecurityPin(secondaryPin)
            }
            // The schedule section's visibility follows the checkbox and the presenter is told the
            // new state. When the switch is turned on, all custom day items are reset so earlier
            // custom entries do not carry over.
            enableWeekSchedule.setOnClickListener {
                layoutSchedule.visibility = if (enableWeekSchedule.isChecked) View.VISIBLE else View.GONE
                actionListener?.onWeekScheduleEnabled(enableWeekSchedule.isChecked)
                if (enableWeekSchedule.isChecked) {
                    resetCustomSchedule()
                }
            }
            // Shows or hides the date fields and tells the presenter; the date text itself is not
            // cleared when the section is hidden.
            enableStartAndEndDate.setOnClickListener {
                layoutDateTime.visibility = if (enableStartAndEndDate.isChecked) View.VISIBLE else View.GONE
                actionListener?.onStartDateEndDateEnabled(enableStartAndEndDate.isChecked)
            }
            // true selects the start field and false the end field; the presenter then calls
            // pickTime or pickDate with the values to show.
            timeFrom.setOnClickListener {
                actionListener?.onPickTime(true)
            }
            timeTo.setOnClickListener {
                actionListener?.onPickTime(false)
            }
            startDate.setOnClickListener {
                actionListener?.onPickDate(true)
            }
            endDate.setOnClickListener {
                actionListener?.onPickDate(false)
            }
            editPinName.setOnClickListener {
                actionListener?.onPinNameEditAction()
            }
            editPinDigit.setOnClickListener {
                actionListener?.onPinEditAction()
            }
            // Deletion needs confirmation: only the positive button reaches the presenter, and the
            // cancel button has no handler attached.
            deletePin.setOnClickListener {
                val model = AlertModel()
                model.title = getString(R.string.a389250cd17257f55d2cbcb4bc930a0ab)
                model.message = getString(R.string.a212f350bd772169f0e7126c1be8a382e)
                model.positiveButton = AlertButton(getString(R.string.common_delete)) { _, _ ->
                    actionListener?.onPinDeleteAction()
                }
                model.negativeButton = AlertButton(getString(R.string.button_cancel), null)
                AlertCreator(model).createAndShowAlert(requireActivity())
            }
            enablePin.setOnClickListener {
                actionListener?.onEnablePin(enablePin.isChecked)
            }

            // The empty listener makes the overlay root clickable, so it consumes taps instead of
            // letting them fall through to the controls underneath.
            customScheduleLayout.root.setOnClickListener { }
            // Reset collapses every day item, then clears them, and leaves the overlay open.
            customScheduleLayout.reset.setOnClickListener {
                collapseCustomSchedule()
                resetCustomSchedule()
            }
            // Weekly checkboxes are cleared before the presenter saves, because a pin carries
            // either weekly days or a custom schedule. The overlay is closed afterwards.
            customScheduleLayout.save.setOnClickListener {
                resetWeeklySchedule()
                actionListener?.onSaveCustomWeeklySchedule()
                customScheduleLayout.root.visibility = View.GONE
            }

            // Day items report enable changes to onScheduleChange, and weekday checkbox taps go to
            // onClick.
            getDayItems(this)?.forEach { dayItem ->
                dayItem.securityCustomScheduleListener = this@SettingsSecondaryPinEditFragment
            }
            getCalendarDays(this)?.forEach {
                it.setOnClickListener(this@SettingsSecondaryPinEditFragment)
            }
        }
    }

    /**
     * Back first closes an open custom-schedule overlay and returns true to consume the event;
     * only when the overlay is hidden does the base class handle back.
     */
    override fun onBackPressed(): Boolean {
        return if (binding?.customScheduleLayout?.root?.visibility == View.VISIBLE) {
            binding?.customScheduleLayout?.root?.visibility = View.GONE
            true
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Collapses all seven day items; onScheduleChange uses this before expanding one day, so that
     * at most one is open.
     */
    private fun collapseCustomSchedule() {
        binding?.let {
            getDayItems(it)?.forEach { dayItem ->
                dayItem.collapseSchedule()
            }
        }
    }

    /**
     * Also called by the presenter, and by the weekly switch and the weekday confirmation dialog,
     * to clear every custom day item.
     */
    override fun resetCustomSchedule() {
        binding?.let {
            getDayItems(it)?.forEach { dayItem ->
                dayItem.reset()
            }
        }
    }

    override fun createRouter(): SettingsSecurityPinRouter {
        return SettingsSecurityPinRouter(navigator)
    }

    override fun setLocationName(name: String) {
        binding?.arloToolbar?.setSubtitle(name)
    }

    override fun setActionListener(actionListener: SettingsSecondaryPinEditView.ActionListener?) {
        this.actionListener = actionListener
    }

    /**
     * Writes both times in display format; the presenter provides a ScheduleTime pair that it has
     * already chosen or validated.
     */
    override fun setSelectedTime(startTime: ScheduleTime, endTime: ScheduleTime) {
        binding?.run {
            timeFrom.setText(startTime.getTimeInDisplayFormat())
            timeTo.setText(endTime.getTimeInDisplayFormat())

        }
    }

    override fun setSelectedDate(startDateStr: String, endDateStr: String) {
        binding?.run {
            this.startDate.setText(startDateStr)
            this.endDate.setText(endDateStr)
        }
    }

    /**
     * Shows a non-dismissible error banner with no action button; only hideAlert removes it.
     */
    override fun showPinDisabledAlert() {
        displayMessage(
            MessageAlert(
                title = getString(R.string.a9d4c251744562113ac4d919b3b2d665e),
                description = listOf(getString(R.string.aab0bb9cc8dce74e33f09cc5f004d11af)),
                alertLevel = AlertLevel.ERROR,
                allowClose = false,
                primaryActionCaption = null
            )
        )
    }

    override fun hideAlert() {
        binding?.run {
            layoutAlert.root.visibility = View.GONE
        }
    }

    /**
     * Fills the inline alert banner. Earlier description rows are removed first so repeated calls
     * do not pile up. Rows are numbered from 1, so two descriptions with BulletType.NUMBER read
     * "1." and "2.". The border colour is picked by an exhaustive when over AlertLevel, and the
     * dismiss and action buttons show only when allowClose is set or a caption is given.
     */
    private fun displayMessage(messageAlert: MessageAlert) {
        binding?.run {
            layoutAlert.root.visibility = View.VISIBLE
            layoutAlert.title.text = messageAlert.title

            layoutAlert.descriptionContainer.removeAllViews()
            messageAlert.description.forEachIndexed { index, item ->
                layoutAlert.descriptionContainer.addView(
                    createAlertMessageDescriptionItem(item, messageAlert.bulletType, index + 1)
                )
            }

            layoutAlert.warningBorder.setBackgroundColor(
                getResourceColor(
                    when (messageAlert.alertLevel) {
                        AlertLevel.INFO -> R.color.arlo_blue
                        AlertLevel.WARNING -> R.color.arlo_green
                        AlertLevel.ERROR -> R.color.arlo_orange
                        AlertLevel.URGENT -> R.color.arlo_red
                    }
                )
            )

            layoutAlert.dismiss.isVisible = messageAlert.allowClose
            layoutAlert.action.isVisible = !messageAlert.primaryActionCaption.isNullOrEmpty()
            layoutAlert.action.text = messageAlert.primaryActionCaption
            // Dismiss only hides the banner locally; the presenter is not told.
            layoutAlert.dismiss.setOnClickListener {
                layoutAlert.root.visibility = View.GONE
            }
        }
    }

    /**
     * index is used only for NUMBER bullets; DOT uses a fixed string resource and NONE hides the
     * bullet view.
     */
    private fun createAlertMessageDescriptionItem(description: String, bulletType: BulletType, index: Int = 0): View {
        val alertBinding = MessageAlertBulletSecurityPinItemBinding.inflate(layoutInflater)
        alertBinding.description.text = description
        when (bulletType) {
            BulletType.DOT -> {
                alertBinding.bullet.text = getString(R.string.sp_bullet)
            }
            BulletType.NUMBER -> {
                alertBinding.bullet.text = "$index."
            }
            BulletType.NONE -> {
                alertBinding.bullet.visibility = View.GONE
            }
        }
        return alertBinding.root
    }

    /**
     * The hub and pin ids are required and missing ones throw IllegalStateException. Repositories
     * come from the app singleton's module provider, and DeviceUtils from its own singleton.
     */
    override fun createPresenter(savedInstanceState: Bundle?): SettingsSecondaryPinEditPresenter {
        val userLocationId = arguments?.getString(USER_LOCATION_ID_BUNDLE_KEY)
        val hubId = arguments?.getString(SECURITY_HUB_ID_BUNDLE_KEY) ?: throw IllegalStateException("No hub id provided")
        val pinId = arguments?.getString(SECURITY_PIN_ID_BUNDLE_KEY) ?: throw IllegalStateException("No pin id provided")

        val userLocationsRepository = AppSingleton.getInstance().moduleProvider.userLocationsModule.userLocationsRepository
        val securityPinsRepository = AppSingleton.getInstance().moduleProvider.securityPinsModule.securityPinsRepository
        val deviceUtils = DeviceUtils.getInstance()

        return SettingsSecondaryPinEditPresenter(
            locationId = userLocationId,
            securityHubId = hubId,
            securityPinId = pinId,
            userLocationsRepository = userLocationsRepository,
            securityRepository = securityPinsRepository,
            deviceUtils = deviceUtils,
        )
    }

    /**
     * Delegates to AuthenticationHelper with the app key store, four string resources and the
     * listener that receives the result.
     */
    override fun onAuthenticationRequested(listener: AuthenticationHelper.OnUserAuthenticationListener) {
        authenticationHelper.authenticate(
            activity,
            AppSingleton.getInstance().moduleProvider.securityModule.androidKeyStore,
            getString(R.string.aea4ebd0a9ec548aaf41323aca93da350),
            getString(R.string.button_cancel),
            getString(R.string.a7d88291719384c4db7c89e9f4b4ce596),
            getString(R.string.activity_submit),
            listener
        )
    }

    /**
     * Enabling a day collapses all items and then expands the one that changed, so only the day
     * being edited stays open. Disabling a day leaves the layout unchanged.
     */
    override fun onScheduleChange(view: SecurityCustomScheduleItemView, isEnabled: Boolean, startTime: ScheduleTime, endTime: ScheduleTime, id: Int) {
        if (isEnabled) {
            collapseCustomSchedule()
            view.expandSchedule()
        }
    }

    /**
     * Only the two time-order errors are handled; any other ValidationResult throws
     * IllegalArgumentException, so a success result must not be routed here.
     */
    override fun onTimeSelectionError(error: SecurityPinTimeValidator.ValidationResult) {
        when (error) {
            is SecurityPinTimeValidator.ValidationResult.StartTimeLaterError -> displayError(getString(R.string.mode_schedule_error_start_time_later_than_stop_time))
            is SecurityPinTimeValidator.ValidationResult.EndTimeEarlierError -> displayError(getString(R.string.mode_schedule_error_stop_time_earlier_than_start_time))
            else -> throw IllegalArgumentException("Illegal error type - $error")
        }
    }

    /**
     * Uses the device's 24-hour setting from DateTimeUtils and passes the chosen hour and minute
     * to the presenter's callback.
     */
    override fun pickTime(hour: Int, minute: Int, onTimePicked: (hour: Int, minute: Int) -> Unit) {
        getTimePickerDialog(requireContext(), hour, minute, DateTimeUtils.is24HourFormat(), object : TimePickerListener {
            override fun onTimeSet(hour: Int, minute: Int) {
                onTimePicked(hour, minute)
            }
        })
    }

    /**
     * Same mapping as onTimeSelectionError; a null error also falls into else and throws.
     */
    override fun setTimeValidationError(error: SecurityPinTimeValidator.ValidationResult?) {
        when (error) {
            is SecurityPinTimeValidator.ValidationResult.StartTimeLaterError -> displayError(getString(R.string.mode_schedule_error_start_time_later_than_stop_time))
            is SecurityPinTimeValidator.ValidationResult.EndTimeEarlierError -> displayError(getString(R.string.mode_schedule_error_stop_time_earlier_than_start_time))
            else -> throw IllegalArgumentException("Illegal error type - $error")
        }
    }

    /**
     * Opens a date picker preset to date and forwards the picker's values to onDatePicked in the
     * order written below.
     */
    override fun pickDate(date: Calendar, onDatePicked: (year: Int, month: Int, dayOfMonth: Int) -> Unit) {
        getDatePickerDialog(requireContext(), date) { _, year, month, dayOfMonth ->
            onDatePicked(dayOfMonth, month, year)
        }
    }

    /**
     * Maps the three date validation errors to messages; null or any other result throws
     * IllegalArgumentException.
     */
    override fun setDateValidationError(error: SecurityPinCalendarDateValidator.ValidationResult?) {

        when (error) {
            is SecurityPinCalendarDateValidator.ValidationResult.PastDateError -> displayError(getString(R.string.aae0b5d3ed5cb316954b6dcdc6c68aade))
            is SecurityPinCalendarDateValidator.ValidationResult.StartDateLaterError -> displayError(getString(R.string.a6274e1c389534608672439a4347ab697))
            is SecurityPinCalendarDateValidator.ValidationResult.EndDateEarlierError -> displayError(getString(R.string.a4fb7e94e6ad8f34aaa01e7661f9caa1b))
            else -> throw IllegalArgumentException("Illegal error type - $error")
        }
    }

    /**
     * Stores the pin, then renders it. scheduleInfo is hidden first so that only a Custom schedule
     * shows it again. Only the first Validity entry is shown, and a null or empty list leaves the
     * date and schedule controls as they were.
     */
    override fun setSecurityPin(securityPin: SecurityPin) {
        this@SettingsSecondaryPinEditFragment.secondaryPin = securityPin

        binding?.run {
            arloToolbar.title = securityPin.name
            pinName.text = securityPin.name
            pinDigit.text = securityPin.pin
            enablePin.isChecked = securityPin.active

            //schedule
            this.scheduleInfo.visibility = View.GONE
            if (!securityPin.validity.isNullOrEmpty()) {
                setScheduleInfo(securityPin.validity[0])
            }
        }
    }

    /**
     * The date range is filled only when both start and end are non-empty. Otherwise the date
     * switch and fields are left as they are, not cleared.
     */
    private fun setScheduleInfo(validity: Validity) {
        binding?.let {
            if (!validity.startDate.isNullOrEmpty() && !validity.endDate.isNullOrEmpty()) {
                it.enableStartAndEndDate.isChecked = true
                it.layoutDateTime.visibility = View.VISIBLE
                it.startDate.text = getFormattedScheduleDate(validity.startDate!!)
                it.endDate.text = getFormattedScheduleDate(validity.endDate!!)
            }

            when (validity.scheduleType) {
                ScheduleType.None -> {
                    it.enableWeekSchedule.isChecked = false
                    it.layoutSchedule.visibility = View.GONE
                }
                // Weekly schedules hide the time overlay so the shared time fields can be tapped.
                // Each schedule entry overwrites timeFrom and timeTo, while days from all entries
                // are checked and none are cleared. For example, entries {Mon, Tue 08:00-10:00}
                // and {Fri 12:00-14:00} leave Mon, Tue and Fri checked with 12:00-14:00 shown.
                ScheduleType.Weekly -> {
                    it.timeOverlay.visibility = View.GONE
                    it.enableWeekSchedule.isChecked = true
                    it.layoutSchedule.visibility = View.VISIBLE
                    validity.schedule.forEach { securityPinSchedule ->
                        val (startTime, endTime) = extractStartTimeEndTime(securityPinSchedule)
                        it.timeFrom.text = startTime.getTimeInDisplayFormat()
                        it.timeTo.text = endTime.getTimeInDisplayFormat()
                        securityPinSchedule.days.forEach { dayOfWeek ->
                            when (dayOfWeek) {
                                DayOfWeek.Sunday -> it.sundaySchedule.isChecked = true
                                DayOfWeek.Monday -> it.mondaySchedule.isChecked = true
                                DayOfWeek.Tuesday -> it.tuesdaySchedule.isChecked = true
                                DayOfWeek.Wednesday -> it.wednesdaySchedule.isChecked = true
                                DayOfWeek.Thursday -> it.thursdaySchedule.isChecked = true
                                DayOfWeek.Friday -> it.fridaySchedule.isChecked = true
                                DayOfWeek.Saturday -> it.saturdaySchedule.isChecked = true
                            }
                        }
                    }
                }
                // Custom schedules cover the shared time fields with an overlay and show a summary
                // built from secondaryPin, which setSecurityPin assigned before calling here. Each
                // day listed in any entry turns on its day item with that entry's times, so a day
                // listed twice keeps the later entry's times.
                ScheduleType.Custom -> {
                    it.timeOverlay.visibility = View.VISIBLE
                    it.timeOverlay.setOnClickListener {
                        // Empty on purpose: swallows clicks on the overlay
                    }
                    it.enableWeekSchedule.isChecked = true
                    it.layoutSchedule.visibility = View.VISIBLE
                    it.scheduleInfo.visibility = View.VISIBLE
                    it.scheduleInfo.text = GetCustomScheduleInfoStringInteractor(resources, secondaryPin).invoke()
                    validity.schedule.forEach { securityPinSchedule ->
                        val (startTime, endTime) = extractStartTimeEndTime(securityPinSchedule)
                        securityPinSchedule.days.forEach { dayOfWeek ->
                            val customScheduleItemView: SecurityCustomScheduleItemView = when (dayOfWeek) {
                                DayOfWeek.Sunday -> it.customScheduleLayout.sunday
                                DayOfWeek.Monday -> it.customScheduleLayout.monday
                                DayOfWeek.Tuesday -> it.customScheduleLayout.tuesday
                                DayOfWeek.Wednesday -> it.customScheduleLayout.wednesday
                                DayOfWeek.Thursday -> it.customScheduleLayout.thursday
                                DayOfWeek.Friday -> it.customScheduleLayout.friday
                                DayOfWeek.Saturday -> it.customScheduleLayout.saturday
                            }
                            customScheduleItemView.isDayEnabled = true
                            customScheduleItemView.setSelectedTime(startTime, endTime)
                        }
                    }
                }
            }
        }
    }

    /**
     * The snackbar is attached to the activity's settings layout, looked up from the window decor
     * view, and is coloured from two theme attributes.
     */
    override fun displayDeletePinSuccessMessage() {
        requireActivity().window.decorView.findViewById<View>(com.lansalor.app.R.id.settings_activity_layout).showSnackbar(
            getString(R.string.ac7153ac4e060e52b4c5dc6c04293294c),
            AttrUtil.getResourceFromAttr(requireContext(), R.attr.emergencySnackBarBackground),
            AttrUtil.getResourceFromAttr(requireContext(), R.attr.emergencySnackBarTextColor)
        )
    }

    /**
     * Lets the presenter set the weekly switch and schedule visibility without going through the
     * switch's click handler.
     */
    override fun setWeeklyScheduleEnabled(enable: Boolean) {
        binding?.let {
            it.enableWeekSchedule.isChecked = enable
            it.layoutSchedule.visibility = if (enable) View.VISIBLE else View.GONE
        }
    }

    /**
     * Setting isChecked does not fire the checkboxes' OnClickListener, so clearing them here does
     * not reach onClick or the presenter.
     */
    override fun resetWeeklySchedule() {
        getCalendarDays(binding)?.forEach {
            it.isChecked = false
        }
    }

    /**
     * binding is nulled before super so any late callback sees null and does nothing.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Runs after a weekday checkbox has already toggled. If any custom day is enabled, a dialog
     * asks first. Continue clears the custom schedule and tells the presenter. Cancel flips the
     * checkbox back to undo the tap. With no custom days, the presenter is told at once.
     */
    override fun onClick(view: View) {
        if (getCustomWeeklySchedule().isNotEmpty()) {
            val model = AlertModel()
            model.title = getString(R.string.a57405059d803a5543673192202e73c57)
            model.message = getString(R.string.a989dac1ff17f96211f24aac3928ccab1)
            model.positiveButton = AlertButton(getString(R.string.activity_continue)) { _, _ ->
                resetCustomSchedule()
                actionListener?.onCalendarDaySelected()
            }
            model.negativeButton = AlertButton(getString(R.string.button_cancel)) { _, _ ->
                (view as CheckBox).isChecked = !(view).isChecked
            }
            AlertCreator(model).createAndShowAlert(requireActivity())
        } else {
            actionListener?.onCalendarDaySelected()
        }
    }

    /**
     * Maps each checked box to its day by view id, giving days in Sunday-to-Saturday order; the
     * list is empty when nothing is checked or the view is gone.
     */
    override fun getWeeklySelectedDays(): MutableList<DayOfWeek> {
        val weeklyDays = mutableListOf<DayOfWeek>()
        getCalendarDays(binding)?.forEach {
            if (it.isChecked) {
                when (it.id) {
                    com.lansalor.app.R.id.sunday_schedule -> weeklyDays.add(DayOfWeek.Sunday)
                    com.lansalor.app.R.id.monday_schedule -> weeklyDays.add(DayOfWeek.Monday)
                    com.lansalor.app.R.id.tuesday_schedule -> weeklyDays.add(DayOfWeek.Tuesday)
                    com.lansalor.app.R.id.wednesday_schedule -> weeklyDays.add(DayOfWeek.Wednesday)
                    com.lansalor.app.R.id.thursday_schedule -> weeklyDays.add(DayOfWeek.Thursday)
                    com.lansalor.app.R.id.friday_schedule -> weeklyDays.add(DayOfWeek.Friday)
                    com.lansalor.app.R.id.saturday_schedule -> weeklyDays.add(DayOfWeek.Saturday)
                }
            }
        }

        return weeklyDays
    }

    /**
     * Keys each enabled custom day item by its weekday, matched through the view id. Being a
     * HashMap, its iteration order does not follow the week. It is empty when no day is enabled or
     * the binding is null, which onClick uses to decide whether to ask first.
     */
    override fun getCustomWeeklySchedule(): HashMap<DayOfWeek, SecurityCustomScheduleItemView> {
        val customWeeklySchedule = hashMapOf<DayOfWeek, SecurityCustomScheduleItemView>()
        binding?.let {
            getDayItems(it)?.forEach { dayItem ->
                if (dayItem.isDayEnabled) {
                    when (dayItem.id) {
                        com.lansalor.app.R.id.friday -> customWeeklySchedule[DayOfWeek.Friday] = dayItem
                        com.lansalor.app.R.id.monday -> customWeeklySchedule[DayOfWeek.Monday] = dayItem
                        com.lansalor.app.R.id.saturday -> customWeeklySchedule[DayOfWeek.Saturday] = dayItem
                        com.lansalor.app.R.id.sunday -> customWeeklySchedule[DayOfWeek.Sunday] = dayItem
                        com.lansalor.app.R.id.thursday -> customWeeklySchedule[DayOfWeek.Thursday] = dayItem
                        com.lansalor.app.R.id.tuesday -> customWeeklySchedule[DayOfWeek.Tuesday] = dayItem
                        com.lansalor.app.R.id.wednesday -> customWeeklySchedule[DayOfWeek.Wednesday] = dayItem
                    }
                }
            }
        }

        return customWeeklySchedule
    }

    /**
     * Passes the presenter's callback to the activity's hub-offline message; nothing is shown when
     * the fragment has no activity.
     */
    override fun showSecurityHubOfflineMessage(callback : () -> Unit) {
        activity?.showHubOfflineMessage(callback)
    }
}
