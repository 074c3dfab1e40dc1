/*
 * Maps each setup ProductType to the DEVICE_TYPE used in onboarding reporting. The when expression
 * covers every constant and has no else branch, so adding a ProductType constant breaks
 * compilation until it is placed in a branch here.
 */
package com.lansalor.app.setup.flow.firebaseanalytics.repo

import com.lansalor.base.function.Adapter
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.logger.ArloLog

/**
 * Converts a ProductType value to the respective DEVICE_TYPE.
 *
 * Unexpected product types fall back to DEVICE_TYPE.camera.
 */
internal class ProductTypeToDeviceTypeAdapter: Adapter<ProductType, DEVICE_TYPE> {

    override fun convert(input: ProductType): DEVICE_TYPE {
        return when (input) {
            // Several product families collapse into one type. For example, pro5 and arlobaby both
            // return camera, with no warning logged.
            ProductType.cameras,
            ProductType.pro4,
            ProductType.pro5,
            ProductType.cuckoo,
            ProductType.arlobaby,
            ProductType.gen5Camera,
            ProductType.roadRunner,
            ProductType.pro3Camera -> DEVICE_TYPE.camera
            ProductType.arloq -> DEVICE_TYPE.arloq
            // Both kingfisher and go are reported as lteCamera.
            ProductType.kingfisher,
            ProductType.go -> DEVICE_TYPE.lteCamera
            ProductType.VideoFloodlight -> DEVICE_TYPE.VideoFloodlight
            ProductType.sparrow -> DEVICE_TYPE.sparrow
            ProductType.lights -> DEVICE_TYPE.lights
            // Five doorbell-style products, including parrot, all map to doorbell.
            ProductType.videoDoorbell,
            ProductType.videoDoorbellWireFree,
            ProductType.doorbell,
            ProductType.chiconyDoorbell,
            ProductType.parrot -> DEVICE_TYPE.doorbell
            ProductType.chime,
            ProductType.chimeV2 -> DEVICE_TYPE.chime
            ProductType.basestation -> DEVICE_TYPE.basestation
            ProductType.bridge -> DEVICE_TYPE.arlobridge
            ProductType.securityHub -> DEVICE_TYPE.hub
            ProductType.securitySensor -> DEVICE_TYPE.sensors
            ProductType.keypad -> DEVICE_TYPE.keypad
            ProductType.securitySiren -> DEVICE_TYPE.securitySiren
            ProductType.routerM1 -> DEVICE_TYPE.routerM1
            ProductType.routerOrbi -> DEVICE_TYPE.orbi
            // Group types and placeholder selections such as none, notSelected and other have no
            // device type of their own. They still return camera so that the event is sent, but
            // they log a warning naming the input first. For example, cameraGroup logs a warning
            // and yields camera.
            ProductType.cameraGroup,
            ProductType.lightGroup,
            ProductType.proCameraGroup,
            ProductType.essentialCameraGroup,
            ProductType.gen5CameraGroup,
            ProductType.chimeGroup,
            ProductType.doorbellChimeGroup,
            ProductType.securityGroup,
            ProductType.none,
            ProductType.notSelected,
            ProductType.wirefreeCameraUnselectedType,
            ProductType.other -> {
                ArloLog.w(TAG, "Unexpected product type - $input. Using camera by default.")
                DEVICE_TYPE.camera
            }
        }
    }
}
