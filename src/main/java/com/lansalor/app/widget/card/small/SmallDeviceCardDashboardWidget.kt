/*
 * Shows one device as a small dashboard card with a status panel, a notification icon and an
 * emergency response indicator strip. setSmallDeviceCardWidgetDevice builds the status panel and
 * notification controllers for the device, stores the device and profile, then calls refresh,
 * which redraws both controllers and recolours the indicator from the state the fetcher returns.
 * Clicks on the card, on the panel's tap area and on notification actions are passed out to
 * listeners, and the icon listener is given refresh as a callback so it can redraw the card
 * afterwards. Before a device is set, refresh only shows the Disarmed state.
 */
package com.lansalor.app.widget.card.small

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat

import com.lansalor.app.R
import com.lansalor.app.databinding.SmallDeviceCardDashboardWidgetBinding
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
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.widget.BaseDeviceWidget
import com.lansalor.devices.widget.card.notification.DeviceCardNotificationAction
import com.lansalor.devices.widget.card.small.status.EmergencyResponseState
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.commonresources.R as commonR

/**
 * Small dashboard device card widget.
 * Uses SmallDeviceCardStatusPanel
 */
class SmallDeviceCardDashboardWidget<T : ArloSmartDevice> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : BaseDeviceWidget(context, attrs, defStyle, defStyleRes) {
    /**
     * Null until setSmallDeviceCardWidgetDevice is called; read by the action callback and the
     * emergency state lookup.
     */
    private var device: T? = null
    private var displayProfileType: DisplayProfileType? = null
    /**
     * Both controllers are rebuilt for every new device, and stay null until the first one is set,
     * so refresh skips them until then.
     */
    private var statusPanelController: DeviceStatusPanelController? = null
    private var notificationController: DeviceCardNotificationController? = null
    /**
     * When null, the card shows Disarmed whatever the device.
     */
    private var emergencyResponseStateFetcher: EmergencyResponseStateFetcher? = null
    private val binding = SmallDeviceCardDashboardWidgetBinding.inflate(LayoutInflater.from(context), this, true)

    /* When not set, a click on the card is reported as a settings button click */
    var onWidgetClickListener: (() -> Unit)? = null
    private var smallDeviceCardDashboardWidgetIconClickListener: SmallDeviceCardDashboardWidgetIconClickListener? = null

    val smallDeviceCardWidgetDevice: T? get() = device

    /** Callback for action notification */
    private val actionCallback: DeviceCardNotificationActionCallback =
        object : DeviceCardNotificationActionCallback {
            override fun onAction(type: DeviceCardNotificationAction) {
                // requireNotNull throws IllegalArgumentException if an action arrives while no
                // device is set.
                notificationActionListener.onAlertNotificationAction(
                    type,
                    this@SmallDeviceCardDashboardWidget,
                    requireNotNull(device)
                )
            }
        }

    init {
        binding.root.setOnClickListener {
            // invoke() returns Unit, which is non-null, so the elvis branch runs only when no
            // listener is set.
            onWidgetClickListener?.invoke() ?: notifySettingsButtonClick()
        }
    }

    fun setSmallDeviceCardDashboardWidgetIconClickListener(listener: SmallDeviceCardDashboardWidgetIconClickListener?) {
        this.smallDeviceCardDashboardWidgetIconClickListener = listener
    }

    /**
     * Takes effect on the next refresh, not at once.
     */
    fun setEmergencyResponseStateFetcher(emergencyResponseStateFetcher: EmergencyResponseStateFetcher?) {
        this.emergencyResponseStateFetcher = emergencyResponseStateFetcher
    }

    /**
     * Notifications and panel are redrawn first, then the indicator, which also pushes the state
     * into the status panel.
     */
    override fun refresh() {
        notificationController?.refreshNotifications()
        statusPanelController?.refreshView()
        updateEmergencyResponseState()
    }

    private fun updateEmergencyResponseState() {
        // Falls back to Disarmed when no device or no fetcher is set; for example a device with no
        // fetcher always shows Disarmed.
        val emergencyResponseState = device?.deviceId?.run {
            emergencyResponseStateFetcher?.getEmergencyResponseState(
                this,
                displayProfileType
            ) ?: EmergencyResponseState.Disarmed
        } ?: EmergencyResponseState.Disarmed

        when (emergencyResponseState) {
            EmergencyResponseState.Disarmed -> {
                binding.erIndicator.run {
                    // clearAnimation stops any pulse a previous Panic state started, so the strip
                    // becomes still and transparent.
                    clearAnimation()
                    setBackgroundColor(Color.TRANSPARENT)
                }
            }
            EmergencyResponseState.Armed -> {
                binding.erIndicator.run {
                    // The Armed colour is resolved from a theme attribute, so it follows the
                    // current theme.
                    clearAnimation()
                    setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            AttrUtil.getResourceFromAttr(context, R.attr.smallDeviceCardEmergencyResponseStatusArmed)
                        )
                    )
                }
            }
            EmergencyResponseState.Panic -> {
                binding.erIndicator.run {
                    // Panic uses a fixed colour plus a pulse animation that restarts on each
                    // refresh while the state stays Panic.
                    setBackgroundColor(resources.getColor(commonR.color.cardinal))
                    val animation = AnimationUtils.loadAnimation(context, commonR.anim.er_background_pulse)
                    startAnimation(animation)
                }
            }
            else -> {
            }
        }
        // Every state, including those the when leaves alone, is still handed to the status panel.
        binding.statusPanel.setEmergencyResponseState(emergencyResponseState)
    }

    /**
     * @param device instance of device
     * @param givenProfile - displayProfileType to use for this widget
     */
    @JvmOverloads
    fun setSmallDeviceCardWidgetDevice(
        device: T,
        givenProfile: DisplayProfileType? = null,
        mock: Boolean = false
    ) {
        // Tap-area clicks reach the icon listener only for devices that are SecuritySirenInfo; for
        // other devices they do nothing, and the listener gets refresh so it can redraw this card
        // once it has handled the tap.
        statusPanelController =
            DeviceCardStatusPanelControllerFactory(
                binding.statusPanel, device, givenProfile, mock, tapAreaActionListener = {
                    (device as? SecuritySirenInfo)?.let { device ->
                        smallDeviceCardDashboardWidgetIconClickListener?.onSmallDeviceCardWidgetIconClicked(device) {
                            refresh()
                        }
                    }
                }
            ).create()
        // The icon shows scenarios listed for this device, filtered for unsuitable and conflicting
        // ones, then ranked.
        notificationController = DeviceCardNotificationController(
            this,
            binding.notificationIcon,
            device,
            actionCallback,
            GetListOfScenariosInteractor(
                provideNotificationScenarioListsFactory(
                    device
                ),
                NotSuitableScenariosFilter(),
                ConflictingScenariosFilter(DefaultConflictingScenariosProvider()),
                ScenariosRanker(ResultToRankedResultNotificationScenarioMapper(DefaultRankProvider()))
            ),
            NotificationCenterDeviceNotificationScenarioInputData(device)
        )
        // Device and profile are stored before refresh because the emergency state lookup reads
        // them, and the controllers are built first so refresh redraws the new ones.
        this.device = device
        this.displayProfileType = givenProfile
        refresh()
    }

    override fun setMaxWidth(width: Int) {
        super.setMaxWidth(width)
        // Any width other than -20 is also written to the inner card's layout width; -20 leaves
        // the card's width as it was.
        if (width != -20) {
            binding.card.layoutParams.width = width
        }
    }
}
