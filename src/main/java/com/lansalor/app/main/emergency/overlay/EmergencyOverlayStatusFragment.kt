/*
 * Renders the full-screen emergency overlay from a list of alarm models pushed by its presenter,
 * and routes user actions back out. The presenter calls update with the current alarms. Update
 * picks the first siren and the most recently updated emergency response, then runs one refresh
 * method per widget, each deciding visibility and text from those two values alone. Cancel taps
 * invoke callbacks carried by the alarm models, menu taps go through the action listener, and
 * navigation goes through the parent fragment acting as a FragmentNavigator. The background
 * animation started on each update is kept in a field so onStop can halt it, and the view binding
 * lives only between onCreateView and onDestroyView.
 */
package com.lansalor.app.main.emergency.overlay

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import com.lansalor.app.R
import com.lansalor.app.databinding.EmergencyOverlayBinding
import com.lansalor.app.main.emergency.overlay.EmergencyOverlayAlarmStatus.ACTIVE
import com.lansalor.app.main.emergency.overlay.EmergencyOverlayAlarmStatus.CANCELLED
import com.lansalor.app.main.emergency.overlay.EmergencyOverlayAlarmStatus.PSAP_CONTACTED
import com.lansalor.app.main.emergency.overlay.EmergencyOverlayDialog.FastForward
import com.lansalor.app.main.emergency.overlay.cancel.CancelEmergencyResponseConfirmationDialog
import com.lansalor.app.main.emergency.overlay.options.OtherEmergencyOptionsFragment
import com.lansalor.app.main.emergency.overlay.options.OtherEmergencyOptionsView
import com.lansalor.app.ui.navigation.FragmentNavigator
import com.lansalor.app.utils.AppSingleton
import com.lansalor.base.utils.equalsAny
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.emergencyaccess.di.component.EmergencyResponseApiComponentHolder
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.lansalor.logger.ArloLog
import com.lansalor.ui.presentation.fragment.BaseEmergencyFragment
import com.lansalor.ui.utils.AttrUtil
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.random.Random

/**
 * Acts as the view half of a view/presenter pair: the base class builds the presenter through
 * createPresenter and the presenter drives this class through the EmergencyOverlayStatusView
 * methods.
 */
