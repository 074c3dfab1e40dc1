/*
 * Renders the current emergency as a banner with a background, a type icon, a message and an open
 * arrow, built either from an Alarm or from a PanicState. Each updateBannerState call caches its
 * source and clears the other one. It then builds a BannerViewState and applies it through
 * setBannerState. showDeactivatePanicState reuses the cached panic state to show deactivated
 * wording, so it only acts after a panic update. The listener receives taps on the banner, but
 * only while the current state shows the open arrow, and it also receives attach and detach
 * events.
 */
package com.lansalor.ui.presentation.banner.view.ux4

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lansalor.base.utils.equalsAny
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.EmergencyResponseType
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState
import com.lansalor.emergencyresponse.R
import com.lansalor.emergencyresponse.databinding.EmergencyBannerUx4Binding
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.panic.AudibleEmergency
import com.lansalor.routines.domain.panic.AudibleEmergencyType
import com.lansalor.routines.domain.panic.PanicState
import com.lansalor.ui.presentation.banner.view.EmergencyBannerView
import com.lansalor.ui.utils.AttrUtil

class EmergencyBannerUx4 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), EmergencyBannerView {

    /**
     * Set only by the two updateBannerState overloads and read by the click listener;
     * showDeactivatePanicState repaints the views without changing it.
     */
    private var bannerState: BannerViewState? = null
    /**
     * Read by showDeactivatePanicState; an alarm update sets it back to null, so a later
     * deactivate call only logs.
     */
    private var panicState: PanicState? = null
    private var alarm: Alarm? = null

    /**
     * The two-argument inflate adds the layout's views under this view at construction, so every
     * binding view exists before the first update.
     */
    private val binding = EmergencyBannerUx4Binding.inflate(LayoutInflater.from(context), this)

    private var emergencyBannerListener: EmergencyBannerView.EmergencyBannerListener? = null

    override fun show() {
        visibility = VISIBLE
    }

    /**
     * The siren name is passed through as the singleActiveSiren argument and selects the
     * device-name deactivated text. With no cached panic state the call only logs and leaves the
     * views unchanged.
     */
    override fun showDeactivatePanicState(singleDeactivatedSiren: String?) {
        val currentPanicState = panicState

        if (currentPanicState == null) {
            ArloLog.d(this.TAG, "Banner don't have a cached Panic data")
        } else {
            // The field is read again here; the null check above already covered it, so
            // requireNotNull does not throw.
            setBannerState(getBannerViewState(requireNotNull(panicState), true, singleDeactivatedSiren))
        }
    }

    override fun hide() {
        visibility = GONE
    }

    override fun getView(): View {
        return this
    }

    /**
     * The listener is stored for the attach and detach callbacks as well. Each tap reads
     * bannerState at that moment: if no update has happened yet, or the arrow is hidden, the tap
     * does nothing.
     */
    override fun setEmergencyBannerListener(listener: EmergencyBannerView.EmergencyBannerListener) {
        emergencyBannerListener = listener
        binding.root.setOnClickListener {
            bannerState?.run {
                if (isOpenEmergencyIconVisible) {
                    emergencyBannerListener?.onMaximise()
                }
            }
        }
    }

    /**
     * For example, an activated Alarm.Siren with singleActiveSiren "Front" gives the siren
     * background, a red arrow, a visible arrow and the device-name active text that contains
     * "Front".
     */
    override fun updateBannerState(alarm: Alarm, singleActiveSiren: String?) {
        this@EmergencyBannerUx4.alarm = alarm
        panicState = null
        bannerState = getBannerViewState(alarm, singleActiveSiren)

        // Non-null because it was assigned on the line above.
        setBannerState(bannerState!!)
    }

    override fun updateBannerState(panicState: PanicState, singleActiveSiren: String?) {
        this@EmergencyBannerUx4.panicState = panicState
        alarm = null
        bannerState = getBannerViewState(panicState, singleActiveSiren = singleActiveSiren)

        setBannerState(bannerState!!)
    }

