/*
 * Picks the SSE parser for a device by its type and caches one parser per supported class, so
 * repeated calls reuse it. Four device types are supported: CameraInfo, ChimeInfo, DoorbellInfo
 * and LightInfo.
 */
package com.lansalor.app.parser

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.doorbell.DoorbellInfo
import com.lansalor.devices.lights.LightInfo
import com.lansalor.logger.ArloLog
import kotlin.reflect.KClass

class SseParserFactory {

    /**
     * Keys are the four supported device classes; it fills lazily, on the first create call for
     * each type.
     */
    private val cachedParsers = mutableMapOf<KClass<*>, SseParser<*>>()

    fun create(device: ArloSmartDevice): SseParser<*>? {
        // The result is star-projected, so a caller must cast it before passing a device to
        // parseData.
        return getCachedParser(device) ?: when(device) {
            is CameraInfo -> {
                val parser = CameraSseParser()
                cachedParsers.put(CameraInfo::class, parser)
                parser
            }
            is ChimeInfo -> {
                val parser = ChimeSseParser()
                cachedParsers.put(ChimeInfo::class, parser)
                parser
            }
            is DoorbellInfo -> {
                val parser = DoorbellSseParser()
                cachedParsers.put(DoorbellInfo::class, parser)
                parser
            }
            is LightInfo -> {
                val parser = LightSseParser()
                cachedParsers.put(LightInfo::class, parser)
                parser
            }
            else -> {
                // Unsupported devices get null and are not cached, so each such call logs again.
                ArloLog.d(TAG, "Device type is not supported", true)
                null
            }
        }
    }

    private fun getCachedParser(device: ArloSmartDevice): SseParser<*>? {
        // The lookup uses the device's runtime class, while entries are stored under the four
        // declared classes, so only an exact class match hits the cache.
        return cachedParsers[device::class]
    }

    companion object {
        val TAG: String = SseParserFactory::class.java.simpleName
    }
}
