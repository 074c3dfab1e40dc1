package com.lansalor.devices.setup.enums;

import java.io.Serializable;

/**
 * Java serializes enum constants by name, so renaming a constant breaks values already serialized;
 * reordering matters only to code that relies on ordinal().
 */
public enum ProductType implements Serializable
{
    none,
    basestation,
    wirefreeCameraUnselectedType,		// product type has not been determined yet
    cameras,
    arloq,
    go,
    arlobaby,
    lights,
    bridge,
    routerM1,
    routerOrbi,
    notSelected,
    gen5Camera,
    gen5CameraGroup,
    pro3Camera,
    doorbell,
    chime,
    videoDoorbell,
    videoDoorbellWireFree,
    VideoFloodlight,
    cameraGroup,
    lightGroup,
    doorbellChimeGroup, // Video doorbell / Chime group
    proCameraGroup, // Pro camera group
    essentialCameraGroup, // Essential camera group
    roadRunner,
    sparrow,
    pro4,
    pro5,
    cuckoo,
    parrot,
    chimeV2,
    chimeGroup,
    kingfisher,
    securityGroup,
    securityHub,    // Arlo security hub
    securitySensor,
    keypad,
    securitySiren,
    other,
    chiconyDoorbell
}
