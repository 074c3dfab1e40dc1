@file:JvmName("BundleKt")

package com.lansalor.app.utils.extension.bundle

import android.os.Bundle
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

/*
* If not null, return the attached device as a <T : ArloSmartDevice>.
* The type is reified so that callers don't need to pass a Class parameter:
* val instance: T = bundle.getBundledDevice()
*/
inline fun <reified T : ArloSmartDevice> Bundle.getBundledDevice(): T? {
    // A missing id returns null without a lookup; reified T supplies the class.
    val uniqueId = getString("com.lansalor.app.UNIQUE_ID")
    return uniqueId?.let {
        DeviceUtils.getInstance().getDeviceByUniqueId(it, T::class.java)
    }
}