internal class EmergencyOverlayStatusFragment :
    BaseEmergencyFragment<EmergencyOverlayStatusView, EmergencyOverlayStatusPresenter>(R.layout.emergency_overlay),
    EmergencyOverlayStatusView {

    /**
     * Non-null only between onCreateView and onDestroyView; cleared in onDestroyView so the view
     * hierarchy is not held after the view is gone.
     */
    private var _binding: EmergencyOverlayBinding? = null
    /**
     * Stays null until setActionListener is called, so menu requests made before that, including a
     * fast forward, are silently dropped by the safe calls.
     */
    private var onActionListener: EmergencyOverlayStatusView.OnEmergencyOverlayStatusViewActionListener? = null
    /**
     * Holds the animation started by updateBackground so onStop can stop it; each update replaces
     * it with the drawable of the new background.
     */
    private var animationDrawable: AnimationDrawable? = null
    /**
     * Starts empty and is filled by setUserFirstName; the user message text is formatted with
     * whatever value it holds when update runs.
     */
    private var name = ""
    /**
     * Assigned in onViewCreated, so calling finish or showOtherEmergencyOptionsMenu before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var navigator: FragmentNavigator

    /**
     * Read fresh from the arguments each time, so once handleFastForward writes null under the key
     * this yields null.
     */
    private val fastForward: FastForward?
        get() = arguments?.getSerializable(FAST_FORWARD_KEY) as? FastForward

    /**
     * Throws a NullPointerException if used outside the binding's lifetime, for example from a
     * presenter callback after onDestroyView.
     */
    private val binding
        get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = EmergencyOverlayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast requires the parent fragment to implement FragmentNavigator; if there is no
        // parent or it does not, this throws and the view never finishes setting up.
        navigator = parentFragment as FragmentNavigator

        binding.buttonEmergencyOverlayMinimise.setOnClickListener {
            finish()
        }

        bindProgressButton(binding.buttonEmergencyOverlayCancelEmergencyResponse)
        binding.buttonEmergencyOverlayShowEmergencyMenu.setOnClickListener {
            onActionListener?.onOtherEmergencyOptionsRequest()
        }
        // Runs last so the click listeners are already bound when a fast forward opens the options
        // menu.
        handleFastForward()
    }

    private fun handleFastForward() {
        // A null argument, which newInstance stores when no fast forward is given, falls to the
        // else branch and is only logged.
        when (fastForward) {
            FastForward.TO_OTHER_EMERGENCY -> {
                onActionListener?.onOtherEmergencyOptionsRequest()
            }
            else -> ArloLog.d(TAG, "unsupported fast forward: $fastForward")
        }

        // Consume the fast forward so it is not applied again
        arguments?.putSerializable(FAST_FORWARD_KEY, null)
    }

    /**
     * Stopping here and dropping the reference means the background is frozen while hidden; it
     * restarts only when the next update calls updateBackground.
     */
    override fun onStop() {
        animationDrawable?.stop()
        animationDrawable = null
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun setUserFirstName(name: String) {
        this.name = name
    }

    private fun updateMinimiseButtonVisibility(
        sirenAlarm: EmergencyOverlayAlarm.Siren?,
        emergencyResponseAlarm: EmergencyOverlayAlarm.EmergencyResponse?,
    ) {
        // True only when the siren is not ACTIVE and the emergency response is neither ACTIVE nor
        // PSAP_CONTACTED, so a null siren with a null response counts as inactive.
        val isSirenOrEmergencyResponseInactive =
            sirenAlarm?.currentStatus != ACTIVE && !emergencyResponseAlarm.isEmergencyResponseActive()

        binding.buttonEmergencyOverlayMinimise.isVisible = !isSirenOrEmergencyResponseInactive
    }

    /**
     * Extension on a nullable receiver so callers can pass a missing response; a null receiver
     * gives a null status, which matches neither value and yields false.
     */
    private fun EmergencyOverlayAlarm.EmergencyResponse?.isEmergencyResponseActive() =
        this?.currentStatus.equalsAny(ACTIVE, PSAP_CONTACTED)

    private fun updateLocationName(sirenAlarm: EmergencyOverlayAlarm.Siren?) {
        val textViewLocationName = binding.textViewLocationName
        val location = sirenAlarm?.location
        // Both a missing location and an empty name hide the label, so no blank line is shown.
        if (location != null && location.locationName.isNotEmpty()) {
            textViewLocationName.isVisible = true
            textViewLocationName.text = location.locationName
        } else {
            textViewLocationName.isVisible = false
        }
    }

    private fun updateIconButton(
        sirenAlarm: EmergencyOverlayAlarm.Siren?,
        emergencyResponseAlarm: EmergencyOverlayAlarm.EmergencyResponse?,
    ) {
        binding.iconEmergencyOverlay.apply {
            // Same visibility rule as the minimise button: shown if either alarm is still running.
            isVisible = !(sirenAlarm?.currentStatus != ACTIVE && !emergencyResponseAlarm.isEmergencyResponseActive())
            // The emergency response image takes precedence; with only a siren, the siren image is
            // used, and with neither the current image is left unchanged.
            if (emergencyResponseAlarm != null) {
                setImageDrawable(
                    AppCompatResources.getDrawable(context, R.drawable.emergency_overlay_alarm)
                )
            } else if (sirenAlarm != null) {
                setImageDrawable(
                    AppCompatResources.getDrawable(context, R.drawable.emergency_overlay_siren)
                )
            }
        }
    }

    private fun updateMainTextTitle(
        sirenAlarm: EmergencyOverlayAlarm.Siren?,
        emergencyResponseAlarm: EmergencyOverlayAlarm.EmergencyResponse?,
    ) {
        binding.textViewEmergencyOverlayMainTitle.text = buildString {
            // A siren that is neither ACTIVE nor CANCELLED adds no line. A siren that is shown
            // always gets a line break after it, so with no response present the title ends in an
            // empty line.
            if (sirenAlarm != null
                && (sirenAlarm.currentStatus == ACTIVE || sirenAlarm.currentStatus == CANCELLED)
            ) {
                append(getAlarmMainText(sirenAlarm))
                appendLine()
            }
            // Example: siren ACTIVE plus a response in PSAP_CONTACTED gives two lines, the
            // alarm-activated text then the contacted-emergency-services text.
            if (emergencyResponseAlarm?.currentStatus != null) {
                append(getAlarmMainText(emergencyResponseAlarm))
            }
        }
    }

    /**
     * Status is checked before type, so PSAP_CONTACTED gives the same text for any alarm type.
     */
    private fun getAlarmMainText(alarm: EmergencyOverlayAlarm) =
        when {
            alarm.currentStatus == PSAP_CONTACTED -> {
                getString(R.string.label_contacted_emergency_services)
            }
            alarm.currentStatus == ACTIVE -> {
                when (alarm.alarmType) {
                    EmergencyOverlayAlarmType.SIREN -> {
                        resources.getString(R.string.label_arlo_alarm_activated)
                    }
                    EmergencyOverlayAlarmType.FIRE -> {
                        getString(R.string.label_emergency_response_activated, getString(R.string.label_fire))
                    }
                    EmergencyOverlayAlarmType.MEDICAL -> {
                        getString(R.string.label_emergency_response_activated, getString(R.string.label_medical))
                    }
                    EmergencyOverlayAlarmType.POLICE -> {
                        getString(R.string.label_emergency_response_activated, getString(R.string.label_police))
                    }
                }
            }
            else -> {
                // Any non-active siren, whether cancelled or closed, shows the deactivated text.
                // Other types use a per-status text, and any status outside the listed ones is
                // logged as an error and yields an empty string.
                if (alarm.alarmType == EmergencyOverlayAlarmType.SIREN) {
                    getString(R.string.label_arlo_alarm_deactivated)
                } else when (alarm.currentStatus) {
                    EmergencyOverlayAlarmStatus.CANCELLED -> getString(R.string.label_emergency_response_canceled)
                    EmergencyOverlayAlarmStatus.CLOSED -> getString(R.string.label_emergency_response_closed)
                    else -> {
                        ArloLog.e(
                            TAG,
                            "",
                            IllegalStateException("Unsupported alarm state: ${alarm.currentStatus} for alarm type: ${alarm.alarmType}")
                        )
                        ""
                    }
                }
            }
        }

    private fun createDateSubtitle(
        emergencyResponseAlarm: EmergencyOverlayAlarm.EmergencyResponse,
    ): String {
        // hh is the hour within AM/PM, from 1 to 12. For example, 12:30 in the afternoon formats
        // as "12:30 PM, 06/14/2024" and 13:05 as "01:05 PM, ...". The timestamp is read as epoch
        // milliseconds.
        val simpleDateFormat = SimpleDateFormat("hh:mm a, MM/dd/yyyy", Locale.getDefault())
        // Creates a new formatter on each call; the format pattern and the default locale are read
        // at that time.
        return simpleDateFormat.format(
            Date(emergencyResponseAlarm.lastUpdateTimestamp)
        ).toString()
    }

    private fun createLocationsSubtitle(
        emergencyResponseAlarm: EmergencyOverlayAlarm.EmergencyResponse,
    ): String {
        val location = emergencyResponseAlarm.location
        // Blank parts are dropped before joining, so a missing second address line gives "line1,
        // zip" rather than a doubled separator.
        val address = listOf(location.line1, location.line2, location.zipCode).filter { it.isNotEmpty() }
            .joinToString(separator = ", ")

        // The first line is a string resource formatted with the location name; the joined address
        // follows on the next line.
        return buildString {
            append(
                getString(
                    com.lansalor.commonresources.R.string.a855376c2e6805926c8ed43fbd2274044,
                    location.locationName
                )
            )
            appendLine()
            append(address)
        }
    }

    private fun updateAlarmSubtitle(emergencyResponseAlarm: EmergencyOverlayAlarm.EmergencyResponse?) {
        // An active response shows where help is being sent; a finished non-siren response shows
        // when it last changed; anything else clears the subtitle.
        binding.textViewEmergencyOverlaySubtitle.text = when {
            emergencyResponseAlarm == null -> ""
            emergencyResponseAlarm.isEmergencyResponseActive() -> createLocationsSubtitle(emergencyResponseAlarm)
            emergencyResponseAlarm.alarmType != EmergencyOverlayAlarmType.SIREN -> createDateSubtitle(emergencyResponseAlarm)
            else -> ""
        }
    }

    private fun updateUpdateTextButton(emergencyResponseAlarm: EmergencyOverlayAlarm.EmergencyResponse?) {
        val status = emergencyResponseAlarm?.currentStatus
        // The text is still set when hidden; only the visibility depends on the status, and the
        // divider follows the same flag.
        val isVisible = status == ACTIVE || status == PSAP_CONTACTED

        binding.textViewEmergencyOverlayUserMessage.apply {
            this.isVisible = isVisible
            // PSAP_CONTACTED picks one resource and every other status picks the other, both
            // formatted with the stored first name.
            text = if (status == PSAP_CONTACTED) {
                getString(com.lansalor.commonresources.R.string.a2d4e7f2d4b4f7f91eb0901d8ce6669b9, name)
            } else {
                getString(com.lansalor.commonresources.R.string.a472fa9953431e155d8ea3b3290b1073b, name)
            }
        }
        binding.viewDivider.isVisible = isVisible
    }

    private fun updateSirenButton(sirenAlarm: EmergencyOverlayAlarm.Siren?) {
        binding.buttonEmergencyCancelSiren.apply {
            isVisible = sirenAlarm?.currentStatus == ACTIVE

            // The listener is replaced on every update so a tap always invokes the callback of the
            // most recent siren model.
            setOnClickListener {
                sirenAlarm?.onCancel?.invoke()
            }
        }
    }

    private fun updateCancelEmergencyResponseButton(emergencyResponseAlarm: EmergencyOverlayAlarm.EmergencyResponse?) {
        binding.buttonEmergencyOverlayCancelEmergencyResponse.apply {
            // Shown only while the response is running and its model allows cancelling; a null
            // model hides it.
            isVisible =
                emergencyResponseAlarm.isEmergencyResponseActive() && emergencyResponseAlarm?.canBeCancelled == true

            setOnClickListener {
                emergencyResponseAlarm?.onCancel?.invoke()
            }
        }
    }

    private fun updateShowEmergencyMenuButton(
        sirenAlarm: EmergencyOverlayAlarm.Siren?,
        emergencyResponseAlarm: EmergencyOverlayAlarm.EmergencyResponse?,
    ) {
        // The options menu is offered only while a siren is active and no emergency response
        // exists yet.
        binding.buttonEmergencyOverlayShowEmergencyMenu.isVisible =
            sirenAlarm?.currentStatus == ACTIVE && emergencyResponseAlarm == null
    }

    fun createPresenter(bundle: Bundle?): EmergencyOverlayStatusPresenter {
        // Wires the presenter to the alarm-state, emergency-locations and user-locations
        // repositories taken from the app-wide module provider and the emergency component holder;
        // the bundle argument is not read.
        return EmergencyOverlayStatusPresenter(
            AppSingleton.getInstance().moduleProvider.emergencyAccessModule.emergencyAlarmStateRepository,
            EmergencyResponseApiComponentHolder.get().emergencyLocationsRepository(),
            AppSingleton.getInstance().moduleProvider.userLocationsModule.userLocationsRepository,
        )
    }

    override fun createPresenter(): EmergencyOverlayStatusPresenter {
        return createPresenter(null)
    }

    override fun update(alarmList: ArrayList<EmergencyOverlayAlarm>?) {
        // Only the first siren is used; additional sirens in the list are ignored.
        val sirenAlarm = alarmList?.filterIsInstance<EmergencyOverlayAlarm.Siren>()?.firstOrNull()
        // Example: two responses updated at 100 and 200 give the one at 200; with none, or a null
        // list, the result is null.
        val emergencyResponseAlarm =
            alarmList?.filterIsInstance<EmergencyOverlayAlarm.EmergencyResponse>()
                ?.maxByOrNull { it.lastUpdateTimestamp }

        // Closes the overlay through the navigator when nothing is left to show, so the refresh
        // methods below never see both alarms null.
        if (sirenAlarm == null && emergencyResponseAlarm == null) {
            finish()
        } else {
            updateSirenButton(sirenAlarm)
            updateLocationName(sirenAlarm)
            updateCancelEmergencyResponseButton(emergencyResponseAlarm)
            updateShowEmergencyMenuButton(sirenAlarm, emergencyResponseAlarm)
            updateMinimiseButtonVisibility(sirenAlarm, emergencyResponseAlarm)
            updateMainTextTitle(sirenAlarm, emergencyResponseAlarm)
            updateAlarmSubtitle(emergencyResponseAlarm)
            updateUpdateTextButton(emergencyResponseAlarm)
            updateIconButton(sirenAlarm, emergencyResponseAlarm)
            updateBackground(sirenAlarm, emergencyResponseAlarm)
        }
    }

    override fun setCancelSirenLoading(isLoading: Boolean) {
        // While loading, the minimise and menu buttons are disabled and dimmed to half opacity,
        // and the cancel siren button stops taking taps but stays fully visible to show its
        // spinner.
        binding.buttonEmergencyOverlayMinimise.isEnabled = !isLoading
        binding.buttonEmergencyCancelSiren.isClickable = !isLoading
        binding.buttonEmergencyOverlayMinimise.alpha = if (isLoading) 0.5f else 1f
        binding.buttonEmergencyOverlayShowEmergencyMenu.alpha = if (isLoading) 0.5f else 1f
        binding.buttonEmergencyOverlayShowEmergencyMenu.isEnabled = !isLoading

        if (isLoading) {
            binding.buttonEmergencyCancelSiren.showProgress {
                progressColorRes = AttrUtil.getResourceFromAttr(requireContext(), ir.mahdi.mzip.R.attr.colorAccent)
                progressRadiusRes = R.dimen.emergency_button_progress_bar_radius
                progressStrokeRes = R.dimen.emergency_button_progress_bar_stroke
            }
        } else {
            // Hiding the progress restores the button label from the given string resource.
            binding.buttonEmergencyCancelSiren.hideProgress(R.string.label_cancel_emergency_siren)
        }
    }

    override fun showCancelEmergencyResponseConfirmation(alarm: Alarm.EmergencyResponse) {
        // Shown through the parent fragment manager with the class name as tag, so the dialog's
        // lifetime belongs to the parent rather than to this fragment.
        CancelEmergencyResponseConfirmationDialog(alarm, requireView()).show(
            parentFragmentManager,
            CancelEmergencyResponseConfirmationDialog::class.simpleName
        )
    }

    private fun updateBackground(
        sirenAlarm: EmergencyOverlayAlarm.Siren?,
        emergencyResponseAlarm: EmergencyOverlayAlarm.EmergencyResponse?,
    ) {
        binding.emergencyOverlay.apply {
            val animationFade: Int
            // Priority order: an active siren gets the fast pulse (1000 ms fades), otherwise an
            // active response gets the slow pulse (4000 ms fades), otherwise the deactivated
            // background plays with no fade.
            when {
                sirenAlarm?.currentStatus == ACTIVE -> {
                    setBackgroundResource(
                        R.drawable.emergency_overlay_background_fast_animation_active_alarm
                    )
                    animationFade = FAST_ANIMATION_FADE_VALUE_MS
                }
                emergencyResponseAlarm.isEmergencyResponseActive() -> {
                    setBackgroundResource(
                        R.drawable.emergency_overlay_background_slow_animation_active_alarm
                    )
                    animationFade = SLOW_ANIMATION_FADE_VALUE_MS
                }
                else -> {
                    animationFade = 0
                    setBackgroundResource(
                        R.drawable.emergency_overlay_background_animation_deactivated_alarm
                    )
                }
            }
            // The cast requires each of the three background drawables to be an AnimationDrawable;
            // any other type throws a ClassCastException here.
            animationDrawable = background as AnimationDrawable
            animationDrawable?.apply {
                setEnterFadeDuration(animationFade)
                setExitFadeDuration(animationFade)
                start()
            }
        }
    }

    override fun showOtherEmergencyOptionsMenu(
        callback: (EmergencyOverlayStatusView.OtherEmergencyOptionsResult) -> Unit,
    ) {
        // A fresh random key per request ties the result delivered by the navigator to this
        // request.
        val resultKey = Random.nextInt().toString()
        val fragment = OtherEmergencyOptionsFragment.newInstance(resultKey)
        navigator.startFragmentForResult(
            fragment,
            resultKey,
            "EmergencyFragment",
        ) { bundle ->
            (bundle.getSerializable("BUNDLE_RESULT") as? OtherEmergencyOptionsView.Result).convertResult()
                ?.let(callback)
        }
    }

    /**
     * Maps the options screen's result enum onto this view's own result enum one to one; a null
     * input gives null.
     */
    private fun OtherEmergencyOptionsView.Result?.convertResult() =
        when (this) {
            OtherEmergencyOptionsView.Result.NONE -> {
                EmergencyOverlayStatusView.OtherEmergencyOptionsResult.NONE
            }
            OtherEmergencyOptionsView.Result.SIREN_DEACTIVATED -> {
                EmergencyOverlayStatusView.OtherEmergencyOptionsResult.SIREN_DEACTIVATED
            }
            OtherEmergencyOptionsView.Result.EMERGENCY_RESPONSE_ACTIVATED -> {
                EmergencyOverlayStatusView.OtherEmergencyOptionsResult.EMERGENCY_RESPONSE_ACTIVATED
            }
            else -> null
        }

    override fun finish() {
        // Delegates closing to the parent navigator; this fragment does not pop itself.
        navigator.finish()
    }

    override fun setActionListener(listener: EmergencyOverlayStatusView.OnEmergencyOverlayStatusViewActionListener) {
        onActionListener = listener
    }

    companion object {
        /**
         * The fully qualified key keeps this entry apart from any other keys stored in the same
         * arguments bundle.
         */
        private const val FAST_FORWARD_KEY = "com.lansalor.app.main.emergency.overlay.EmergencyOverlayStatusFragment.FAST_FORWARD_KEY"
        const val SLOW_ANIMATION_FADE_VALUE_MS = 4000
        const val FAST_ANIMATION_FADE_VALUE_MS = 1000

        /**
         * The argument is always written, even when null; handleFastForward then logs the null
         * value as unsupported and clears the key.
         */
        fun newInstance(fastForward: FastForward? = null) =
            EmergencyOverlayStatusFragment().also {
                it.arguments = Bundle(1).apply {
                    putSerializable(FAST_FORWARD_KEY, fastForward)
                }
            }
    }
}
