/*
 * Maps a ProductType to the hardware model id strings it matches. Listed types get a fixed set;
 * any other type takes the model ids from the device description DeviceSupport holds for it, or an
 * empty set and an info log line when there is no description.
 */
package com.lansalor.app.setup.enums.extension

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.logger.ArloLog

fun ProductType.getMatchingModelIds(): Set<String> = when (this) {
    ProductType.pro3Camera -> setOf("VMC4040p")
    ProductType.gen5Camera -> setOf("VMC5040")
    ProductType.roadRunner -> setOf("VMC2030B", "VMC2030A")
    ProductType.sparrow -> setOf("VMC2040A", "VMC2040B")
    ProductType.pro4 -> setOf("VMC4041PA", "VMC4041PB")
    ProductType.pro5 -> setOf("VMC4060A", "VMC4060B")
    ProductType.cuckoo -> setOf("VMC2020A", "VMC2020B")
    // The four AVD ids listed for parrot also appear here, so one model id can match both types.
    ProductType.videoDoorbellWireFree -> setOf(
        "AVD2001A",
        "AVD2001B",
        "AVD4001A",
        "AVD4001B",
        "AVD3001A",
        "AVD3001B"
    )
    ProductType.kingfisher -> setOf("VML2030A")
    ProductType.parrot -> setOf("AVD3001A", "AVD3001B", "AVD4001B", "AVD4001A")
    else -> {
        DeviceSupport.getInstance().getDeviceDescription(this)?.modelIds ?: run {
            ArloLog.i(TAG, "Returning empty modelIds set for $name")
            emptySet()
        }
    }
}
