/*
 * Shows a device's status on a small dashboard card by filling one inflated binding: an icon row,
 * a status line, a name, a siren animation and an emergency indicator. Each public setter handles
 * one kind of device, such as a hub mode, a siren, a light, a list of sensor states or the
 * emergency state, and writes its icons and text straight into the shared views. Icons are tinted
 * by resolving a theme attribute to a color. The views keep whatever the last call left in them,
 * so any property a setter does not touch, such as a margin, a visibility or a tint, stays as an
 * earlier call set it. The temperature view is added to the icon row only once in the panel's
 * life, and later calls just update it.
 */
package com.lansalor.app.widget.card.small.status

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup.MarginLayoutParams
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.lansalor.app.R
import com.lansalor.app.databinding.SensorStatusPanelBinding
import com.lansalor.app.databinding.TemperatureIconBinding
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.main.details.noncamera.siren.SirenActivationStatus
import com.lansalor.app.routines.domain.activemodes.GetActiveModeTypeInteractorFactory.ModeType
import com.lansalor.app.setup.widget.AnimationSource
import com.lansalor.app.widget.device.status.DeviceStatusPanel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R as commonResourcesR
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.states.TriggerState
import com.lansalor.devices.states.TriggerState.Active
import com.lansalor.devices.states.TriggerState.Deactivated
import com.lansalor.devices.states.TriggerState.Disabled
import com.lansalor.devices.states.TriggerState.Triggered
import com.lansalor.devices.widget.card.small.status.ElementalWidgetState
import com.lansalor.devices.widget.card.small.status.EmergencyResponseState
import com.lansalor.devices.widget.sensors.SensorStatus
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.ui.utils.AppTypeface.BOLD
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.view.gone
import com.lansalor.ui.view.visible
import com.lansalor.unit.Temperature
import com.lansalor.unit.TemperatureUnit

/**
 * Card status panel whose views all come from the binding inflated at construction, with the panel
 * itself as their parent.
 */
class SmallDeviceCardStatusPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DeviceStatusPanel(context, attrs, true) {

    /**
     * Inflated with attachToParent true, so the binding's views become children of this panel and
     * every method below writes into them.
     */
    private val binding: SensorStatusPanelBinding = SensorStatusPanelBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Set on the first temperature state and never cleared in this class, so the temperature view
     * is added to iconContainer at most once for this panel.
     */
    private var alreadyAddTemperatureView = false
    /**
     * Null until the first temperature state is shown, then kept so later calls update the same
     * views rather than inflating new ones.
     */
    private var temperatureIconBinding: TemperatureIconBinding? = null
    /**
     * The layout comes from the binding field above rather than from this resource id.
     */
    override fun getLayoutResource(): Int {
        return 0
    }

    /**
     * Each handled mode sets the primary icon's drawable and tint, pushes it down by the hub-icon
     * top margin and writes the mode label; it returns Unit in those cases, and any other mode
     * changes no view.
     */
    fun setActiveModeType(activeModeType: ModeType): Any {
        return when (activeModeType) {
            ModeType.Standby -> {
                binding.primaryIcon.apply {
                    setBackgroundResource(R.drawable.ic_hub_mode)
                    applyTint(this,R.attr.smallDeviceCardStandby)
                    val l = layoutParams as MarginLayoutParams
                    // Only the top margin changes, so left, right and bottom keep their values;
                    // setPrimaryIcon and the sensor branches later reset this top margin.
                    l.setMargins(l.leftMargin, resources.getDimensionPixelOffset(R.dimen.device_small_device_card_widget_panel_hub_icon_margin_top), l.rightMargin, l.bottomMargin)
                }
                binding.status.text = context.resources.getString(R.string.status_label_standby)
                Unit
            }

            ModeType.ArmAway -> {
                binding.primaryIcon.apply {
                    setBackgroundResource(R.drawable.modes_live_card_away)
                    applyTint(this,R.attr.smallDeviceCardAlarm)
                    val l = layoutParams as MarginLayoutParams
                    l.setMargins(l.leftMargin, resources.getDimensionPixelOffset(R.dimen.device_small_device_card_widget_panel_hub_icon_margin_top), l.rightMargin, l.bottomMargin)
                }
                binding.status.text = context.resources.getString(R.string.mode_armed_away)
                Unit
            }

            ModeType.ArmHome -> {
                binding.primaryIcon.apply {
                    setBackgroundResource(R.drawable.modes_live_card_home)
                    applyTint(this,R.attr.smallDeviceCardTriggered)
                    val l = layoutParams as MarginLayoutParams
                    l.setMargins(l.leftMargin, resources.getDimensionPixelOffset(R.dimen.device_small_device_card_widget_panel_hub_icon_margin_top), l.rightMargin, l.bottomMargin)
                }
                binding.status.text = context.resources.getString(R.string.modes_live_card_mode_home)
                Unit
            }
            else -> {
                NotImplementedError("UI not implemented for ${activeModeType}")
            }

        }
    }

