package com.lansalor.app.dashboard

import android.view.View
import com.lansalor.app.widget.card.small.SmallDeviceCardDashboardWidgetIconClickListener
import com.lansalor.app.widget.player.record.VideoViewLayoutUX4
import com.lansalor.dashboard.data.WidgetItem
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.widget.OnDeviceWidgetSettingsButtonClickListener
import com.lansalor.devices.widget.card.notification.OnDeviceCardNotificationActionListener

/**
 * Any presenter associated with a dashboard should have access to these methods.
 *
 * It is used so a series of dashboard-related WidgetItemView's can use the same methods.
 *
 * For Sensors: [SensorViewController].
 *
 * For Cameras: [VideoViewController].
 *
 * For Indoor Cameras: [VideoViewController].
 */
interface WidgetViewController : OnDeviceWidgetSettingsButtonClickListener,
    VideoViewLayoutUX4.OnVideoViewActionButtonClickListener,
    OnDeviceCardNotificationActionListener,
    SmallDeviceCardDashboardWidgetIconClickListener {
    /**
     * For delete widget button in the context menu.
     */
    fun onDeleteWidget(widget: WidgetItem)

    /**
     * For clicking on the error icon, if appearing on the widget.
     */
    fun onErrorIconClickListener(camera: CameraInfo): View.OnClickListener

    /**
     * For setting a light to enable.
     */
    fun setLightEnable(
        camera: CameraInfo,
        callback: (() -> Unit)?,
        errorCallback: ((String?) -> Unit)?
    )

    /**
     * Used to start a player for a video widget.
     */
    fun onVideoWidgetClickListener(camera: CameraInfo): View.OnClickListener

    /**
     * Defines what happens when any widget/details button is clicked.
     *
     * For cameras it will render their detail page, for everything else it'll render
     * the sensor detail page.
     */
    fun onWidgetClickListener(arloSmartDevice: ArloSmartDevice)
}
