/*
 * Inflates a device card and, once a device is set, builds a status-panel controller and a
 * notification controller for it. It then refreshes both together with the emergency-response
 * indicator. Until setSmallDeviceCardWidgetDevice runs, both controllers are null and refresh only
 * updates the indicator. Clicks go to separate listeners: the root goes to onWidgetClickListener
 * or the inherited settings notification, the card to the secondary settings listener, and the
 * status panel's tap area to the tap-area listener. Notification actions go to the inherited
 * notificationActionListener together with the current device.
 */
package com.lansalor.app.widget.card.small

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import com.lansalor.app.R
import com.lansalor.app.databinding.SmallDeviceCardWidgetBinding
import com.lansalor.app.settings.device.devicenotifications.NotificationCenterDeviceNotificationScenarioInputData
import com.lansalor.app.settings.device.devicenotifications.filtering.ConflictingScenariosFilter
import com.lansalor.app.settings.device.devicenotifications.filtering.DefaultConflictingScenariosProvider
import com.lansalor.app.settings.device.devicenotifications.filtering.NotSuitableScenariosFilter
import com.lansalor.app.settings.device.devicenotifications.interactors.GetListOfScenariosInteractor
import com.lansalor.app.settings.device.devicenotifications.mappers.ResultToRankedResultNotificationScenarioMapper
import com.lansalor.app.settings.device.devicenotifications.ranking.DefaultRankProvider
import com.lansalor.app.settings.device.devicenotifications.ranking.ScenariosRanker
import com.lansalor.app.settings.device.devicenotifications.utils.provideNotificationScenarioListsFactory
import com.lansalor.app.widget.card.notification.DeviceCardNotificationActionCallback
import com.lansalor.app.widget.card.notification.DeviceCardNotificationController
import com.lansalor.app.widget.card.small.status.DeviceCardStatusPanelControllerFactory
import com.lansalor.app.widget.device.status.DeviceStatusPanelController
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.sensors.DisplayProfileType
import com.lansalor.devices.widget.BaseDeviceWidget
import com.lansalor.devices.widget.card.notification.DeviceCardNotificationAction
import com.lansalor.devices.widget.card.small.status.EmergencyResponseState
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.commonresources.R as CommonR