    /**
     * Sets the drawable only and leaves the tint as it was; the left and top margins are zeroed,
     * which undoes the top margin set by setActiveModeType.
     */
    fun setPrimaryIcon(@DrawableRes iconId: Int) {
        binding.primaryIcon.apply {
            setBackgroundResource(iconId)
            val l = layoutParams as MarginLayoutParams
            l.setMargins(0, 0, l.rightMargin, l.bottomMargin)
        }
    }


    /**
     * ---------------------------------------------------------------------------------------------
     * Siren
     * ---------------------------------------------------------------------------------------------
     */
    internal fun setSirenActivationUI(
        sirenActivationStatus: SirenActivationStatus,
        triggerState: TriggerState,
        animationSource: AnimationSource.AssetsResource,
    ) {
        // Activated settles the final look from isActive, while Activating only shows the progress
        // indicator until the next status arrives.
        when (sirenActivationStatus) {
            is SirenActivationStatus.Activated -> {
                handleSirenActivated(sirenActivationStatus, triggerState, animationSource)
            }

            is SirenActivationStatus.Activating -> {
                handleSirenActivating()
            }
        }
    }

    /**
     * An active siren swaps the static icon for the looping animation and shows the "on" label; an
     * inactive siren shows the icon again with a drawable chosen by triggerState.
     */
    private fun handleSirenActivated(
        sirenActivationStatus: SirenActivationStatus.Activated,
        triggerState: TriggerState,
        animationSource: AnimationSource.AssetsResource,
    ) {
        val context = binding.status.context

        with(binding) {
            // The icon and the animation share the same slot, so the icon is hidden exactly when
            // the animation is about to play.
            primaryIcon.visibility =
                if (!sirenActivationStatus.isActive) VISIBLE else GONE

            if (sirenActivationStatus.isActive) {
                setPrimaryIconAnimation(animationSource)
                status.text = context.getString(commonResourcesR.string.common_word_cap_on)
            } else {
                handleSirenDeactivated(triggerState, context)
            }

            // Hidden on both paths so that the spinner shown by handleSirenActivating never stays
            // on once a final status arrives.
            primaryIconProgress.visibility = GONE
        }
    }

    /**
     * The background is set before applyTriggerStateColor is called, because that method does
     * nothing when the view has no background.
     */
    private fun handleSirenDeactivated(
        triggerState: TriggerState,
        context: Context,
    ) {
        with(binding) {

            primaryAnimation.visibility = GONE

            // Only Disabled gets its own drawable and label; Active, Deactivated and Triggered all
            // show the "off" drawable and label, and differ only in tint.
            if (triggerState == Disabled) {
                status.text = context.getString(R.string.text_sd_status_disabled)
                primaryIcon.setBackgroundResource(R.drawable.siren_sd_disabled)
            } else {
                status.text = context.getString(R.string.siren_sd_widget_status_off)
                primaryIcon.setBackgroundResource(R.drawable.ic_siren_widget_off)
            }
            applyTriggerStateColor(primaryIcon, triggerState)
        }
    }

    /**
     * Leaves the status text unchanged, so the label from the previous state stays visible while
     * the spinner runs.
     */
    private fun handleSirenActivating() {
        with(binding) {
            primaryAnimation.visibility = GONE
            primaryIconProgress.visibility = VISIBLE
            primaryIcon.visibility = GONE
        }
    }

    /**
     * Makes the corner tap area visible and forwards clicks to the callback; calling it again
     * replaces the previous listener.
     */
    fun setTapAreaClickListener(actionListener: () -> Unit) {
        with(binding.tapAreaCorner) {
            visible()
            setOnClickListener {
                actionListener()
            }
        }
    }

    /**
     * Clears the left and top margins, then loads the animation from the same asset path used as
     * its image folder and starts playback.
     */
    private fun setPrimaryIconAnimation(animationSource: AnimationSource.AssetsResource) {
        with(binding.primaryAnimation) {
            with(binding.primaryAnimation.layoutParams as MarginLayoutParams) {
                setMargins(0, 0, this.rightMargin, this.bottomMargin)
            }
            setImageAssetsFolder(animationSource.animationFilePath)
            setAnimation(animationSource.animationFilePath)
            visibility = VISIBLE
            playAnimation()
        }
    }


