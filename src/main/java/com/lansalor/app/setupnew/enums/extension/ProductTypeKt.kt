/*
 * Maps a product type to the device model IDs it matches: two types have fixed IDs, the rest use
 * DeviceSupport's description, falling back to an empty set with an info log.
 */
@file:JvmName("ProductTypeKt")

package com.lansalor.app.setupnew.enums.extension

import com.lansalor.app.logger.ArloLog
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.base.utils.extension.any.TAG

val ProductType.matchingModelIds: Set<String>
    get() = when (this) {
        ProductType.pro3Camera -> setOf("VMC4040p")
        ProductType.gen5Camera -> setOf("VMC5040")
        else -> DeviceSupport.getInstance().getDeviceDescription(this)?.modelIds ?: run {
            ArloLog.i(TAG, "Returning empty modelIds set for $name")
            emptySet()
        }
    }