class SmallDeviceCardWidget<T : ArloSmartDevice> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0,
) :
    BaseDeviceWidget(context, attrs, defStyle, defStyleRes) {

    /**
     * Inflated with attachToRoot set to true, so the layout becomes a child of this widget; it is
     * initialised before the init block below, which already uses it.
     */
    private val binding: SmallDeviceCardWidgetBinding =
        SmallDeviceCardWidgetBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Both controllers stay null until a device is set, and each call to
     * setSmallDeviceCardWidgetDevice replaces them; refresh reaches them through safe calls.
     */
    private var statusPanelController: DeviceStatusPanelController? = null
    private var notificationController: DeviceCardNotificationController? = null

    var onWidgetClickListener: (() -> Unit)? = null

    fun setSmallDeviceCardWidgetTapAreaClickListener(listener: SmallDeviceCardWidgetTapAreaClickListener?) {
        this.smallDeviceCardWidgetTapAreaClickListener = listener
    }

    /**
     * The status-panel lambda reads this field only when a click happens, so the listener can be
     * set or changed after the device is assigned.
     */
    private var smallDeviceCardWidgetTapAreaClickListener: SmallDeviceCardWidgetTapAreaClickListener? =
        null

    init {
        binding.root.setOnClickListener {
            // When no listener is set, the safe call yields null and the elvis falls back to
            // notifySettingsButtonClick; a listener that is set returns Unit, so the fallback is
            // skipped.
            onWidgetClickListener?.invoke() ?: notifySettingsButtonClick()
        }
    }

    private var secondarySettingsClickListener: SecondarySettingsClickListener? = null

    fun setSecondarySettingsListener(listener: SecondarySettingsClickListener?) {
        secondarySettingsClickListener = listener
        // The card's click listener is installed only here; before the first call, this class sets
        // no listener on the card, and passing null leaves a listener that does nothing.
        refreshSecondarySettingView()
    }

    private fun refreshSecondarySettingView() {
        binding.card.setOnClickListener {
            secondarySettingsClickListener?.onSecondaryDeviceWidgetSettingsButtonClicked(this)
        }
    }

    fun showProgress() {
        binding.progress.visibility = View.VISIBLE
    }

    fun hideProgress() {
        binding.progress.visibility = View.GONE
    }

    override fun setMaxWidth(width: Int) {
        super.setMaxWidth(width)

        // A width of -20 still reaches the base class but leaves the card's own layout width
        // unchanged.
        if (width != -20) {
            binding.card.layoutParams.width = width
        }
    }

    /**
     * Updates notifications first, then the status panel, then the emergency-response indicator.
     */
    override fun refresh() {
        notificationController?.refreshNotifications()
        statusPanelController?.refreshView()
        updateEmergencyResponseState()
    }

    val smallDeviceCardWidgetDevice: T?
        get() = device

    /**
     * Assigned only after both controllers for the device have been built.
     */
    private var device: T? = null

    private val actionCallback = object : DeviceCardNotificationActionCallback {
        override fun onAction(type: DeviceCardNotificationAction) {
            // requireNotNull throws IllegalStateException if no device has been set when an action
            // arrives.
            notificationActionListener.onAlertNotificationAction(type, this@SmallDeviceCardWidget, requireNotNull(device))
        }
    }

    private fun updateEmergencyResponseState() {
        // A null state leaves both the indicator and the status panel untouched.
        emergencyResponseState?.let { state ->
            when (state) {
                EmergencyResponseState.Armed -> {
                    binding.erIndicator.apply {
                        // Clears any pulse left over from an earlier Panic state.
                        clearAnimation()
                        setBackgroundColor(ContextCompat.getColor(context, AttrUtil.getResourceFromAttr(context, R.attr.smallDeviceCardEmergencyResponseStatusArmed)))
                    }
                }
                EmergencyResponseState.Disarmed -> {
                    binding.erIndicator.apply {
                        clearAnimation()
                        setBackgroundColor(Color.TRANSPARENT)
                    }
                }
                // A Panic state loads and starts a fresh pulse animation on each refresh and does
                // not clear the previous one first.
                EmergencyResponseState.Panic -> {
                    binding.erIndicator.apply {
                        setBackgroundColor(resources.getColor(CommonR.color.cardinal))
                        val animAlphaAndFade = AnimationUtils.loadAnimation(this.context, CommonR.anim.er_background_pulse)
                        startAnimation(animAlphaAndFade)
                    }
                }
                else -> {}
            }

            binding.statusPanel.setEmergencyResponseState(state)
        }
    }

    @JvmOverloads
    fun setSmallDeviceCardWidgetDevice(device: T, givenProfile: DisplayProfileType? = null, mock: Boolean = false) {
        // The given profile and mock flag go only to the status-panel factory; the notification
        // controller gets the device alone.
        statusPanelController = DeviceCardStatusPanelControllerFactory(
            binding.statusPanel,
            device,
            givenProfile,
            mock,
        ) { smallDeviceCardWidgetTapAreaClickListener?.onSmallDeviceCardWidgetTapAreaClicked(this) }.create()

        // Each call builds a new scenario pipeline for this device, with a list factory, filters
        // for unsuitable and conflicting scenarios, and a ranker.
        notificationController = DeviceCardNotificationController(
            widget = this,
            notificationView = binding.notificationIcon,
            device = device,
            actionCallback = actionCallback,
            getListOfScenariosInteractor = GetListOfScenariosInteractor(
                factory = provideNotificationScenarioListsFactory(
                    device = device,
                ),
                notSuitableScenariosFilter = NotSuitableScenariosFilter(),
                conflictingScenariosFilter = ConflictingScenariosFilter(
                    conflictingScenariosProvider = DefaultConflictingScenariosProvider()
                ),
                scenariosRanker = ScenariosRanker(
                    mapper = ResultToRankedResultNotificationScenarioMapper(
                        rankProvider = DefaultRankProvider()
                    )
                )
            ),
            notificationCenterDeviceNotificationScenarioInputData = NotificationCenterDeviceNotificationScenarioInputData(device),
        )

        this.device = device

        // Runs after the device is stored, so actions raised from the refreshed notifications can
        // resolve it.
        refresh()
    }
}