    /**
     * Drawable and string values are applied directly. textColor holds a theme attribute id, which
     * AttrUtil resolves to a color for the current context. The arrow image is set even when the
     * arrow is hidden.
     */
    private fun setBannerState(bannerViewState: BannerViewState) {
        binding.run {
            root.setBackgroundResource(bannerViewState.backgroundDrawable)
            emergencyTypeIcon.setImageResource(bannerViewState.emergencyTypeIcon)
            message.text = bannerViewState.text
            message.setTextColor(AttrUtil.getColorFromAttr(context, bannerViewState.textColor))
            openEmergencyIcon.visibility =
                if (bannerViewState.isOpenEmergencyIconVisible) View.VISIBLE else View.GONE
            openEmergencyIcon.setImageDrawable(
                context.getDrawable(bannerViewState.arrowDrawable)
            )
        }
    }

    /**
     * The look of a panic state is fixed: siren background and icon, red arrow, arrow always
     * visible. Only the text changes with the panic type and the deactivated flag.
     */
    private fun getBannerViewState(
        panicState: PanicState,
        isDeactivated: Boolean = false,
        singleActiveSiren: String? = null
    ): BannerViewState {
        return BannerViewState(
            backgroundDrawable = R.drawable.siren_banner_background,
            emergencyTypeIcon = R.drawable.emergency_banner_siren_icon,
            text = getBannerText(panicState, isDeactivated, singleActiveSiren),
            textColor = com.lansalor.commonresources.R.attr.modesArmAwayActivatedBackgroundColor,
            arrowDrawable = R.drawable.emergency_button_arrow_red,
            isOpenEmergencyIconVisible = true
        )
    }

    /**
     * A siren always gets the siren styling. Emergency responses and direct dispatches get a
     * background and icon chosen by their response type, with the white arrow. In every branch,
     * arrow visibility depends on the alarm state.
     */
    private fun getBannerViewState(
        alarm: Alarm,
        singleActiveSiren: String? = null
    ): BannerViewState {
        return when (alarm) {
            is Alarm.Siren -> {
                BannerViewState(
                    backgroundDrawable = R.drawable.siren_banner_background,
                    emergencyTypeIcon = R.drawable.emergency_banner_siren_icon,
                    text = getBannerText(alarm, singleActiveSiren),
                    textColor = com.lansalor.commonresources.R.attr.modesArmAwayActivatedBackgroundColor,
                    arrowDrawable = getArrowTintColor(alarm),
                    isOpenEmergencyIconVisible = isOpenEmergencyIconVisible(alarm)
                )
            }

            is Alarm.EmergencyResponse, is Alarm.DirectDispatch -> {
                // The when covers every EmergencyResponseType value, so no else branch is needed.
                // Sirens never reach getEmergencyResponseType from here.
                when (getEmergencyResponseType(alarm)) {
                    EmergencyResponseType.MEDICAL -> {
                        BannerViewState(
                            backgroundDrawable = R.drawable.emergency_slider_background_medical,
                            emergencyTypeIcon = R.drawable.emergency_banner_medical_icon,
                            text = getBannerText(alarm),
                            textColor = com.lansalor.commonresources.R.attr.emergencyBannerTextColor,
                            arrowDrawable = getArrowTintColor(alarm),
                            isOpenEmergencyIconVisible = isOpenEmergencyIconVisible(alarm)
                        )
                    }

                    EmergencyResponseType.FIRE -> {
                        BannerViewState(
                            backgroundDrawable = R.drawable.emergency_slider_background_fire,
                            emergencyTypeIcon = R.drawable.emergency_banner_fire_icon,
                            text = getBannerText(alarm),
                            textColor = com.lansalor.commonresources.R.attr.emergencyBannerTextColor,
                            arrowDrawable = getArrowTintColor(alarm),
                            isOpenEmergencyIconVisible = isOpenEmergencyIconVisible(alarm)
                        )
                    }

                    EmergencyResponseType.POLICE -> {
                        BannerViewState(
                            backgroundDrawable = R.drawable.emergency_slider_background_police,
                            emergencyTypeIcon = R.drawable.emergency_banner_police_icon,
                            text = getBannerText(alarm),
                            textColor = com.lansalor.commonresources.R.attr.emergencyBannerTextColor,
                            arrowDrawable = getArrowTintColor(alarm),
                            isOpenEmergencyIconVisible = isOpenEmergencyIconVisible(alarm)
                        )
                    }
                }
            }
        }
    }

