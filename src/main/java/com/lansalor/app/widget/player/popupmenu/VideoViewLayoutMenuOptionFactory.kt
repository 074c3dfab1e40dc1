/*
 * Builds the ordered menu entries for one camera: timeline when shown, then alert settings when
 * shown, then device settings, which is always added. Permission, plan and engagement checks come
 * in as lambdas, so each call to create reads their current values. The list is then handed to the
 * popup item adapter, which keeps this order.
 */
package com.lansalor.app.widget.player.popupmenu

import com.lansalor.app.timeline.IsCvrEnabledInteractor
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.creation.Factory
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.utils.device.DeviceModelUtils

class VideoViewLayoutMenuOptionFactory(
    private val camera: CameraInfo,
    private val isSubscriptionManagementAllowed: () -> Boolean,
    private val isCvrTimelineViewAllowed: () -> Boolean,
    private val isSettingsEngagementsPending: () -> Boolean,
    private val isCvrPlanAvailableInOffers: () -> Boolean
) : Factory<List<VideoViewLayoutMenuOption>> {

    /**
     * Each call returns a new list, and the order of the add calls sets the order of the menu
     * items.
     */
    override fun create() = mutableListOf<VideoViewLayoutMenuOption>().apply {
        if (shouldDisplayTimeline()) {
            add(VideoViewLayoutMenuOption.Timeline(isTimeLineOptionEnabled()))
        }
        if (shouldDisplayAlertSettings()) {
            add(VideoViewLayoutMenuOption.AlertSettings)
        }
        add(VideoViewLayoutMenuOption.DeviceSettings(isSettingsEngagementsPending()))
    }

    private fun shouldDisplayTimeline(): Boolean {
        // Timeline is shown when CVR is already on or could be bought; the cast requires camera to
        // be an ArloSmartDevice.
        return IsCvrEnabledInteractor(camera as ArloSmartDevice, VuezoneModel.getArloSmart()).invoke() ||
               canPurchaseCvr(camera)
    }

    /**
     * Buying needs all three: CVR support on the camera, subscription management allowed and a CVR
     * plan among the offers.
     */
    private fun canPurchaseCvr(camera : CameraInfo) = camera.isCVRSupported &&
            isSubscriptionManagementAllowed() &&
            isCvrPlanAvailableInOffers()

    private fun isTimeLineOptionEnabled() = isCvrTimelineViewAllowed()

    /**
     * Alert settings appear only for baby cameras whose permissions allow it and whose connection
     * state is available.
     */
    private fun shouldDisplayAlertSettings(): Boolean {
        return DeviceModelUtils.isBabyCam(camera) && camera.permissions.canUseAlertSettings() &&
               camera.propertiesData.connectionState == IBSNotification.ConnectionState.available
    }
}
