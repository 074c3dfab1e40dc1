/*
 * Drives the dashboard's RecyclerView: each entry of `items` becomes one card, whose view type
 * comes from the entry's size and characteristic and whose holder is built by `factory`.
 * `onBindViewHolder` branches on the holder subtype. Large and medium camera holders get a video
 * player layout that is cached per camera and reused across binds. Small camera holders get a
 * battery and status card, and sensor, light and keypad holders get a new small device card on
 * every bind. The list, the `isEditing` flag and the two player caches are shared state.
 * `destroyViews` stops and releases the cached players, while `stopCameraActivities` only stops
 * their streams.
 */
package com.lansalor.app.dashboard

import android.text.format.DateUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import com.lansalor.app.dashboard.edit.ItemTouchHelperAdapter
import com.lansalor.app.dashboard.items.DashboardBaseViewHolder
import com.lansalor.app.dashboard.items.DashboardBaseViewHolder.CameraLarge
import com.lansalor.app.dashboard.items.DashboardBaseViewHolder.CameraMedium
import com.lansalor.app.dashboard.items.DashboardBaseViewHolder.CameraSmall
import com.lansalor.app.dashboard.items.DashboardBaseViewHolder.ErrorHolder
import com.lansalor.app.dashboard.items.DashboardBaseViewHolder.Keypad
import com.lansalor.app.dashboard.items.DashboardBaseViewHolder.Light
import com.lansalor.app.dashboard.items.DashboardBaseViewHolder.Sensor
import com.lansalor.app.dashboard.items.DashboardItemFactory
import com.lansalor.app.settings.device.devicenotifications.factories.NotificationScenarioListsFactory
import com.lansalor.app.settings.device.devicenotifications.utils.provideNotificationScenarioListsFactory
import com.lansalor.app.widget.card.small.SmallDeviceCardDashboardWidget
import com.lansalor.app.widget.player.EmergencyActionClickListener
import com.lansalor.app.widget.player.record.StreamMode
import com.lansalor.app.widget.player.record.VideoViewLayout
import com.lansalor.app.widget.player.record.VideoViewLayoutUX4
import com.lansalor.app.widget.player.size.WidgetSize as PlayerWidgetSize
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.dashboard.data.DashboardItemType
import com.lansalor.dashboard.data.WidgetCharacteristic
import com.lansalor.dashboard.data.WidgetItem
import com.lansalor.dashboard.data.WidgetSize
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceIconFactory
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.domain.interactor.IsDeviceOpenPrivacyShieldAvailableInteractor
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.keypad.KeypadInfo
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.sensors.DisplayProfileType
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.state.PowerState
import com.lansalor.devices.utils.device.DeviceModelUtils
import com.lansalor.logger.ArloLog
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Controllers arrive as lambdas and are invoked each time they are needed, so every call site gets
 * whatever the lambda returns at that moment. The player lambda is handed the newly built layout,
 * and the sensor lambda may return null, which is then passed straight to the card listener
 * setters.
 */
