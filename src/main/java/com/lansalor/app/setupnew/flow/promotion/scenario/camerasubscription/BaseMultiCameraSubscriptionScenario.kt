package com.lansalor.app.setupnew.flow.promotion.scenario.camerasubscription

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.app.devices.ArloSmartDevice
import com.lansalor.app.devices.DeviceUtils
import com.lansalor.app.setupnew.flow.promotion.DeviceProvider
import com.lansalor.app.setupnew.flow.promotion.ServiceLevelProvider
import com.lansalor.app.setupnew.flow.promotion.scenario.BaseNewServiceScenario
import com.lansalor.app.setupnew.models.SetupSessionModel

abstract class BaseMultiCameraSubscriptionScenario(
    private val provider: ServiceLevelProvider,
    deviceProvider: DeviceProvider,
    setupSessionModel: SetupSessionModel,
) : BaseNewServiceScenario(provider, deviceProvider, setupSessionModel) {

    protected val isCamerasLimitExceeded: Boolean
        get() {
            val plan = provider.servicePlan
            // With no service plan the limit never counts as exceeded; the check is strict, so
            // owning exactly the supported number of cameras does not exceed it.
            return plan != null && plan.maxNumCamerasSupported < ownedNonRemovedCamerasCount
        }

    // Cameras owned by the user that are neither removed nor deactivated
    private val ownedNonRemovedCamerasCount: Long
        get() = DeviceUtils.getInstance().deviceStream
            .select(CameraInfo::class.java)
            .filter { it.isOwnerRole }
            .filterNot {
                val state = it.state
                state == ArloSmartDevice.DEVICE_STATE.removed || state == ArloSmartDevice.DEVICE_STATE.deactivated
            }
            .count()

    /**
     * A null plan yields false, so an unknown plan is treated the same as a basic one.
     */
    protected val isMultiCamSubscriber: Boolean
        get() = provider.servicePlan?.isBasic == false
}
