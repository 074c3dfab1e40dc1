/*
 * Lists the product kinds a setup flow can target, along with placeholder values such as none and
 * notSelected, as a Serializable enum.
 */
package com.lansalor.app.setupnew.enums;

import java.io.Serializable;

public enum ProductType implements Serializable {
    none,

	basestation,
    wirefreeCameraUnselectedType,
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
    pro3Camera,
    doorbell,
    chime,
    videoDoorbell,
    cameraGroup,
    lightGroup,
    doorbellChimeGroup,
    proCameraGroup
}
