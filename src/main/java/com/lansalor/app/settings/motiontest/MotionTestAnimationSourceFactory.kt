/*
 * Chooses the picture and animation position shown in the motion test for a device, first by
 * device type and then, for cameras and doorbells, by model. The single function is a nested when
 * whose branches are tried top to bottom, so the first match wins. Each result pairs a drawable
 * resource with a SetupAnimationPosition of two float values. A device that matches no branch
 * falls back to its own drawableIdBigLft with a default position.
 */
package com.lansalor.app.settings.motiontest

import com.lansalor.app.R
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.app.settings.animation.AnimationSource
import com.lansalor.app.setup.widget.SetupAnimationPosition
import com.lansalor.devices.utils.device.DeviceModelUtils

/**
 * Motion test animation resources factory
 */
object MotionTestAnimationSourceFactory {

    @JvmStatic
    fun getAnimationSourceFor(device: ArloSmartDevice): AnimationSource =
        when {
            device.deviceType == DEVICE_TYPE.camera -> {
                // Camera model ids are compared with ignoreCase true, so "vmc4030" matches the
                // VMC4030 branch. Because equals compares whole strings, "VMC4030p" never matches
                // the VMC4030 branch. The DeviceModelUtils checks below are reached only when no
                // exact model id matched.
                when {
                    "VML4030".equals(device.modelId, true) ->
                        AnimationSource(
                            R.drawable.ic_device_lte_vml4030_lft,
                            SetupAnimationPosition(0.420f, 0.460f)
                        )
                    "VMC4030p".equals(device.modelId, true) ->
                        AnimationSource(
                            R.drawable.ic_device_camera_vmc4030_lft,
                            SetupAnimationPosition(0.410f, 0.460f)
                        )
                    "VMC4030".equals(device.modelId, true) ->
                        AnimationSource(
                            R.drawable.ic_device_camera_vmc4030_big,
                            SetupAnimationPosition(0.675f, 0.470f)
                        )
                    "ABC1000".equals(device.modelId, true) ->
                        AnimationSource(
                            R.drawable.ic_device_arlobaby_abc1000_big,
                            SetupAnimationPosition(0.500f, 0.185f)
                        )
                    "VMC5040".equals(device.modelId, true) ->
                        AnimationSource(
                            R.drawable.ic_device_camera_gen5_big,
                            SetupAnimationPosition(0.300f, 0.510f)
                        )
                    "VMC4040p".equals(device.modelId, true) ->
                        AnimationSource(
                            R.drawable.img_product_pro3_34_motiontest,
                            SetupAnimationPosition(0.5107f, 0.390f)
                        )
                    "FB1001B".equals(device.modelId, true) || "FB1001A".equals(device.modelId, true) ->
                        AnimationSource(
                            R.drawable.img_floodlight_straight_on_lg,
                            SetupAnimationPosition(0.595f, 0.410f)
                        )
                    // The cast to BaseArloDeviceModule is reached only for cameras whose model id
                    // matched none of the exact checks above. Essential Cuckoo and RoadRunner
                    // devices share one image and position.
                    DeviceModelUtils.isEssentialCuckoo(device as BaseArloDeviceModule) ||
                            DeviceModelUtils.isRoadRunner(device) ->
                        AnimationSource(
                            R.drawable.img_essential_wirefree_camera_motion_detection,
                            SetupAnimationPosition(0.490f, 0.400f)
                        )
                    // Pro4 reuses the drawable and position of the VMC4040p branch.
                    DeviceModelUtils.isPro4(device) ->
                        AnimationSource(
                            R.drawable.img_product_pro3_34_motiontest,
                            SetupAnimationPosition(0.5107f, 0.390f)
                        )
                    // These predicate branches are tried in order, so a device that satisfies more
                    // than one gets the first match.
                    DeviceModelUtils.isSparrow(device) ->
                        AnimationSource(
                            R.drawable.img_essentialindoor_motiondetectiontest,
                            SetupAnimationPosition(0.501786f, 0.290f)
                        )
                    DeviceModelUtils.isGoV2(device) ->
                        AnimationSource(
                            R.drawable.img_kingfisher_yellow_led_motiontest,
                            SetupAnimationPosition(0.41666f, 0.390f)
                        )
                    else ->
                        AnimationSource(
                            R.drawable.ic_device_camera_vmc3030_big,
                            SetupAnimationPosition(0.665f, 0.670f)
                        )
                }
            }
            // Both the light and the lights types share one image and position.
            device.deviceType == DEVICE_TYPE.light ||
                    device.deviceType == DEVICE_TYPE.lights ->
                AnimationSource(
                    R.drawable.ic_device_arlo_light_al1101_big,
                    SetupAnimationPosition(0.375f, 0.540f)
                )
            // Doorbell model ids are compared with ignoreCase false, unlike camera ids, so
            // "avd1001a" falls through to the else branch. The AVD1001 and AVD2001 variants map to
            // the same drawable and position.
            device.deviceType == DEVICE_TYPE.doorbell -> {
                when {
                    "AVD1001A".equals(device.modelId, false) || "AVD1001B".equals(device.modelId, false) ->
                        AnimationSource(
                            R.drawable.img_vd_front_ledwhite,
                            SetupAnimationPosition(0.505f, 0.868f)
                        )
                    "AVD2001A".equals(device.modelId, false) || "AVD2001B".equals(device.modelId, false) ->
                        AnimationSource(
                            R.drawable.img_vd_front_ledwhite,
                            SetupAnimationPosition(0.505f, 0.868f)
                        )

                    else -> AnimationSource(
                        device.drawableIdBigLft,
                        SetupAnimationPosition(0.410f, 0.460f)
                    )
                }

            }
            // Sensors get img_wip at the same position used for lights. Any other type uses the
            // device's own drawableIdBigLft at the position of the doorbell fallback.
            device.deviceType == DEVICE_TYPE.sensors ->
                AnimationSource(
                    R.drawable.img_wip,
                    SetupAnimationPosition(0.375f, 0.540f)
                )
            else ->
                AnimationSource(
                    device.drawableIdBigLft,
                    SetupAnimationPosition(0.410f, 0.460f)
                )
        }
}
