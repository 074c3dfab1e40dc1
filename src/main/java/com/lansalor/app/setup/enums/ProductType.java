package com.lansalor.app.setup.enums;

import java.io.Serializable;

/**
 * Identifies what kind of device or device group a setup flow is for. The enum is Serializable, so
 * renaming or removing constants can break values that were stored or passed along by name.
 */
public enum ProductType  implements Serializable {
    // Generic. Unknown/no type
    none,
    // Arlo standalone hub
    basestation,
    /**
     * Marks a wire-free camera flow where the exact camera type has not been chosen yet.
     */
    wirefreeCameraUnselectedType,
    // Arlo camera (gen1, 2, 3, Sease, Pro, Pro2, Ultra)
    cameras,
    // Arlo Q cameras
    arloq,
    go,
    arlobaby,
    // Arlo lights
    lights,
    // Arlo Lights bridge
    bridge,
    // Netgear M1 Router
    routerM1,
    // Netgear Orbi
    routerOrbi,
    /**
     * Marks a flow where no product has been chosen yet; it sits apart from none.
     */
    notSelected,
    // Arlo gen5 camera
    gen5Camera,
    // Arlo gen5 camera group
    gen5CameraGroup,
    // Arlo Pro 3 cameras
    pro3Camera,
    // Arlo doorbell
    doorbell,
    // Ringing chime
    chime,
    // Video doorbell
    videoDoorbell,
    // Wire-free video doorbell
    videoDoorbellWireFree,
    // Arlo Video Floodlight
    VideoFloodlight,
    // Arlo standard camera group
    cameraGroup,
    // Arlo light group
    lightGroup,
    // Combination of a doorbell and ringing chime
    doorbellChimeGroup,
    proCameraGroup,
    essentialCameraGroup,
    // Arlo Essential Wired
    roadRunner,
    // Arlo Essential Battery
    sparrow,
    // Pro4 Camera
    pro4,
    // Pro5 Camera
    pro5,
    // Chicony Doorbell
    cuckoo,
    // Chime 2
    chimeV2,
    // chime group
    chimeGroup,
    kingfisher,
    // Security devices
    securityGroup,
    securityHub,
    securitySensor,
    keypad,
    securitySiren,
    /**
     * Fallback for products that match no other constant.
     */
    other
}