class DashboardAdapter(
    var items: MutableList<WidgetItem>,
    private val factory: DashboardItemFactory,
    private val getPlayerController: (VideoViewLayout) -> VideoViewController,
    private val getSensorController: () -> SensorViewController?,
    private val getWidgetController: () -> WidgetViewController,
    private val emergencyActionClickListener: EmergencyActionClickListener,
    private val deviceUtils: DeviceUtils,
    private val coroutineScope: CoroutineScope,
    private val isDeviceOpenPrivacyShieldAvailableInteractor: IsDeviceOpenPrivacyShieldAvailableInteractor
) : RecyclerView.Adapter<DashboardBaseViewHolder>(), ItemTouchHelperAdapter {

    /**
     * Read only inside `onBindViewHolder` to decide whether the remove button shows, so changing
     * it has no visible effect until the affected rows are rebound.
     */
    var isEditing = false

    /**
     * Caches one player layout per camera so a recycled holder re-attaches the existing player
     * instead of building a new one. Lookups use `CameraInfo` equality and hashing. Large and
     * medium layouts sit in separate maps, so a camera shown at both sizes gets two independent
     * players.
     */
    private val cameraToLargeVideoViewLayoutMap = hashMapOf<CameraInfo, VideoViewLayoutUX4>()
    private val cameraToMediumVideoViewLayoutMap = hashMapOf<CameraInfo, VideoViewLayoutUX4>()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * `indexOf` finds the first entry equal to `widget`. When there is no match it returns -1, and
     * the call only logs that value and leaves the list unchanged. A found index is always in
     * range, which `removeWidgetWithPosition` needs because it indexes `items` directly.
     */
    fun removeWidget(widget: WidgetItem) {
        val position = items.indexOf(widget)
        if (position >= 0) {
            removeWidgetWithPosition(position)
        } else {
            ArloLog.d(TAG, "Try remove widget with position $position")
        }
    }

    /**
     * A large widget, the only remaining widget, or the first position is removed from the list
     * and followed by a full refresh. For any other position the removal and range-change
     * notifications are sent first, and the entry is then dropped if the index is still inside the
     * list. For example, with five items and a medium widget at 2, it sends `notifyItemRemoved(2)`
     * and `notifyItemRangeChanged(2, 5)`, then removes index 2, leaving four items.
     */
    private fun removeWidgetWithPosition(position: Int) {
        if (items[position].size == WidgetSize.LARGE || items.size == 1 || position == 0) {
            items.removeAt(position)
            notifyDataSetChanged()
        } else {
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, items.size)
            if (position < items.size && position > 0) {
                items.removeAt(position)
            }
        }
    }

    /**
     * `viewType` is the value produced by `getItemViewType`, so the factory must decode the same
     * encoding that `DashboardItemType.convert` produces.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DashboardBaseViewHolder {
        return factory.generateView(parent, viewType)
    }

    /**
     * Holders are recycled, so every branch below resets whatever a previous bind may have set.
     * The card branches empty `sensorHolder` first, and the camera branches empty their container,
     * so cards never stack on top of each other.
     */
    override fun onBindViewHolder(
        holder: DashboardBaseViewHolder,
        position: Int
    ) {
        // The click reads items at the holder's current position when tapped.
        holder.removeButton.setOnClickListener {
            // The tap only reports the entry to the widget controller. Nothing is removed from
            // `items` here, and a tap arriving while the holder has no position is ignored.
            holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { getWidgetController().onDeleteWidget(items[it]) }
        }
        val context = holder.itemView.context
        val item = items[position]
        with(holder.removeButton) {
            // The button shows only when both editing mode is on and the entry allows removal.
            // Otherwise it is GONE, so it takes no space in the layout.
            visibility = if (isEditing && item.canBeRemoved) View.VISIBLE else View.GONE
        }

        if (holder is CameraLarge) {
            // When no camera matches the unique id, this branch changes nothing in the holder's
            // container.
            val cameraInfo: CameraInfo? = deviceUtils.getCameraByUniqueId(item.deviceUniqueId)
            if (cameraInfo != null) {
                val container = holder.binding.largeVideoViewLayoutContainer
                var videoViewLayout = cameraToLargeVideoViewLayoutMap[cameraInfo]
                // A layout is built only on the first bind for this camera. Every later bind takes
                // it from the map.
                if (videoViewLayout == null) {
                    val interactionMode = StreamMode.INTERACTIVE_LIVE_STREAM
                    val isWidget = true
                    val forceLiveStreaming = false
                    val isFullscreenMode = false
                    val inflationType = VideoViewLayoutUX4.InflationType.DASHBOARD
                    val viewType = PlayerWidgetSize.LARGE
                    val notificationScenarioListsFactory: NotificationScenarioListsFactory = provideNotificationScenarioListsFactory(cameraInfo as ArloSmartDevice)

                    // Arguments in order: interactive live-stream mode, not forced to live
                    // streaming, shown as a widget, not fullscreen, null for the seventh
                    // parameter, dashboard inflation type, and large player size.
                    videoViewLayout = VideoViewLayoutUX4(
                        context,
                        cameraInfo,
                        interactionMode,
                        forceLiveStreaming,
                        isWidget,
                        isFullscreenMode,
                        null,
                        inflationType,
                        viewType,
                        notificationScenarioListsFactory,
                        isDeviceOpenPrivacyShieldAvailableInteractor
                    )
                    videoViewLayout.setDisplayedErrorLevel(0)

                    // One `VideoViewController` is obtained per new layout. It supplies the
                    // camera's player controller and also receives shutter and recordings-count
                    // clicks. Action-button and background clicks go to the widget controller
                    // instead.
                    val controller = getPlayerController(videoViewLayout)
                    videoViewLayout.controller = controller.getPlayerController(cameraInfo)
                    videoViewLayout.setOnShutterButtonClickListener(controller)
                    videoViewLayout.setOnVideoViewActionButtonClickListener(getWidgetController())
                    videoViewLayout.setOnBackgroundClickListener(getWidgetController().onVideoWidgetClickListener(cameraInfo))
                    videoViewLayout.setEmergencyActionClickListener(emergencyActionClickListener)
                    videoViewLayout.setOnBtnNumRecordingsClickListener(controller)
                    videoViewLayout.setId(cameraInfo.deviceId)
                    videoViewLayout.gravity = Gravity.CENTER

                    // Stored only after every listener is attached, so a cached layout is always
                    // fully wired when it is reused.
                    cameraToLargeVideoViewLayoutMap[cameraInfo] = videoViewLayout
                }

                (videoViewLayout.parent as? ViewGroup)?.removeView(videoViewLayout)
                // The line above detaches the layout from any former parent, because Android
                // throws when a view that already has a parent is added again. Clearing the
                // container then drops whatever a recycled holder showed before, leaving exactly
                // one player in it.
                container.removeAllViews()
                container.addView(videoViewLayout)
            }

        } else if (holder is CameraMedium) {
            val cameraInfo: CameraInfo? = deviceUtils.getCameraByUniqueId(item.deviceUniqueId)
            if (cameraInfo != null) {
                val container = holder.binding.mediumVideoViewLayoutContainer
                // Works the same way as the large branch, except that it uses the medium cache,
                // the medium player size, and sets no gravity.
                var videoViewLayout = cameraToMediumVideoViewLayoutMap[cameraInfo]
                if (videoViewLayout == null) {
                    val interactionMode = StreamMode.INTERACTIVE_LIVE_STREAM
                    val isWidget = true
                    val forceLiveStreaming = false
                    val isFullscreenMode = false
                    val inflationType = VideoViewLayoutUX4.InflationType.DASHBOARD
                    val size = PlayerWidgetSize.MEDIUM
                    val notificationScenarioListsFactory: NotificationScenarioListsFactory = provideNotificationScenarioListsFactory(cameraInfo as ArloSmartDevice)

                    videoViewLayout = VideoViewLayoutUX4(
                        context,
                        cameraInfo,
                        interactionMode,
                        forceLiveStreaming,
                        isWidget,
                        isFullscreenMode,
                        null,
                        inflationType,
                        size,
                        notificationScenarioListsFactory,
                        isDeviceOpenPrivacyShieldAvailableInteractor
                    )
                    videoViewLayout.setDisplayedErrorLevel(0)

                    val controller = getPlayerController(videoViewLayout)
                    videoViewLayout.controller = controller.getPlayerController(cameraInfo)
                    videoViewLayout.setOnVideoViewActionButtonClickListener(getWidgetController())
                    videoViewLayout.setOnShutterButtonClickListener(controller)
                    videoViewLayout.setOnBackgroundClickListener(getWidgetController().onVideoWidgetClickListener(cameraInfo))
                    videoViewLayout.setEmergencyActionClickListener(emergencyActionClickListener)
                    videoViewLayout.setOnBtnNumRecordingsClickListener(controller)
                    videoViewLayout.setId(cameraInfo.deviceId)

                    cameraToMediumVideoViewLayoutMap[cameraInfo] = videoViewLayout
                }

                (videoViewLayout.parent as? ViewGroup)?.removeView(videoViewLayout)
                container.removeAllViews()
                container.addView(videoViewLayout)
            }

        } else if (holder is CameraSmall) {
            // Small camera cards show no player, only status derived from the camera's current
            // state at bind time.
            val cameraInfo: CameraInfo? = deviceUtils.getCameraByUniqueId(item.deviceUniqueId)
            if (cameraInfo != null) {
                holder.binding.also { item ->
                    if (cameraInfo.isOnline) {
                        //set battery indicator
                        item.indicatorIcon.setOnClickListener(null)
                        // The click listener is cleared so that a recycled card that was
                        // previously offline no longer responds with the error action.
                        item.indicatorIcon.isClickable = false
                        // The icon and the percentage text are hidden together whenever the camera
                        // reports no power state.
                        item.indicatorIcon.visibility =
                            if (cameraInfo.powerState != null) View.VISIBLE else View.GONE
                        item.indicatorText.visibility =
                            if (cameraInfo.powerState != null) View.VISIBLE else View.GONE
                        val powerState = cameraInfo.powerState
                        if (powerState != null) {
                            // `getDrawableRes` chooses the icon from the power state subtype.
                            // `setImageLevel` then passes the battery percentage to the drawable,
                            // which drawables that react to level use to pick their image.
                            item.indicatorIcon.setImageResource(getDrawableRes(powerState))
                            //set battery level
                            powerState.batteryLevel?.let {
                                item.indicatorIcon.setImageLevel(
                                    it
                                )
                            }
                            // A battery level of 80 gives "80%". A null level gives empty text,
                            // which still overwrites any value left from a previous bind.
                            item.indicatorText.text = powerState.batteryLevel?.let { """$it%""" } ?: ""
                        }
                        //set last change
                        item.widgetSubtitle.text = ""
                        // The subtitle is cleared first, so a missing or non-numeric
                        // `lastModified` shows nothing rather than a stale time. The value is read
                        // as epoch milliseconds and shown relative to now at minute resolution or
                        // coarser, for example "5 minutes ago".
                        cameraInfo.lastModified?.toLongOrNull()?.let { lastModified ->
                            val now: Long = Calendar.getInstance().timeInMillis
                            val valueText: CharSequence = DateUtils.getRelativeTimeSpanString(lastModified, now, DateUtils.MINUTE_IN_MILLIS)
                            item.widgetSubtitle.text = valueText
                        }
                    } else {
                        //set text status
                        item.indicatorText.visibility = View.GONE
                        // When offline, the percentage is hidden and the subtitle reads as
                        // offline. The indicator becomes a visible error icon whose click is
                        // forwarded to the widget controller for this camera.
                        item.widgetSubtitle.text = context.getString(R.string.device_is_offline)
                        //set indicator image status
                        item.indicatorIcon.run {
                            visibility = View.VISIBLE
                            setImageResource(R.drawable.ic_alert_error)
                            setOnClickListener(getWidgetController().onErrorIconClickListener(cameraInfo))
                        }
                    }
                    //set device icon
                    item.deviceIcon.setImageResource(DeviceIconFactory.getDeviceIcon(cameraInfo as BaseArloDeviceModule))
                    //set device name
                    item.widgetTitle.text = cameraInfo.deviceName
                }
                // The listener is set on every bind, so it always refers to the camera looked up
                // in this bind.
                holder.binding.constraint.setOnClickListener { getWidgetController().onWidgetClickListener(cameraInfo as ArloSmartDevice) }
            }

        } else if (holder is Sensor) {
            // The device is fetched as the general device type and the concrete class picks the
            // wiring. Unlike the cameras, a new card is built on every bind with no caching. The
            // listeners differ by branch: only hubs and baby cams get a settings listener, only
            // sirens get an icon listener, and camera or base-station devices that are not baby
            // cams get no listeners.
            holder.binding.sensorHolder.removeAllViews()
            val deviceInfo = deviceUtils.getDeviceByUniqueId(item.deviceUniqueId, ArloSmartDevice::class.java)

            if (deviceInfo is SensorInfo) {
                val sensorWidget = SmallDeviceCardDashboardWidget<ArloSmartDevice>(context)
                val sensorViewController = getSensorController()
                sensorWidget.onWidgetClickListener = { getWidgetController().onWidgetClickListener(deviceInfo) }
                sensorWidget.setOnDeviceCardNotificationActionListener(sensorViewController)
                sensorWidget.setOnDeviceCardAlertNotificationModelListener(sensorViewController)
                sensorWidget.setEmergencyResponseStateFetcher(sensorViewController)

                // Turns the widget's characteristic into the profile the card uses to decide what
                // to display.
                val itemProfile = getSensorProfileByItemType(item.characteristic)
                sensorWidget.setSmallDeviceCardWidgetDevice(deviceInfo, itemProfile)
                holder.binding.sensorHolder.addView(sensorWidget)
            } else if (deviceInfo is SecurityHub) {
                val sensorWidget = SmallDeviceCardDashboardWidget<ArloSmartDevice>(context)
                val sensorViewController = getSensorController()
                sensorWidget.onWidgetClickListener = { getWidgetController().onWidgetClickListener(deviceInfo) }
                sensorWidget.setOnSettingsButtonClickListener(sensorViewController)
                sensorWidget.setOnDeviceCardNotificationActionListener(sensorViewController)
                sensorWidget.setOnDeviceCardAlertNotificationModelListener(sensorViewController)
                sensorWidget.setEmergencyResponseStateFetcher(sensorViewController)

                val itemProfile = getSensorProfileByItemType(item.characteristic)
                sensorWidget.setSmallDeviceCardWidgetDevice(deviceInfo, itemProfile)
                holder.binding.sensorHolder.addView(sensorWidget)
            } else if ((deviceInfo is BaseStation) || (deviceInfo is CameraInfo)) {
                if (DeviceModelUtils.isBabyCam(deviceInfo as BaseArloDeviceModule)) {
                    // The baby-cam card is bound to the device fetched again as a camera through
                    // the shared instance, not to `deviceInfo`.
                    val cameraInfo: CameraInfo? = DeviceUtils.getInstance().getCameraByUniqueId(item.deviceUniqueId)
                    val sensorWidget = SmallDeviceCardDashboardWidget<ArloSmartDevice>(context)
                    val sensorViewController = getSensorController()
                    sensorWidget.setOnSettingsButtonClickListener(sensorViewController)
                    sensorWidget.setOnDeviceCardNotificationActionListener(sensorViewController)
                    sensorWidget.setOnDeviceCardAlertNotificationModelListener(sensorViewController)
                    sensorWidget.onWidgetClickListener = { getWidgetController().onWidgetClickListener(cameraInfo as ArloSmartDevice) }

                    val itemProfile = getSensorProfileByItemType(item.characteristic)
                    sensorWidget.setSmallDeviceCardWidgetDevice(cameraInfo as ArloSmartDevice, itemProfile)
                    holder.binding.sensorHolder.addView(sensorWidget)
                } else {
                    val sensorWidget = SmallDeviceCardDashboardWidget<ArloSmartDevice>(context)
                    // Non-baby cameras and base stations get a card with no display profile and no
                    // listeners.
                    sensorWidget.setSmallDeviceCardWidgetDevice(deviceInfo)
                    holder.binding.sensorHolder.addView(sensorWidget)
                }
            } else if (deviceInfo is SecuritySirenInfo) {
                val sensorWidget = SmallDeviceCardDashboardWidget<ArloSmartDevice>(context)
                val sensorViewController = getSensorController()
                // The siren card is given no display profile, and its icon clicks go to the widget
                // controller.
                sensorWidget.setSmallDeviceCardDashboardWidgetIconClickListener(getWidgetController())
                sensorWidget.onWidgetClickListener = { getWidgetController().onWidgetClickListener(deviceInfo) }
                sensorWidget.setOnDeviceCardNotificationActionListener(sensorViewController)
                sensorWidget.setOnDeviceCardAlertNotificationModelListener(sensorViewController)
                sensorWidget.setSmallDeviceCardWidgetDevice(deviceInfo)
                holder.binding.sensorHolder.addView(sensorWidget)
            } else {
                val sensorWidget = SmallDeviceCardDashboardWidget<ArloSmartDevice>(context)

                // Any other device type, including a null lookup result, is passed to the card
                // unchanged, and its notification actions go to the widget controller.
                val itemProfile = getSensorProfileByItemType(item.characteristic)
                sensorWidget.setSmallDeviceCardWidgetDevice(deviceInfo, itemProfile)
                sensorWidget.setOnDeviceCardNotificationActionListener(getWidgetController())
                holder.binding.sensorHolder.addView(sensorWidget)
            }

        } else if (holder is Light) {
            holder.binding.sensorHolder.removeAllViews()
            // Lights are looked up as cameras. Their settings and notification actions go to the
            // widget controller rather than the sensor controller.
            val deviceInfo: CameraInfo? = deviceUtils.getDeviceByUniqueId(item.deviceUniqueId, CameraInfo::class.java)
            if (deviceInfo != null) {
                val sensorWidget = SmallDeviceCardDashboardWidget<ArloSmartDevice>(context)

                val itemProfile = getSensorProfileByItemType(item.characteristic)
                sensorWidget.setSmallDeviceCardWidgetDevice(deviceInfo as ArloSmartDevice, itemProfile)
                sensorWidget.setOnSettingsButtonClickListener(getWidgetController())
                sensorWidget.setOnDeviceCardNotificationActionListener(getWidgetController())
                // The light button is wired only while the camera is online; an offline light
                // shows its card and its toggle listener is cleared.
                if (deviceInfo.isOnline) {
                    setLightButtonListener(holder.binding.lightButtonListenerLeft, deviceInfo, sensorWidget, holder.binding.progressBar)
                } else {
                    holder.binding.lightButtonListenerLeft.setOnClickListener(null)
                }
                holder.binding.sensorHolder.addView(sensorWidget)
            }

        } else if (holder is Keypad) {
            // Keypads are wired like hubs. Their `KEYPAD` characteristic maps to the `MODE`
            // profile.
            holder.binding.sensorHolder.removeAllViews()
            val deviceInfo: KeypadInfo? = deviceUtils.getDeviceByUniqueId(item.deviceUniqueId, KeypadInfo::class.java)
            if (deviceInfo != null) {
                val sensorWidget = SmallDeviceCardDashboardWidget<ArloSmartDevice>(context)
                val sensorViewController = getSensorController()
                sensorWidget.onWidgetClickListener = { getWidgetController().onWidgetClickListener(deviceInfo as ArloSmartDevice) }
                sensorWidget.setOnSettingsButtonClickListener(sensorViewController)
                sensorWidget.setOnDeviceCardNotificationActionListener(sensorViewController)
                sensorWidget.setOnDeviceCardAlertNotificationModelListener(sensorViewController)
                sensorWidget.setEmergencyResponseStateFetcher(sensorViewController)

                val itemProfile = getSensorProfileByItemType(item.characteristic)
                sensorWidget.setSmallDeviceCardWidgetDevice(deviceInfo as ArloSmartDevice, itemProfile)
                holder.binding.sensorHolder.addView(sensorWidget)
            }

        } else if (holder is ErrorHolder) {
        }
    }

    /**
     * Stops each cached stream before fully releasing its layout, then empties both maps so the
     * next bind of any camera builds a new layout. After this call the old layouts are no longer
     * reachable from the adapter.
     */
    fun destroyViews() {
        cameraToLargeVideoViewLayoutMap.values.forEach { videoViewLayout ->
            videoViewLayout.releaseAndStopVideoStreaming(true)
            videoViewLayout.releaseFull()
        }
        cameraToMediumVideoViewLayoutMap.values.forEach { videoViewLayout ->
            videoViewLayout.releaseAndStopVideoStreaming(true)
            videoViewLayout.releaseFull()
        }
        cameraToMediumVideoViewLayoutMap.clear()
        cameraToLargeVideoViewLayoutMap.clear()
    }

    /**
     * Only stops streaming. The layouts stay cached, so later binds re-attach the same players
     * instead of building new ones.
     */
    fun stopCameraActivities() {
        cameraToLargeVideoViewLayoutMap.values.forEach { videoViewLayout ->
            videoViewLayout.releaseAndStopVideoStreaming(true)
        }
        cameraToMediumVideoViewLayoutMap.values.forEach { videoViewLayout ->
            videoViewLayout.releaseAndStopVideoStreaming(true)
        }
    }

    private fun setLightButtonListener(
        lightButton: View, camera: CameraInfo,
        widget: SmallDeviceCardDashboardWidget<ArloSmartDevice>, progressBar: View?,
    ) {
        // Replaces any earlier listener on the button, so a recycled holder's button always
        // targets the camera from the latest bind.
        lightButton.setOnClickListener { setLightEnable(camera, widget, progressBar) }
    }

    /**
     * Shows the progress bar and asks the widget controller to switch the light. On success the
     * bar is hidden and the card refreshed, and on failure the bar is only hidden. Both callbacks
     * apply their view changes through `coroutineScope.launch`, so they run on that scope's
     * dispatcher.
     */
    private fun setLightEnable(
        camera: CameraInfo,
        widget: SmallDeviceCardDashboardWidget<ArloSmartDevice>,
        progressBar: View?,
    ) {
        progressBar?.visibility = View.VISIBLE
        getWidgetController().setLightEnable(
            camera, {
                coroutineScope.launch {
                    progressBar?.visibility = View.GONE
                    widget.refresh()
                }
            },
            {
                coroutineScope.launch {
                    progressBar?.visibility = View.GONE
                }
            })
    }

    /**
     * Maps dashboard characteristics to card profiles. Most names match directly, while `ACCESS`
     * becomes `ACCESS_CONTACT`, `SMOKE` becomes `SMOKE_CO` and `KEYPAD` becomes `MODE`.
     */
    private fun getSensorProfileByItemType(characteristic: WidgetCharacteristic): DisplayProfileType {
        return when (characteristic) {
            WidgetCharacteristic.ACCESS -> DisplayProfileType.ACCESS_CONTACT
            WidgetCharacteristic.MOTION -> DisplayProfileType.MOTION
            WidgetCharacteristic.WATER_LEAK -> DisplayProfileType.WATER_LEAK
            WidgetCharacteristic.SMOKE -> DisplayProfileType.SMOKE_CO
            WidgetCharacteristic.TEMPERATURE -> DisplayProfileType.TEMPERATURE
            WidgetCharacteristic.AIR_QUALITY -> DisplayProfileType.AIR_QUALITY
            WidgetCharacteristic.HUMIDITY -> DisplayProfileType.HUMIDITY
            WidgetCharacteristic.BRIGHTNESS -> DisplayProfileType.BRIGHTNESS
            WidgetCharacteristic.FLOODLIGHT -> DisplayProfileType.FLOODLIGHT
            WidgetCharacteristic.LIGHT -> DisplayProfileType.LIGHT
            WidgetCharacteristic.KEYPAD -> DisplayProfileType.MODE
            WidgetCharacteristic.CUSTOM -> DisplayProfileType.CUSTOM
            WidgetCharacteristic.UNKNOWN -> DisplayProfileType.UNKNOWN
            WidgetCharacteristic.DOOR_LOCK -> throw NotImplementedError()
            WidgetCharacteristic.GARAGE_DOOR -> throw NotImplementedError()
            WidgetCharacteristic.THERMOSTAT -> throw NotImplementedError()
            else -> throw NotImplementedError()
        }
    }

    /**
     * The view type combines the entry's size and characteristic, so two entries share a holder
     * type only when both values match.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return DashboardItemType.convert(item.size, item.characteristic)
    }

    /**
     * Works on a copy and then replaces the `items` reference, so a list held elsewhere under the
     * old reference does not see the new order. For example, moving index 0 to 2 in [A, B, C, D]
     * removes A to give [B, C, D], then inserts it to give [B, C, A, D].
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        val newList = items.toMutableList()
        val item = newList.removeAt(fromPosition)

        newList.add(toPosition, item)

        items = newList
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun onItemDismiss(position: Int) {
        TODO("Not yet implemented")
    }

    /**
     * A charging state uses the yellow icon when `isChargingOnly` is set and the themed charging
     * icon otherwise. An unlisted subtype is logged and returns 0, which Android never assigns as
     * a resource id.
     */
    fun getDrawableRes(powerState: PowerState): Int {
        return when (powerState) {
            is PowerState.OnBattery -> R.drawable.battery_levels
            is PowerState.NotCharging -> R.drawable.ic_battery_charging_red
            is PowerState.AcPowered -> R.drawable.ic_devices_acpowered
            is PowerState.Charging -> if (powerState.isChargingOnly) R.drawable.ic_battery_charging_yellow else R.drawable.ic_devices_battery_charging_ui_color_videoview_icon
            is PowerState.Charged -> R.drawable.ic_battery_charged
            else -> {
                ArloLog.i(powerState.TAG, "PowerState object is not registered here: $powerState")
                0
            }
        }
    }
}