    /**
     * Returns a drawable resource id, which setBannerState uses as the arrow image, not a color.
     */
    private fun getArrowTintColor(alarm: Alarm): Int =
        when (alarm) {
            is Alarm.Siren -> R.drawable.emergency_button_arrow_red
            is Alarm.EmergencyResponse, is Alarm.DirectDispatch -> R.drawable.emergency_button_arrow_white
        }

    /**
     * Only ACTIVATED and PSAP_CONTACTED show the arrow and allow taps. For example, a CANCELLED
     * emergency response hides the arrow, and a tap on the banner does nothing.
     */
    private fun isOpenEmergencyIconVisible(alarm: Alarm): Boolean =
        alarm.state.equalsAny(AlarmState.ACTIVATED, AlarmState.PSAP_CONTACTED)

    /**
     * Branches first on the alarm state and then on the alarm subtype. singleActiveSiren only
     * matters for an activated siren, because the emergency-response text inserts the localized
     * type word instead.
     */
    private fun getBannerText(alarm: Alarm, singleActiveSiren: String? = null): String {
        return when (alarm.state) {
            AlarmState.ACTIVATED -> {
                when (alarm) {
                    is Alarm.Siren -> {
                        // If singleActiveSiren is null, the generic siren-active string is used
                        // instead of the device-name format.
                        singleActiveSiren?.let {
                            resources.getString(
                                com.lansalor.commonresources.R.string.emergency_banner_siren_device_name_active,
                                singleActiveSiren
                            )
                        } ?: resources.getString(com.lansalor.commonresources.R.string.emergency_banner_siren_active)
                    }

                    is Alarm.EmergencyResponse, is Alarm.DirectDispatch -> {
                        resources.getString(
                            com.lansalor.commonresources.R.string.emergency_initiated_bottom_sheet_description,
                            getEmergencyResponseTypeStringRepresentation(getEmergencyResponseType(alarm))
                        )
                    }
                }
            }

            // A siren in PSAP_CONTACTED throws IllegalStateException. The exception leaves
            // updateBannerState before any view is changed, but after the alarm and bannerState
            // fields have been touched.
            AlarmState.PSAP_CONTACTED -> {
                if (alarm is Alarm.EmergencyResponse || alarm is Alarm.DirectDispatch) {
                    resources.getString(com.lansalor.commonresources.R.string.psap_connection_banner_connecting_description)
                } else {
                    throw IllegalStateException(
                        "PSAP_CONTACTED expected only for direct dispatch. Provided alarm type: "
                                + alarm::class.simpleName
                    )
                }
            }

            // CANCELLED and CLOSED show the same inactive text for a siren. Only emergency
            // responses tell the two states apart, as cancelled or dismissed.
            AlarmState.CANCELLED -> {
                when (alarm) {
                    is Alarm.Siren -> {
                        resources.getString(com.lansalor.commonresources.R.string.emergency_banner_siren_inactive)
                    }

                    is Alarm.EmergencyResponse, is Alarm.DirectDispatch -> {
                        resources.getString(com.lansalor.commonresources.R.string.emergency_response_banner_cancelled)
                    }
                }
            }

            AlarmState.CLOSED -> {
                when (alarm) {
                    is Alarm.Siren -> {
                        resources.getString(com.lansalor.commonresources.R.string.emergency_banner_siren_inactive)
                    }

                    is Alarm.EmergencyResponse, is Alarm.DirectDispatch -> {
                        resources.getString(com.lansalor.commonresources.R.string.emergency_response_banner_dismissed)
                    }
                }
            }
        }
    }

