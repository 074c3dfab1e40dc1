/*
 * Decides, from the current service plan and the user's cameras, whether active owned cameras
 * exceed the plan's camera limit and whether the plan is non-basic, for subclasses to use in their
 * validity checks. The count walks every camera in the device stream, keeps owner-role ones and
 * drops removed or deactivated ones. Both flags reread plan and device state on each access, since
 * nothing is cached.
 */
package com.lansalor.app.setupnew.flow.promotion.scenario.camerasubscription

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.app.devices.DeviceProvider
import com.lansalor.app.setup.flow.promotion.ServiceLevelProvider
import com.lansalor.app.setup.flow.promotion.scenario.BaseNewServiceScenario
import com.lansalor.app.setup.model.SetupSessionModel

abstract class BaseMultiCameraSubscriptionScenario(
    private val provider: ServiceLevelProvider,
    deviceProvider: DeviceProvider,
    setupSessionModel: SetupSessionModel,
) : BaseNewServiceScenario(provider, deviceProvider, setupSessionModel) {

    /**
     * True only when a plan exists and the count is strictly above its limit: a limit of 2 with 3
     * active owned cameras gives true, and with 2 cameras gives false. With no plan it is false.
     */
    protected val isCamerasLimitExceeded: Boolean
        get() {
            val plan = provider.servicePlan
            return plan != null && plan.maxNumCamerasSupported < ownedNonRemovedCamerasCount
        }

    // Cameras owned by the user that are neither removed nor deactivated
    private val ownedNonRemovedCamerasCount: Long
        get() = DeviceUtils.getInstance().deviceStream
            .select(CameraInfo::class.java)
            .filter { it.isOwnerRole }
            .filterNot {
                val state = it.state
                state == DEVICE_STATE.removed || state == DEVICE_STATE.deactivated
            }
            .count()

    /**
     * A null plan makes the safe call yield null, which is not equal to false, so the result is
     * false. Only a present, non-basic plan gives true.
     */
    protected val isMultiCamSubscriber: Boolean
        get() = provider.servicePlan?.isBasic == false
}