    /**
     * ---------------------------------------------------------------------------------------------
     * Sensor
     * ---------------------------------------------------------------------------------------------
     */
    fun setSensorStatus(states: List<SensorStatus>): Unit = with(binding) {
        // An empty list only writes the inactive label; icons and tints keep whatever an earlier
        // call set.
        if (states.isEmpty()) {
            status.text = context.resources.getString(commonResourcesR.string.maple_inactive_card)
            return
        }

        // Example: [Temperature, Door, Motion] gives a limit of 2, so Motion is dropped, while
        // [Door, Motion, Water] gives 3 and all three are shown.
        val sensorStateUiLimit = if (states.any { it is SensorStatus.Temperature || it is SensorStatus.Brightness })  { SENSOR_STATE_UI_MINIMUM } else { SENSOR_STATE_UI_MAXIMUM }
        // brightness states take an extra icon slot, so the icon position is counted apart from the state position
        var iconIndex = 0
        // The list index is ignored; iconIndex tracks the icon slot because a brightness state can
        // use two slots. Once iconIndex passes 3, getIcon returns null and that state is skipped.
        states.take(sensorStateUiLimit).forEachIndexed { _, state ->
            getIcon(iconIndex)?.let { icon ->
                when (state) {
                    is SensorStatus.Door -> {
                        // Only Triggered shows the open drawable; Active, Deactivated and Disabled
                        // all show it as closed.
                        when (state.triggerState) {
                            Triggered -> icon.setBackgroundResource(R.drawable.ic_sensor_widget_open_door)
                            else -> icon.setBackgroundResource(R.drawable.ic_sensor_widget_closed_door)
                        }
                        // A top margin of 0 undoes the hub-mode top margin that setActiveModeType
                        // may have put on the primary icon. Every sensor branch resets it in the
                        // same way.
                        with(icon.layoutParams as MarginLayoutParams) {
                            setMargins(this.leftMargin, 0, this.rightMargin, this.bottomMargin)
                        }

                        // Tints by trigger state after the drawable is set, because the tint is
                        // applied to the current background drawable.
                        applyTriggerStateColor(icon, state.triggerState)
                        status.text = when (state.triggerState) {
                            Triggered -> status.context.resources.getString(commonResourcesR.string.known_contact_sensor_running_on_status_label_open)
                            Disabled -> status.context.resources.getString(R.string.text_sensor_status_disabled)
                            else -> status.context.resources.getString(commonResourcesR.string.known_contact_sensor_running_on_status_label_closed)
                        }
                    }
                    is SensorStatus.Window -> {
                        when (state.triggerState) {
                            Triggered -> icon.setBackgroundResource(R.drawable.maple_window_sensor_opened_icon)
                            else -> icon.setBackgroundResource(R.drawable.maple_window_sensor_closed_icon)
                        }
                        with(icon.layoutParams as MarginLayoutParams) {
                            setMargins(this.leftMargin, 0, this.rightMargin, this.bottomMargin)
                        }
                        applyTriggerStateColor(icon, state.triggerState)
                        status.text = when (state.triggerState) {
                            Triggered -> status.context.resources.getString(commonResourcesR.string.known_contact_sensor_running_on_status_label_open)
                            Disabled -> status.context.resources.getString(R.string.text_sensor_status_disabled)
                            else -> status.context.resources.getString(commonResourcesR.string.known_contact_sensor_running_on_status_label_closed)
                        }
                    }
                    is SensorStatus.Garage -> {
                        when (state.triggerState) {
                            Triggered -> icon.setBackgroundResource(R.drawable.maple_garage_sensor_opened_icon)
                            else -> icon.setBackgroundResource(R.drawable.maple_garage_sensor_closed_icon)
                        }
                        with(icon.layoutParams as MarginLayoutParams) {
                            setMargins(this.leftMargin, 0, this.rightMargin, this.bottomMargin)
                        }

                        applyTriggerStateColor(icon, state.triggerState)
                        status.text = when (state.triggerState) {
                            Triggered -> status.context.resources.getString(commonResourcesR.string.known_contact_sensor_running_on_status_label_open)
                            Disabled -> status.context.resources.getString(R.string.text_sensor_status_disabled)
                            else -> status.context.resources.getString(commonResourcesR.string.known_contact_sensor_running_on_status_label_closed)
                        }
                    }
                    is SensorStatus.Motion -> {
                        // Motion uses one drawable for every state, so only the tint and the label
                        // show whether motion was seen.
                        icon.setBackgroundResource(R.drawable.ic_sensor_widget_motion)
                        with(icon.layoutParams as MarginLayoutParams) {
                            setMargins(this.leftMargin, 0, this.rightMargin, this.bottomMargin)
                        }
                        applyTriggerStateColor(icon, state.triggerState)
                        status.text = when (state.triggerState) {
                            Triggered -> status.context.resources.getString(R.string.motion_indicator_title)
                            Disabled -> status.context.resources.getString(R.string.text_sensor_status_disabled)
                            else -> status.context.resources.getString(commonResourcesR.string.motion_sensor_status_no_motion)
                        }
                    }
                    is SensorStatus.Water -> {
                        // Only the drawable shows whether water is present, because both the
                        // Triggered and the non-disabled cases below use the same label.
                        when (state.triggerState) {
                            Triggered -> icon.setBackgroundResource(R.drawable.ic_sensor_widget_water)
                            else -> icon.setBackgroundResource(R.drawable.ic_sensor_widget_no_water)
                        }

                        with(icon.layoutParams as MarginLayoutParams) {
                            setMargins(
                                this.leftMargin,
                                0,
                                this.rightMargin,
                                this.bottomMargin
                            )
                        }
                        applyTriggerStateColor(icon, state.triggerState)

                        // Only Disabled gets its own label here; Triggered and the other states
                        // share one string.
                        status.text = when (state.triggerState) {
                            Triggered -> status.context.resources.getString(commonResourcesR.string.water_sensor_status)
                            Disabled -> status.context.resources.getString(R.string.text_sensor_status_disabled)
                            else -> status.context.resources.getString(commonResourcesR.string.water_sensor_status)
                        }
                    }
                    is SensorStatus.Alarm -> {
                        icon.setBackgroundResource(R.drawable.maple_alarm_sensor_icon)
                        with(icon.layoutParams as MarginLayoutParams) {
                            setMargins(this.leftMargin, 0, this.rightMargin, this.bottomMargin)
                        }

                        // This trigger-state tint is the final color only for states the when
                        // below does not handle; the handled cases tint the icon again.
                        applyTriggerStateColor(icon, state.triggerState)
                        // For Triggered or Active, the alarm kind picks the label and tint: SMOKE
                        // gets the alarm color, CO the triggered color, NONE the activated color.
                        // Any other alarmState keeps the trigger-state tint and leaves the status
                        // text unchanged.
                        when (state.triggerState) {
                            Triggered, Active -> {
                                when (state.alarmState) {
                                    SensorModule.AlarmState.SMOKE -> {
                                        status.text = context.resources.getString(commonResourcesR.string.mapple_sensor_smoke_detected)
                                        applyTint(icon,R.attr.smallDeviceCardAlarm)
                                    }
                                    SensorModule.AlarmState.CO -> {
                                        status.text = context.resources.getString(commonResourcesR.string.mapple_sensor_co_detected)
                                        applyTint(icon,R.attr.smallDeviceCardTriggered)
                                    }
                                    SensorModule.AlarmState.NONE -> {
                                        status.text = context.resources.getString(R.string.alarm_alarm_sensor_status_not_alarming)
                                        applyTint(icon,R.attr.smallDeviceCardActivated)
                                    }
                                    else -> {}
                                }
                            }
                            // An alarm that is disabled or deactivated always reads as not
                            // alarming, with the disabled tint, whatever its alarmState.
                            Disabled, Deactivated -> {
                                status.text = context.resources.getString(R.string.alarm_alarm_sensor_status_not_alarming)
                                applyTint(icon,R.attr.smallDeviceCardDisabled)
                            }
                            else -> {}
                        }
                    }
                    is SensorStatus.Temperature -> {
                        // The view is inflated once without a parent and reused by later temperature
                        // states. It is only on screen once the block at the end of this branch adds it.
                        val temperatureIcon = temperatureIconBinding ?: TemperatureIconBinding.inflate(LayoutInflater.from(context), null, false).also { temperatureIconBinding = it }
                        // Built for each temperature state so the unit setting is read fresh each
                        // time.
                        val getCurrentSelectedUserLocationFromCacheInteractor = GetCurrentSelectedUserLocationFromCacheInteractor(
                            provideCurrentSelectedLocationIdRepository(),
                            provideUserLocationsRepository()
                        )

                        with(icon.layoutParams as MarginLayoutParams) {
                            setMargins(
                                this.leftMargin,
                                0,
                                this.rightMargin,
                                this.bottomMargin
                            )
                        }

                        // Above and below the thresholds put an arrow on the current icon slot,
                        // color the number and its labels, and return true so the number is placed
                        // after the arrow. Within thresholds and every other state leave the
                        // slot's drawable as it was and return false.
                        val showTextDiscription = when(state.elementalState) {
                            ElementalWidgetState.AboveHighThreshold -> {
                                icon.setBackgroundResource(R.drawable.sensor_arrow_up_ic)

                                val color = AttrUtil.getColorFromAttr(context, R.attr.smallDeviceCardAlarm)
                                applyTint(icon, R.attr.smallDeviceCardAlarm)
                                temperatureIcon.temperature.setTextColor(color)
                                temperatureIcon.temperatureSymbol.setTextColor(color)
                                temperatureIcon.temperatureUnit.setTextColor(color)

                                status.text = context.resources.getString(commonResourcesR.string.temperature_sensor_status_high)
                                true
                            }
                            ElementalWidgetState.BelowLowThreshold -> {
                                icon.setBackgroundResource(R.drawable.sensor_arrow_down_ic)

                                val color = AttrUtil.getColorFromAttr(context, R.attr.smallDeviceCardElevated)
                                applyTint(icon, R.attr.smallDeviceCardElevated)
                                temperatureIcon.temperature.setTextColor(color)
                                temperatureIcon.temperatureSymbol.setTextColor(color)
                                temperatureIcon.temperatureUnit.setTextColor(color)

                                status.text = context.resources.getString(commonResourcesR.string.temperature_sensor_status_low)
                                true
                            }
                            ElementalWidgetState.WithinThresholds -> {
                                val color = AttrUtil.getColorFromAttr(context, R.attr.smallDeviceCardActivated)
                                temperatureIcon.temperature.setTextColor(color)
                                temperatureIcon.temperatureSymbol.setTextColor(color)
                                temperatureIcon.temperatureUnit.setTextColor(color)

                                status.text = context.resources.getString(commonResourcesR.string.temperature_sensor_status_normal)
                                false
                            }
                            else -> {
                                status.text = context.resources.getString(commonResourcesR.string.temperature_sensor_status_normal)
                                false
                            }
                        }

                        // The reading arrives in Celsius and is converted to the location's
                        // preferred unit. toInt truncates toward zero, so a reading of 21.6 in the
                        // chosen unit is shown as 21.
                        val temperatureCelsius = Temperature(state.temperatureC, TemperatureUnit.CELSIUS)
                        // Falls back to Celsius when there is no cached location or it has no
                        // temperature setting.
                        val preferredUnit = getCurrentSelectedUserLocationFromCacheInteractor()?.appSettings?.temperature ?: TemperatureUnit.CELSIUS
                        val temperatureText = temperatureCelsius.toUnit(preferredUnit).amount.toInt().toString()

                        when (state.triggerState) {
                            Triggered, Active, Deactivated -> {
                                temperatureIcon.temperature.text = temperatureText
                            }

                            // Disabled shows "--" and the disabled label, overriding the threshold
                            // label set above. The other three states show the reading and keep
                            // that label.
                            Disabled -> {
                                temperatureIcon.temperature.text = "--"
                                status.text = context.resources.getString(commonResourcesR.string.system_settings_device_settings_sd_status_disabled)
                            }
                        }

                        with(temperatureIcon) {
                            temperature.visibility = VISIBLE
                            temperatureSymbol.visibility = VISIBLE
                            temperatureUnit.visibility = VISIBLE
                            // Any unit other than Celsius is labeled with the Fahrenheit string.
                            if (preferredUnit == TemperatureUnit.CELSIUS) {
                                temperatureUnit.text = context.resources.getString(R.string.unit_celcius)
                            } else {
                                temperatureUnit.text = context.resources.getString(R.string.unit_fahrenheit)
                            }

                            temperature.typeface = BOLD
                            with(temperature.layoutParams as MarginLayoutParams) {
                                // Converts 8dp to pixels for the current screen density, so on a
                                // density of 2.0 the left margin is 16 pixels.
                                setMargins(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, temperature.context.resources.displayMetrics).toInt(), this.topMargin, this.rightMargin, this.bottomMargin)
                            }
                        }

                        // The view is inserted into iconContainer only the first time; later calls
                        // have already updated the same view in place above.
                        if (!alreadyAddTemperatureView) {
                            alreadyAddTemperatureView = true
                            // With an arrow shown, the view goes one position further in
                            // iconContainer. Example: a temperature state at slot 0 above its
                            // threshold is inserted at position 1, and one within its thresholds
                            // at position 0.
                            var index2 = iconIndex
                            if (showTextDiscription) {
                                index2 = iconIndex + 1
                            }
                            iconContainer.addView(
                                temperatureIcon.root,
                                index2
                            )
                        }
                    }
                    is SensorStatus.Brightness -> {
                        // Active and Triggered use two slots: the current slot gets an arrow and
                        // the next slot gets the light icon. Disabled and Deactivated show one
                        // plain light icon with no extra tint.
                        status.text = when (state.triggerState) {
                            Triggered, Active -> {
                                // Moves on to the companion slot. The increment at the end of the
                                // loop then moves past it too, so a brightness state at slot 0
                                // uses slots 0 and 1 and the next state uses slot 2.
                                iconIndex++
                                val icon2 = getIcon(iconIndex)
                                // A left margin of 4 pixels sets the light icon slightly apart
                                // from the arrow; the other margins keep their values.
                                with(icon2?.layoutParams as MarginLayoutParams) {
                                    setMargins(4, this.topMargin, this.rightMargin, this.bottomMargin)
                                }
                                // A true alsState shows a down arrow in the elevated color; false
                                // shows an up arrow in the alarm color. Both use the same
                                // unusual-light drawable for the second icon, in the same color as
                                // the arrow.
                                if (state.alsState) {
                                    icon.setBackgroundResource(R.drawable.sensor_arrow_down_ic)
                                    applyTint(icon, R.attr.smallDeviceCardElevated)
                                    icon2?.setBackgroundResource(R.drawable.sensor_light_unnormal_ic)
                                    icon2?.let { applyTint(it, R.attr.smallDeviceCardElevated) }

                                    status.context.resources.getString(R.string.alarm_sensor_status_standby)
                                } else {
                                    icon.setBackgroundResource(R.drawable.sensor_arrow_up_ic)
                                    applyTint(icon, R.attr.smallDeviceCardAlarm)
                                    icon2?.setBackgroundResource(R.drawable.sensor_light_unnormal_ic)
                                    icon2?.let { applyTint(it, R.attr.smallDeviceCardAlarm) }

                                    status.context.resources.getString(R.string.alarm_sensor_status_recording)
                                }
                            }

                            // No tint is applied here, so the icon keeps whatever tint its slot
                            // had before.
                            Disabled -> {
                                icon.setBackgroundResource(R.drawable.sensor_light_normal_ic)
                                status.context.resources.getString(commonResourcesR.string.system_settings_device_settings_sd_status_disabled)
                            }

                            Deactivated -> {
                                icon.setBackgroundResource(R.drawable.sensor_light_normal_ic)
                                status.context.resources.getString(commonResourcesR.string.status_label_off)
                            }
                        }
                    }
                    is SensorStatus.AirQuality -> {
                        icon.setBackgroundResource(R.drawable.maple_air_quality_icon)
                        with(icon.layoutParams as MarginLayoutParams) {
                            setMargins(this.leftMargin, 0, this.rightMargin, this.bottomMargin)
                        }
                        
                        // Abnormal air gets the triggered tint and very abnormal air the alarm
                        // tint. Every other elemental state, including threshold states, shows the
                        // plain air-quality title in the activated color.
                        when (state.elementalState) {
                            ElementalWidgetState.AbnormalAir -> {
                                status.text = context.resources.getString(R.string.air_quality_status_abnormal)
                                applyTint(icon,R.attr.smallDeviceCardTriggered)
                            }
                            ElementalWidgetState.VeryAbnormalAir -> {
                                status.text = context.resources.getString(R.string.air_quality_status_very_abnormal)
                                applyTint(icon,R.attr.smallDeviceCardAlarm)

                            }
                            else -> {

                                status.text = context.resources.getString(R.string.dashboard_card_title_air_quality_indicator)
                                applyTint(icon,R.attr.smallDeviceCardActivated)
                            }
                        }
                    }
                    is SensorStatus.Humidity -> {
                        icon.setBackgroundResource(R.drawable.maple_humidity_icon)

                        with(icon.layoutParams as MarginLayoutParams) {
                            setMargins(this.leftMargin, 0, this.rightMargin, this.bottomMargin)
                        }

                        // High and low humidity share the triggered tint and differ only in label.
                        when (state.elementalState) {
                            ElementalWidgetState.AboveHighThreshold -> {
                                status.text = context.resources.getString(R.string.humidity_sensor_high_status)
                                applyTint(icon,R.attr.smallDeviceCardTriggered)
                            }
                            ElementalWidgetState.BelowLowThreshold -> {
                                status.text = context.resources.getString(R.string.humidity_sensor_low_status)
                                applyTint(icon,R.attr.smallDeviceCardTriggered)
                            }
                            else -> {
                                status.text = context.resources.getString(commonResourcesR.string.humidity_sensor_normal_status)
                                applyTint(icon,R.attr.smallDeviceCardActivated)
                            }
                        }
                    }
                    is SensorStatus.Error -> {
                        ArloLog.w(TAG, "Sensor currently in error state, UI suppressed.")
                        status.text = context.resources.getString(R.string.text_sd_status_disabled)
                    }
                    else -> {
                        ArloLog.d(TAG, "unsupported status: $state")
                    }
                }

                // With more than one state and no triggered alarm, the per-state label is replaced
                // by a summary built from the whole list. It runs after each state, but the result
                // depends only on the list, so the last pass leaves the same text. With a single
                // state, the label set by that state's branch stays.
                if (states.size > 1 && states.none { it is SensorStatus.Alarm && it.triggerState == Triggered }) {
                    // reset status text to concatenate both state descriptions
                    status.text = null
                    if( states.any { it.triggerState == Triggered }) {
                        // Only the first two triggered states are joined. Example: a triggered
                        // door and a triggered motion state give "<open label> / <motion label>";
                        // a third triggered state is ignored.
                        states.filter { it.triggerState == Triggered }.take(2).forEachIndexed { index2, state2 ->
                            when (state2) {
                                is SensorStatus.Door, is SensorStatus.Window, is SensorStatus.Garage -> {
                                    // Index 0 writes a fresh label and index 1 appends to it with
                                    // " / ", so the result depends on the order of the triggered
                                    // states in the list.
                                    status.text = when (index2) {
                                        0 -> status.context.resources.getString(commonResourcesR.string.known_contact_sensor_running_on_status_label_open)
                                        1 -> status.text.toString() + " / " + status.context.resources.getString(commonResourcesR.string.known_contact_sensor_running_on_status_label_open)
                                        else -> null
                                    }
                                }
                                is SensorStatus.Motion -> {
                                    status.text = when (index2) {
                                        0 -> status.context.resources.getString(R.string.motion_indicator_title)
                                        1 -> status.text.toString() + " / " + status.context.resources.getString(R.string.motion_indicator_title)
                                        else -> null
                                    }
                                }
                                is SensorStatus.Water -> {
                                    status.text = when (index2) {
                                        0 -> status.context.resources.getString(commonResourcesR.string.water_sensor_status)
                                        1 -> status.text.toString() + " / " + status.context.resources.getString(commonResourcesR.string.water_sensor_status)
                                        else -> null
                                    }
                                }
                                is SensorStatus.Alarm -> {
                                    throw NotImplementedError("UI for alarm sensors not implemented yet")
                                }
                                is SensorStatus.Error -> {
                                    ArloLog.w(TAG, "Sensor currently in error state, UI suppressed.")
                                }
                                else -> {
                                    ArloLog.d(TAG, "unsupported state: $state2")
                                }
                            }
                        }
                    } else {
                        // When several states are shown and none is triggered, the card shows the
                        // active connection label instead of any one sensor's text.
                        displayConnectionStatus(Active)
                    }
                }
                // Moves to the next slot after every state, including states that only logged or
                // changed just the text, so each state always uses at least one slot.
                iconIndex++
            }
        }
    }

    /**
     * Maps slots 0 to 3 onto the four fixed image views; any other index logs a warning and
     * returns null, and callers skip null slots with ?.let.
     */
    fun getIcon(iconIndex: Int): ImageView? {
        return when(iconIndex) {
            0-> binding.primaryIcon
            1-> binding.secondaryIcon
            2-> binding.tertiaryIcon
            3-> binding.quaternaryIcon
            else -> {
                ArloLog.w(TAG, "SmallDeviceCardStatusPanel only supports up to 3 sensor states")
                null
            }
        }
    }

    fun setDeviceName(name: String) {
        with(binding.name) {
            text = name
            typeface = BOLD
            visibility = VISIBLE
        }
    }

    /**
     * Applies the name, bold face and visibility through the single-argument overload, then fixes
     * the label to the given number of lines.
     */
    fun setDeviceName(name: String, line: Int) {
        setDeviceName(name)
        binding.name.setLines(line)
    }

    /**
     * Only Disabled and Active change the label; any other state just logs and leaves the current
     * text.
     */
    fun displayConnectionStatus(triggerState: TriggerState) {
        when (triggerState) {
            Disabled -> binding.status.text = context.resources.getString(R.string.text_sd_status_disabled)
            Active -> binding.status.text = context.resources.getString(commonResourcesR.string.connection_status_active)
            else -> ArloLog.d(TAG, "unsupported state: $triggerState")
        }
    }

    /**
     * Tints one icon per state in list order with the same trigger-state color, up to the four
     * slots getIcon provides. The icons' drawables are not changed, and the label always becomes
     * the disabled text.
     */
    fun applySensorOfflineUI(states: List<SensorStatus>, triggerState: TriggerState) {
        states.forEachIndexed { i, _ ->
            getIcon(i)?.let { icon ->
                applyTriggerStateColor(icon, triggerState)
            }
        }
        binding.status.text = context.resources.getString(R.string.text_sd_status_disabled)

    }

    /**
     * Tints the primary icon, then sets the label through displayConnectionStatus, so a Triggered
     * or Deactivated state changes the tint but not the text.
     */
    fun setPrimaryIconTriggerState(triggerState: TriggerState) {
        applyTriggerStateColor(binding.primaryIcon, triggerState)
        displayConnectionStatus(triggerState)
    }

    /**
     * Resolves the theme attribute to a color resource, then a color, and tints the view's
     * background drawable. It expects the background to be set already, which is why callers set
     * the drawable first.
     */
    private fun applyTint(imageView: ImageView, tint: Int) {
        DrawableCompat.setTint(imageView.background, ContextCompat.getColor(imageView.context, AttrUtil.getResourceFromAttr(imageView.context, tint)))
    }


    /**
     * Does nothing for a null state or a view with no background. Otherwise the four trigger
     * states map to the triggered, disabled, activated and deactivated theme colors.
     */
    private fun applyTriggerStateColor(imageView: ImageView, state: TriggerState?) {
        if (state != null && imageView.background != null) {
            when (state) {
                Triggered -> {
                    applyTint(imageView,R.attr.smallDeviceCardTriggered)
                }
                Disabled -> {
                    applyTint(imageView,R.attr.smallDeviceCardDisabled)
                }
                Active -> {
                    applyTint(imageView,R.attr.smallDeviceCardActivated)
                }
                Deactivated -> {
                    applyTint(imageView,R.attr.smallDeviceCardDeactivated)
                }
            }
        }
    }

    /**
     * Only Triggered counts as on. Active and Deactivated both read as off, using the siren's off
     * label.
     */
    fun setLightDeviceStatus(triggerState: TriggerState, lightLevel: Int) {
        when (triggerState) {
            TriggerState.Triggered -> {
                // A non-zero level is formatted into the string with a percent sign, so 40 becomes
                // "40%"; a level of 0 shows the plain "on" word.
                val text = if (lightLevel != 0) {
                    context.getString(commonResourcesR.string.light_widget_on, "$lightLevel%")
                } else {
                    context.getString(commonResourcesR.string.common_word_cap_on)
                }
                binding.status.text = text
            }

            TriggerState.Disabled -> {
                binding.status.text = context.resources.getString(R.string.text_sd_status_disabled)
            }

            // Active and Deactivated share this branch; only the label is set, and no icon or tint
            // changes.
            TriggerState.Active,
            TriggerState.Deactivated -> {
                binding.status.text = context.resources.getString(R.string.siren_sd_widget_status_off)
            }
        }
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * Emergency Response
     * - This function applies the visibility and pulse effect
     * ---------------------------------------------------------------------------------------------
     */
    fun setEmergencyResponseState(emergencyResponseState: EmergencyResponseState) = with(binding) {
        // Disarmed hides the indicator, Armed shows it steady in blue, and Panic shows it in red
        // with a pulsing animation.
        when( emergencyResponseState ) {
            EmergencyResponseState.Disarmed -> {
                erStatusIndicator.clearAnimation()
                erStatusIndicator.gone()
            }
            EmergencyResponseState.Armed -> {
                // Clearing first stops any pulse left by an earlier Panic, so an armed indicator
                // stays steady.
                erStatusIndicator.clearAnimation()
                erStatusIndicator.visible()
                erStatusIndicator.setColorFilter(erStatusIndicator.resources.getColor(commonResourcesR.color.venice_blue))
            }
            EmergencyResponseState.Panic -> {
                erStatusIndicator.visible()
                erStatusIndicator.setColorFilter(erStatusIndicator.resources.getColor(commonResourcesR.color.cardinal))
                // The animation is loaded and started on every Panic call, which restarts the
                // pulse from the beginning.
                val pulseAnimation = AnimationUtils.loadAnimation(erStatusIndicator.context,commonResourcesR.anim.er_background_pulse)
                erStatusIndicator.startAnimation(pulseAnimation)
            }
        }
    }

    /**
     * Caps on how many sensor states one card shows, used to pick the limit in setSensorStatus.
     */
    companion object {
        /**
         * Used when the list has no temperature or brightness state, so each of up to three states
         * gets one of the four icon slots.
         */
        const val SENSOR_STATE_UI_MAXIMUM = 3
        // Temperature and brightness states take an extra icon slot, so fewer states are shown when either is present.
        const val SENSOR_STATE_UI_MINIMUM = 2
        const val SENSOR_STATUS_UI_LIMIT = 2
    }
}