    /**
     * Priority order: an active emergency that is not deactivated gives the active text, and the
     * deactivated flag comes next. Any other case returns an empty string. The deactivated branch
     * casts to AudibleEmergency.Active, so the cached panic state must still hold an active
     * emergency, or a ClassCastException is thrown.
     */
    private fun getBannerText(
        panicState: PanicState,
        isDeactivated: Boolean = false,
        singleActiveSiren: String? = null
    ): String {
        return when {
            panicState.audibleEmergency is AudibleEmergency.Active && !isDeactivated -> {
                // The smart cast does not apply to another module's property, hence the explicit
                // cast after the is check.
                when ((panicState.audibleEmergency as AudibleEmergency.Active).type) {
                    AudibleEmergencyType.Panic ->
                        resources.getString(com.lansalor.commonresources.R.string.audible_emergency_banner_panic_active)

                    AudibleEmergencyType.Siren -> {
                        singleActiveSiren?.let {
                            resources.getString(
                                com.lansalor.commonresources.R.string.emergency_banner_siren_device_name_active,
                                singleActiveSiren
                            )
                        } ?: resources.getString(com.lansalor.commonresources.R.string.emergency_banner_siren_active)
                    }
                }
            }

            // Reached only when isDeactivated is true, which only showDeactivatePanicState passes.
            isDeactivated -> {
                when ((panicState.audibleEmergency as AudibleEmergency.Active).type) {
                    AudibleEmergencyType.Panic ->
                        resources.getString(com.lansalor.commonresources.R.string.audible_emergency_banner_panic_deactivated)

                    AudibleEmergencyType.Siren -> {
                        // With a siren name the device-name deactivated format is used; without
                        // one, the same inactive text as a cancelled siren alarm is shown.
                        singleActiveSiren?.let {
                            resources.getString(
                                com.lansalor.commonresources.R.string.emergency_banner_siren_device_name_deactivated,
                                singleActiveSiren
                            )
                        } ?: resources.getString(com.lansalor.commonresources.R.string.emergency_banner_siren_inactive)
                    }
                }
            }

            else -> ""
        }
    }

    /**
     * A direct dispatch is shown as the emergency response of the same type.
     */
    private fun getEmergencyResponseType(alarm: Alarm): EmergencyResponseType = when (alarm) {
        is Alarm.EmergencyResponse -> alarm.type
        is Alarm.DirectDispatch -> EmergencyResponseType.valueOf(alarm.type.name)
        is Alarm.Siren -> throw IllegalStateException("A siren has no emergency response type")
    }

    /**
     * Gives the localized type word that getBannerText places into the emergency-initiated
     * description for an activated response or dispatch.
     */
    private fun getEmergencyResponseTypeStringRepresentation(type: EmergencyResponseType): String =
        when (type) {
            EmergencyResponseType.MEDICAL -> resources.getString(com.lansalor.commonresources.R.string.emergency_response_type_medical_text)
            EmergencyResponseType.FIRE -> resources.getString(com.lansalor.commonresources.R.string.emergency_response_type_fire_text)
            EmergencyResponseType.POLICE -> resources.getString(com.lansalor.commonresources.R.string.emergency_response_type_police_text)
        }

    /**
     * The listener is notified before super runs. A listener set after the view is attached does
     * not get a callback for that attachment.
     */
    override fun onAttachedToWindow() {
        emergencyBannerListener?.onEmergencyBannerAttachedToWindow()
        super.onAttachedToWindow()
    }

    /**
     * The listener hears about the detach before super, while the view is still in the window.
     */
    override fun onDetachedFromWindow() {
        emergencyBannerListener?.onEmergencyBannerDetachedFromWindow()
        super.onDetachedFromWindow()
    }

    /**
     * Holds resource ids, except textColor, which is a theme attribute id. As an inner class, each
     * instance keeps a reference to this banner.
     */
    inner class BannerViewState(
        val backgroundDrawable: Int,
        val emergencyTypeIcon: Int,
        val text: String,
        val textColor: Int,
        val arrowDrawable: Int,
        val isOpenEmergencyIconVisible: Boolean
    )
}
