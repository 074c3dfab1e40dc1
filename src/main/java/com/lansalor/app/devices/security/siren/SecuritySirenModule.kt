/*
 * Keeps a security siren's configuration and live state in sync with JSON from the device.
 * parsePropertiesJsonObject runs the base parsing first. It then rebuilds the sealed SirenType
 * from the "siren" object and records its trackId. parseSirenState applies sirenState, duration,
 * pattern and volume one field at a time. Online status is not stored but read from the parent
 * device found in the shared device stream, and strobe and siren expose whichever parts the
 * current type holds.
 */
package com.lansalor.app.devices.security.siren

import com.lansalor.app.devices.ArloSmartDevice
import com.lansalor.app.devices.DeviceUtils
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.app.devices.security.siren.json.SecuritySirenStrobePatternAdapter
import com.lansalor.app.devices.security.siren.json.SecuritySirenStrobePatternMapper
import com.lansalor.app.devices.security.siren.json.SecuritySirenTypeAdapter
import com.lansalor.app.devices.siren.Pattern
import com.lansalor.app.devices.siren.SirenModule
import com.lansalor.app.devices.siren.SirenState
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.logger.ArloLog
import org.json.JSONObject

class SecuritySirenModule(
    baseArloDeviceModule: BaseArloDeviceModule,
    private val sirenStrobePatternMapper: SecuritySirenStrobePatternMapper
) : SirenModule(baseArloDeviceModule) {
  /**
   * Starts as a plain siren until a "siren" object is parsed, and is replaced only by
   * parsePropertiesJsonObject.
   */
  var type: SirenType = SirenType.Siren()
    private set

  var trackId: String? = null
    private set

  override fun parsePropertiesJsonObject(json: JSONObject) {
    super.parsePropertiesJsonObject(json)

    json.optJSONObject("siren")?.let {
      // The current type is handed to the adapter along with the JSON, so the previous value is
      // available when the new one is built.
      type = SecuritySirenTypeAdapter(
          SecuritySirenStrobePatternAdapter(sirenStrobePatternMapper), type
      ).convert(it)
      // If the key is absent, the previous trackId is left unchanged rather than cleared.
      if (it.has("trackId")) {
        trackId = it.getString("trackId")
      }
      updateSirenInfo(it)
    }
  }

  override fun parseSirenState(json: JSONObject) {
    if (json.has(SIREN_STATE)) {
      // Each field is parsed in its own try block, so a bad value is logged and skipped while the
      // remaining fields still apply. For example, an unknown name makes valueOf throw.
      try {
        setSirenState(SirenState.valueOf(json.getString(SIREN_STATE)))
      } catch (ex: Exception) {
        ArloLog.w(getTAG(this), "Failure to parse $SIREN_STATE", ex)
      }
    }
    if (json.has(SIREN_PROPERTY_DURATION)) {
      try {
        duration = json.getInt(SIREN_PROPERTY_DURATION)
      } catch (ex: Exception) {
        ArloLog.w(getTAG(this), "Failure to parse $SIREN_PROPERTY_DURATION", ex)
      }
    }
    if (json.has(SIREN_PROPERTY_PATTERN)) {
      try {
        setPattern(Pattern.valueOf(json.optString(SIREN_PROPERTY_PATTERN)))
      } catch (ex: Exception) {
        ArloLog.w(getTAG(this), "Failure to parse $SIREN_PROPERTY_PATTERN", ex)
      }
    }
    if (json.has(SIREN_PROPERTY_VOLUME)) {
      try {
        setVolume(json.getInt(SIREN_PROPERTY_VOLUME))
      } catch (ex: Exception) {
        ArloLog.w(getTAG(this), "Failure to parse $SIREN_PROPERTY_VOLUME", ex)
      }
    }
  }

  override fun getParent(): ArloSmartDevice? {
    // Returns null when parentId is null or when no SecuritySirenInfo in the device stream has a
    // matching deviceId; otherwise the first match is returned.
    return parentId?.let {
      DeviceUtils.getInstance().deviceStream
          .select(SecuritySirenInfo::class.java)
          .filter { parentId == it.deviceId }
          .findFirst().orElse(null)
    }
  }

  // Online state follows the parent device
  override fun isOnline(): Boolean {
    return getParent()?.isOnline ?: false
  }

  override fun setOnline(value: Boolean) {
    // Online state is derived from the parent, so any caller that sets it gets this exception.
    throw IllegalStateException("isOnline state should not be set manually")
  }

  /**
   * A Both type yields its strobe part. For example, type = Siren(5) gives strobe null and siren
   * Siren(5).
   */
  val strobe: SirenType.Strobe?
    get() = when (type) {
      is SirenType.Both -> (type as SirenType.Both).strobe
      is SirenType.Strobe -> type as SirenType.Strobe
      else -> null
    }

  val siren: SirenType.Siren?
    get() = when (type) {
      is SirenType.Both -> (type as SirenType.Both).siren
      is SirenType.Siren -> type as SirenType.Siren
      else -> null
    }

  sealed class SirenType {
    data class Strobe(
        val strobePattern: StrobePattern = StrobePattern.Med,
        val strobeBrightness: Int = 0
    ) : SirenType() {
      enum class StrobePattern(value: Int) {
        Slow(0), Med(1), Fast(2)
      }
    }

    data class Siren(val volume: Int = 0) : SirenType()
    data class Both(val strobe: Strobe, val siren: Siren) : SirenType()
  }

  companion object {
    /**
     * JSON keys read by parseSirenState.
     */
    const val SIREN_STATE = "sirenState"
    const val SIREN_PROPERTY_DURATION = "duration"
    const val SIREN_PROPERTY_PATTERN = "pattern"
    const val SIREN_PROPERTY_VOLUME = "volume"
  }
}
