/*
 * Picks an SSE parser from the runtime class of a device and keeps one instance per class in this
 * factory's map, so repeated calls reuse it. An unsupported device type is logged and yields null.
 */
package com.lansalor.devices.parser

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.doorbell.DoorbellInfo
import com.lansalor.devices.lights.LightInfo
import com.lansalor.logger.ArloLog
import kotlin.reflect.KClass

class SseParserFactory {

  fun create(device: ArloSmartDevice): SseParser<out ArloSmartDevice>? {
    return when {
      // On a cache hit the stored parser is returned before any type check.
      getCachedParser(device) != null -> getCachedParser(device)
      device is CameraInfo -> CameraSseParser().also { cachedParsers[CameraInfo::class] = it }
      device is ChimeInfo -> ChimeSseParser().also { cachedParsers[ChimeInfo::class] = it }
      device is DoorbellInfo-> DoorbellSseParser().also { cachedParsers[DoorbellInfo::class] = it }
      device is LightInfo -> LightSseParser().also { cachedParsers[LightInfo::class] = it }
      else -> {
        ArloLog.d(TAG, "Device type is not supported", forceLogToCrashlytics = true)
        return null
      }
    }
  }

  private val cachedParsers: MutableMap<KClass<out ArloSmartDevice>, SseParser<out ArloSmartDevice>> =
    mutableMapOf()

  /**
   * The lookup uses the exact runtime class, while entries are stored under the base class. A
   * subclass of CameraInfo therefore misses here and gets a new parser on every call.
   */
  private fun getCachedParser(device: ArloSmartDevice): SseParser<out ArloSmartDevice>? =
    cachedParsers[device::class]

  companion object {
    val TAG: String = SseParserFactory::class.java.simpleName
  }
}
