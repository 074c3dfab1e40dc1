/*
 * Drives a non-camera device detail screen. When the view becomes visible, it fills the view from
 * the device and then collects the device's notification stream in presenterScope. Each emission
 * refreshes the offline banner and the indicator before the overridable onDeviceNotification hook
 * runs. The indicator is derived from scenarios ranked by getListOfScenariosInteractor. Hiding the
 * view cancels every coroutine this presenter has started.
 */
package com.lansalor.app.main.details.noncamera

import com.lansalor.app.main.details.noncamera.NonCameraDetailsContract.View
import com.lansalor.app.settings.device.devicenotifications.DeviceNotificationScenarioInputData
import com.lansalor.app.settings.device.devicenotifications.NotificationCenterDeviceNotificationScenarioInputData
import com.lansalor.app.settings.device.devicenotifications.RankedResultNotificationScenarios
import com.lansalor.app.settings.device.devicenotifications.interactors.GetListOfScenariosInteractor
import com.lansalor.app.settings.device.devicenotifications.ranking.NotificationScenarioRanks
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.device.getDeviceNotifications
import com.lansalor.feed.data.interactor.GetCalendarEventsForDeviceInteractor
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import java.util.Date

abstract class NonCameraDeviceDetailsPresenter(protected val device: ArloSmartDevice,
                                               private val notificationManager: DeviceNotificationManager,
                                               private val getCalendarEventsForDeviceInteractor: GetCalendarEventsForDeviceInteractor,
                                               private val nonCameraNotificationInputPropertiesFactory: NonCameraNotificationInputPropertiesFactory,
                                               private val getListOfScenariosInteractor: GetListOfScenariosInteractor
) : NonCameraDetailsContract.Presenter() {

    /**
     * Null after each onViewVisible until updateJumpDate sets it; openCalendar passes it on as it
     * is.
     */
    private var jumpDate: Date? = null

    override fun bind(view: View) {
        super.bind(view)
        // The presenter receives the view's taps as its ActionListener.
        view.setActionListener(this)
    }

    override fun unbind() {
        super.unbind()
        getView()?.setActionListener(null)
    }

    override fun onViewVisible() {
        // A date from an earlier visit is dropped, so the calendar opens with no jump date unless
        // one is set again.
        jumpDate = null
        getView()?.let { view ->
            view.bindDetailViewForDevice(device)
            view.setErrorBannerVisibility(!device.isOnline)
            view.refreshNotificationIndicator()
            view.setDeviceName(device.deviceName ?: "")
            view.refreshDetails()
        }

        // Collection continues until onViewInvisible cancels it. requireNotNull throws inside this
        // coroutine if deviceId is null.
        presenterScope.launch {
            val deviceNotifications =
                notificationManager.getDeviceNotifications(requireNotNull(device.deviceId))

            deviceNotifications.collect {
                getView()?.let { view ->
                    view.setErrorBannerVisibility(!device.isOnline)
                    view.refreshNotificationIndicator()
                }

                // Runs after the banner and indicator refresh, so subclasses see the view already
                // updated.
                onDeviceNotification(it)
            }
        }
    }

    /**
     * CRITICAL takes precedence. Ranks [CRITICAL, other] give Warning, [other] gives Info, and an
     * empty list gives null. Each check queries the interactor separately, so ranking runs twice
     * when nothing is critical.
     */
    protected fun View.refreshNotificationIndicator() {
        setNotificationType(
            when {
                hasCriticalScenario() -> NotificationIndicatorType.Warning
                hasNonCriticalScenario() -> NotificationIndicatorType.Info
                else -> null
            }
        )
    }

    /**
     * The default only refreshes details. Subclasses can override it to react to the
     * notification's content.
     */
    open fun onDeviceNotification(notification: DeviceNotification) {
        getView()?.refreshDetails()
    }

    override fun onViewInvisible() {
        super.onViewInvisible()
        // Cancels only the child coroutines, so presenterScope stays usable for the next
        // onViewVisible.
        presenterScope.coroutineContext.cancelChildren()
    }

    override fun onSettings() {
        // Does nothing when uniqueId or the router is null.
        device.uniqueId?.let { id ->
            getView()?.getRouter()?.openSettings(id, deviceKeyConstant)
        }
    }

    override fun updateJumpDate(date: Date) {
        this.jumpDate = date
    }

    /**
     * Passed to the router as the deviceKey of openSettings.
     */
    abstract val deviceKeyConstant: String

    override fun openCalendar() {
        presenterScope.launch {
            // The try covers only the interactor call. If it throws, the calendar silently stays
            // closed.
            val eventsFlow = try {
                device.deviceId?.let { id ->
                    getCalendarEventsForDeviceInteractor(id)
                }
            } catch (e: Throwable) {
                return@launch
            }

            // Takes only the first emission of the flow. A null deviceId or an empty flow opens
            // the calendar with an empty event list.
            getView()?.openCalendar(jumpDate, eventsFlow?.firstOrNull() ?: emptyList())
        }
    }

    override fun onNotificationIndication() {
        // Throws if the device has no uniqueId.
        getView()?.getRouter()?.openNotificationCenter(
            nonCameraNotificationInputPropertiesFactory.create(requireNotNull(device.uniqueId))
        )
    }

    private fun getRankedScenarios(): List<RankedResultNotificationScenarios> {
        val input = getDeviceNotificationScenarioInputData()

        return getListOfScenariosInteractor(input)
    }

    private fun getDeviceNotificationScenarioInputData(): DeviceNotificationScenarioInputData =
        NotificationCenterDeviceNotificationScenarioInputData(device)

    private fun hasCriticalScenario() =
        getRankedScenarios().any { it.rank == NotificationScenarioRanks.CRITICAL }

    /**
     * True if any scenario has a rank other than CRITICAL.
     */
    private fun hasNonCriticalScenario() =
        getRankedScenarios().any { it.rank != NotificationScenarioRanks.CRITICAL }
}
