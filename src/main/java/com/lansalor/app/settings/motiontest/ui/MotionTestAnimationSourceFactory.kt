/*
 * Picks the illustration and position shown for a device's motion test by first checking the
 * device type and then its model. Cameras are matched on the exact model ID first, ignoring case.
 * If none of those IDs match, the DeviceModelUtils family checks run in order, and anything left
 * falls back to a generic camera image. Doorbells are matched on exact, case-sensitive model IDs.
 * Sensors get a fixed placeholder image. Other types, and doorbells that match no listed ID, use
 * the device's own drawableIdBigLft image.
 */
package com.lansalor.app.settings.motiontest.ui

import com.lansalor.app.R
import com.lansalor.app.settings.animation.AnimationSource
import com.lansalor.app.setup.widget.SetupAnimationPosition
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.device.DeviceModelUtils

object MotionTestAnimationSourceFactory {
    /**
     * JvmStatic lets Java callers write
     * MotionTestAnimationSourceFactory.getAnimationSourceFor(device) without going through
     * INSTANCE.
     */
    @JvmStatic
    fun getAnimationSourceFor(device: ArloSmartDevice): AnimationSource {
        val deviceType = device.deviceType
        val deviceModelId = device.modelId
        // Every branch returns a new AnimationSource, so the result is never null. The first
        // matching branch wins.
        return when (deviceType) {
            DEVICE_TYPE.camera -> {
                // equals(..., true) ignores case, so a modelId of "vmc4030" still matches
                // "VMC4030". A null modelId matches none of these and falls through to the family
                // checks.
                when {
                    "VML4030".equals(deviceModelId, true) ->
                        AnimationSource(R.drawable.ill_motion_test_flood, SetupAnimationPosition(0.4200f, 0.4600f))

                    "VMC4030p".equals(deviceModelId, true) ->
                        AnimationSource(R.drawable.ill_motion_test_wobble_2, SetupAnimationPosition(0.4100f, 0.4600f))

                    "VMC4030".equals(deviceModelId, true) ->
                        AnimationSource(R.drawable.ill_motion_test_pro3, SetupAnimationPosition(0.6750f, 0.4700f))

                    "ABC1000".equals(deviceModelId, true) ->
                        AnimationSource(R.drawable.ill_motion_test_essential, SetupAnimationPosition(0.50f, 0.1850f))

                    "VMC5040".equals(deviceModelId, true) ->
                        AnimationSource(R.drawable.ill_motion_test_pro4, SetupAnimationPosition(0.3000f, 0.5100f))

                    "VMC4040p".equals(deviceModelId, true) ->
                        AnimationSource(R.drawable.img_product_pro3_34_motiontest, SetupAnimationPosition(0.5107f, 0.3900f))

                    "FB1001B".equals(deviceModelId, true) || "FB1001A".equals(deviceModelId, true) ->
                        AnimationSource(R.drawable.img_floodlight_straight_on_lg, SetupAnimationPosition(0.5950f, 0.4100f))


                    // Each family check casts the device to BaseArloDeviceModule, and the cast
                    // throws ClassCastException for any other implementation. These checks are
                    // reached only when no exact camera ID above matched, so an ID listed above
                    // takes priority over its family result.
                    DeviceModelUtils.isEssentialCuckoo(device as BaseArloDeviceModule) -> {
                        AnimationSource(
                            R.drawable.img_essential_wirefree_camera_motion_detection,
                            SetupAnimationPosition(0.49f, 0.40f)
                        )
                    }

                    DeviceModelUtils.isRoadRunner(device as BaseArloDeviceModule) -> {
                        AnimationSource(
                            R.drawable.img_essential_wirefree_camera_motion_detection,
                            SetupAnimationPosition(0.49f, 0.40f)
                        )
                    }

                    DeviceModelUtils.isPro4(device as BaseArloDeviceModule) -> {
                        AnimationSource(
                            R.drawable.img_product_pro3_34_motiontest,
                            SetupAnimationPosition(0.5107f, 0.3900f)
                        )
                    }

                    DeviceModelUtils.isPro5(device as BaseArloDeviceModule) -> {
                        AnimationSource(
                            R.drawable.img_product_pro3_34_motiontest,
                            SetupAnimationPosition(0.5107f, 0.3900f)
                        )
                    }

                    DeviceModelUtils.isSparrow(device as BaseArloDeviceModule) -> {
                        AnimationSource(
                            R.drawable.img_essentialindoor_motiondetectiontest,
                            SetupAnimationPosition(0.501786f, 0.2900f)
                        )
                    }

                    DeviceModelUtils.isGoV2(device as BaseArloDeviceModule) -> {
                        AnimationSource(
                            R.drawable.img_kingfisher_yellow_led_motiontest,
                            SetupAnimationPosition(0.416660f, 0.3900f)
                        )
                    }

                    else ->
                        AnimationSource(
                            R.drawable.ill_motion_test_pro3_2_640x480,
                            SetupAnimationPosition(0.6650f, 0.6700f)
                        )
                }
            }

            // The light and lights types share one image and position, whatever the model ID.
            DEVICE_TYPE.light, DEVICE_TYPE.lights -> {
                AnimationSource(R.drawable.ic_device_arlo_light_al1101_big, SetupAnimationPosition(0.3750f, 0.540f))
            }

            // These comparisons use ==, which is case-sensitive, so "avd1001a" does not match and
            // drops to the else branch. Every listed doorbell ID yields the same drawable and
            // position.
            DEVICE_TYPE.doorbell -> {
                when {
                    "AVD1001B" == deviceModelId ->
                        AnimationSource(R.drawable.motion_anim, SetupAnimationPosition(0.505f, 0.868f))

                    "AVD1001A" == deviceModelId ->
                        AnimationSource(R.drawable.motion_anim, SetupAnimationPosition(0.505f, 0.868f))

                    "AVD2001A" == deviceModelId || "AVD2001B" == deviceModelId ||
                            "AVD4001A" == deviceModelId || "AVD4001B" == deviceModelId ->
                        AnimationSource(R.drawable.motion_anim, SetupAnimationPosition(0.505f, 0.868f))

                    "AVD3001A" == deviceModelId || "AVD3001B" == deviceModelId ->
                        AnimationSource(R.drawable.motion_anim, SetupAnimationPosition(0.505f, 0.868f))
                    else ->
                        AnimationSource(device.drawableIdBigLft, SetupAnimationPosition(0.4100f, 0.4600f))
                }
            }

            // Sensors ignore the model ID entirely.
            DEVICE_TYPE.sensors -> AnimationSource(R.drawable.img_wip, SetupAnimationPosition(0.3750f, 0.5400f))
            else -> {
                // This is the same fallback as unmatched doorbells: the device's own
                // drawableIdBigLft image at the same position.
                AnimationSource(device.drawableIdBigLft, SetupAnimationPosition(0.4100f, 0.4600f))
            }
        }
    }
}
