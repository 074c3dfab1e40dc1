/*
 * Fills a device module's inherited fields from JSON payloads. parseDatabaseJsonObject reads the
 * top-level device record, and parsePropertiesJsonObject reads a properties payload, handing
 * firmware and hardware fields to parseVersionJsonObject. Nearly every key is read in its own try
 * block, so a missing or malformed value is only logged: that one field keeps its earlier value
 * and parsing goes on. The fields persist across calls, and each call overwrites only the keys it
 * finds. Order matters in a few places: the deviceType fallback uses modelId, the nested
 * interfaceVersion lookup runs after the top-level read, and uniqueId is derived last.
 */
package com.lansalor.devices.module

import android.text.TextUtils
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.ActivityState
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.enums.USER_ROLE
import com.lansalor.devices.update.UpdateInfo
import com.lansalor.logger.ArloLog
import org.json.JSONException
import org.json.JSONObject

/**
 * Concrete module whose three overrides only assign fields declared in BaseArloDeviceModule; it
 * declares no state of its own.
 */
class BaseArloDeviceModuleImpl : BaseArloDeviceModule() {
    /**
     * Absent keys are logged at debug level and skipped rather than cleared, so calling this on a
     * partial record merges it into values from an earlier parse.
     */
    override fun parseDatabaseJsonObject(json: JSONObject) {
        try {
            if (json.has("userId")) {
                userId = json.getString("userId")
            } else {
                ArloLog.d(TAG, "Missing Parameter: userId")
            }
        } catch (ignore: Throwable) {
            ArloLog.e(TAG, "Exception: userId", ignore)
        }
        try {
            if (json.has("owner")) {
                val ownerJsonObject = json.getJSONObject("owner")
                // The existing ownerPerson object is populated in place; no new owner instance is
                // assigned here.
                ownerPerson.parseJsonResponseObject(ownerJsonObject)
            } else {
                ArloLog.d(TAG, "Missing Parameter: owner")
            }
        } catch (ignore: Throwable) {
            ArloLog.e(TAG, "Exception: owner", ignore)
        }
        try {
            if (json.has("deviceId")) {
                deviceId = json.getString("deviceId")
            } else {
                ArloLog.d(TAG, "Missing Parameter: deviceId")
            }
        } catch (ignore: Throwable) {
            ArloLog.e(TAG, "Exception: deviceId", ignore)
        }
        try {
            if (json.has("parentId")) {
                parentId = json.getString("parentId")
            } else {
                ArloLog.d(TAG, "Missing Parameter: parentId")
            }
        } catch (ignore: Throwable) {
            ArloLog.e(TAG, "Exception: parentId", ignore)
        }
        try {
            if (json.has("uniqueId")) {
                uniqueId = json.getString("uniqueId")
            } else {
                ArloLog.d(TAG, "Missing Parameter: uniqueId")
            }
        } catch (ignore: Throwable) {
            ArloLog.e(TAG, "Exception: uniqueId", ignore)
        }
        try {
            if (json.has("deviceName")) {
                deviceName = json.getString("deviceName")
            } else {
                ArloLog.d(TAG, "Missing Parameter: deviceName")
            }
        } catch (ignore: Throwable) {
            ArloLog.e(TAG, "Exception: deviceName", ignore)
        }
        try {
            if (json.has("xCloudId")) {
                xCloudId = json.getString("xCloudId")
            } else {
                ArloLog.d(TAG, "Missing Parameter: xCloudId")
            }
        } catch (ignore: Throwable) {
            ArloLog.e(TAG, "Exception: xCloudId", ignore)
        }
        try {
            if (json.has("userRole")) {
                val userRoleStr = json.getString("userRole")
                // valueOf needs the exact, case-sensitive constant name; any other string throws
                // IllegalArgumentException, which the catch below logs while userRole keeps its
                // old value.
                userRole = USER_ROLE.valueOf(userRoleStr)
            } else {
                ArloLog.d(TAG, "Missing Parameter: userRole")
            }
        } catch (ignore: Throwable) {
            ArloLog.e(TAG, "Exception: userRole", ignore)
        }
        try {
            if (json.has("lastModified")) {
                lastModified = json.getString("lastModified")
            } else {
                ArloLog.d(TAG, "Missing Parameter: lastModified")
            }
        } catch (ignore: Throwable) {
            ArloLog.e(TAG, "Exception: lastModified", ignore)
        }
        try {
            if (json.has("dateCreated")) {
                dateCreated = json.getString("dateCreated")
            } else {
                ArloLog.d(TAG, "Missing Parameter: dateCreated")
            }
        } catch (ignore: Throwable) {
            ArloLog.e(TAG, "Exception: dateCreated", ignore)
        }
        try {
            if (json.has("state")) {
                val stateStr = json.getString("state")
                // Same rule as userRole: an unrecognised state string leaves state unchanged and
                // is only logged.
                state = DEVICE_STATE.valueOf(stateStr)
            } else {
                ArloLog.d(TAG, "Missing Parameter: state")
            }
        } catch (ignore: Throwable) {
            ArloLog.e(TAG, "Exception: state", ignore)
        }
        try {
            if (json.has("modelId")) {
                // modelId is read before deviceType because the deviceType fallback below depends
                // on it.
                modelId = json.getString("modelId")
            } else {
                ArloLog.d(TAG, "Missing Parameter: modelId")
            }
        } catch (ignore: Throwable) {
            ArloLog.e(TAG, "Exception: modelId", ignore)
        }
        try {
            if (json.has("deviceType")) {
                try {
                    // The enum is matched against the string returned by
                    // DeviceUtils.handleSecurityNonSensitiveType, not against the raw "deviceType"
                    // value.
                    val deviceTypeStr = DeviceUtils.handleSecurityNonSensitiveType(json)
                    deviceType = DEVICE_TYPE.valueOf(deviceTypeStr)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                    ArloLog.d(TAG, "Unknown deviceType: " + json.getString("deviceType"))
                    // When the type name is not a DEVICE_TYPE constant, the type is derived from
                    // modelId instead; if this record had no modelId, whatever modelId the module
                    // already held is used.
                    deviceType = ArloSmartDevice.getDeviceTypeByModelId(modelId)
                }
            } else {
                ArloLog.d(TAG, "Missing Parameter: deviceType")
            }
        } catch (ignore: Throwable) {
            ArloLog.e(TAG, "Exception: deviceType", ignore)
        }
        try {
            if (json.has("displayOrder")) {
                // getInt throws for a non-numeric value, so displayOrder then stays unchanged.
                displayOrder = json.getInt("displayOrder")
            } else {
                ArloLog.d(TAG, "Missing Parameter: displayOrder")
            }
        } catch (ignore: Throwable) {
            ArloLog.e(TAG, "Exception: displayOrder", ignore)
        }
        try {
            if (json.has("interfaceVersion")) {
                interfaceVersion = json.getString("interfaceVersion")
            } else {
                ArloLog.d(TAG, "Missing Parameter: interfaceVersion")
            }
        } catch (ignore: Throwable) {
            ArloLog.e(TAG, "Exception: interfaceVersion", ignore)
        }
        try {
            if (json.has("interfaceSchemaVer")) {
                interfaceSchemaVersion = json.getString("interfaceSchemaVer")
            } else {
                ArloLog.d(TAG, "Missing Parameter: interfaceSchemaVer")
            }
        } catch (ignore: Throwable) {
            ArloLog.e(TAG, "Exception: interfaceSchemaVer", ignore)
        }
        try {
            // Some devices have the interfaceVersion nested in the "properties" attribute.
            if (TextUtils.isEmpty(interfaceVersion)) {
                if (json.has("properties")) {
                    val propertiesJsonObject = json.getJSONObject("properties")
                    if (propertiesJsonObject.has("interfaceVersion")) {
                        interfaceVersion = propertiesJsonObject.getString("interfaceVersion")
                    }
                    if (propertiesJsonObject.has("interfaceSchemaVer")) {
                        interfaceSchemaVersion = propertiesJsonObject.getString("interfaceSchemaVer")
                    }
                } else {
                    // Fall back to the default interface version.
                    interfaceVersion = "i000"
                    // Both defaults are set together here, which replaces any
                    // interfaceSchemaVersion already read from the top level.
                    interfaceSchemaVersion = "1"
                }
            }
        } catch (ignore: Throwable) {
            // Failures in this block are logged as warnings rather than errors.
            ArloLog.w(TAG, "Exception: properties interfaceVersion", ignore)
        }
        try {
            // When both spellings are present, the correctly spelled key takes precedence.
            if (json.has("permissionsVersion")) {
                permissionsVersion = json.getString("permissionsVersion")
            } else if (json.has("permissionsVerison")) { // misspelled key variant
                permissionsVersion = json.getString("permissionsVerison")
            } else {
                ArloLog.d(TAG, "Missing Parameter: permissionsVersion")
            }
        } catch (ignore: Throwable) {
            ArloLog.e(TAG, "Exception: permissionsVersion", ignore)
        }
        try {
            if (json.has("permissionsSchemaVer")) {
                permissionsSchemaVersion = json.getString("permissionsSchemaVer")
            } else {
                ArloLog.d(TAG, "Missing Parameter: permissionsSchemaVer")
            }
        } catch (ignore: Throwable) {
            ArloLog.e(TAG, "Exception: permissionsSchemaVer", ignore)
        }
        try {
            if (json.has("permissionsFilePath")) {
                permissionsFilePath = json.getString("permissionsFilePath")
            } else {
                ArloLog.d(TAG, "Missing Parameter: permissionsFilePath")
            }
        } catch (ignore: Throwable) {
            ArloLog.e(TAG, "Exception: permissionsFilePath", ignore)
        }
        try {
            if (json.has("restricted")) {
                // The three boolean flags log nothing when absent. getBoolean accepts JSON
                // booleans or the strings "true" and "false", and throws otherwise.
                isRestricted = json.getBoolean("restricted")
            }
        } catch (ignore: Throwable) {
            ArloLog.e(TAG, "Exception: restricted", ignore)
        }
        try {
            if (json.has("criticalBatteryState")) {
                isCriticalBatteryState = json.getBoolean("criticalBatteryState")
            }
        } catch (ignore: Throwable) {
            ArloLog.w(TAG, "Exception: criticalBatteryState", ignore)
        }
        try {
            if (json.has("certAvailable")) {
                isCertificateAvailable = json.getBoolean("certAvailable")
            }
        } catch (ignore: Throwable) {
            ArloLog.e(TAG, "Exception: certAvailable", ignore)
        }
        try {
            if (json.has("allowedMqttTopics")) {
                // An explicit JSON null clears the list to empty, while an absent key leaves the
                // previous list untouched.
                if (json.isNull("allowedMqttTopics")) {
                    allowedMqttTopics = emptyList<String>()
                } else {
                    val mqttTopicsListJsonArray =
                        json.getJSONArray("allowedMqttTopics")
                    val length = mqttTopicsListJsonArray.length()
                    val allowedMqtt = ArrayList<String>(length)
                    for (i in 0..<length) {
                        // If any element fails to read, the exception skips the assignment below,
                        // so the old list is kept whole rather than partly replaced.
                        val topic = mqttTopicsListJsonArray.getString(i)
                        allowedMqtt.add(topic)
                    }
                    allowedMqttTopics = allowedMqtt
                }
            }
        } catch (ignore: Throwable) {
            ArloLog.e(TAG, "Exception: allowedMqttTopics", ignore)
        }

        // Construct "uniqueId" if it was not supplied.
        if ((uniqueId == null) && (userId != null && deviceId != null)) {
            uniqueId = userId + "_" + deviceId
        }
    }

    /**
     * Reads activityState first, then version fields through parseVersionJsonObject, then
     * setupActive; a failure in one step does not stop the later ones.
     */
    override fun parsePropertiesJsonObject(
        json: JSONObject
    ) {
        if (json.has("activityState")) {
            try {
                val activityStateStr = json.getString("activityState")
                // Only JSONException and IllegalArgumentException are caught here. An unknown
                // state name therefore leaves activityState unchanged, while any other exception
                // type would escape this method.
                activityState = ActivityState.valueOf(activityStateStr)
            } catch (ignore: JSONException) {
                ignore.printStackTrace()
            } catch (ignore: IllegalArgumentException) {
                // optString's "-" default only matters if the key cannot be read as a string; the
                // key is known to exist at this point.
                ArloLog.d(
                    TAG, "Not supported activityState: " + json.optString("activityState", "-"),
                    true
                )
            }
        }
        /// Parse versions ///
        parseVersionJsonObject(json)
        /// Parse setup active ///
        try {
            if (json.has("setupActive")) {
                isSetupActive = json.getBoolean("setupActive")
            }
        } catch (ignore: Throwable) {
            ArloLog.w(TAG, "Exception setupActive: ", ignore)
        }
    }

    /**
     * Besides the two version strings, this decides whether a pending firmware update is still
     * relevant.
     */
    override fun parseVersionJsonObject(
        json: JSONObject
    ) {
        /// Parse version firmware ///
        try {
            if (json.has("swVersion")) {
                swVersion = json.getString("swVersion")
            }
        } catch (ignore: Throwable) {
            ArloLog.e(TAG, "Exception: swVersion", ignore)
        }

        /// Parse hardware version ///
        try {
            if (json.has("hwVersion")) {
                hwVersion = json.getString("hwVersion")
            }
        } catch (ignore: Throwable) {
            ArloLog.e(TAG, "Exception hwVersion", ignore)
        }

        /// Parse available firmware update info ///
        try {
            // There are four outcomes. A null value clears the update info. A valid object
            // replaces it. An object UpdateInfo rejects with JSONException leaves null rather than
            // the old info. A missing key clears it only if swVersion is present. If both keys are
            // absent, the existing update info stays.
            if (json.has("updateAvailable")) {
                if (json.isNull("updateAvailable")) {
                    availableUpdateInfo = null
                } else {
                    var updateInfo: UpdateInfo? = null
                    try {
                        updateInfo = UpdateInfo(json.getJSONObject("updateAvailable"))
                    } catch (e: JSONException) {
                        // The whole payload is logged, not just the "updateAvailable" part.
                        ArloLog.e(TAG, "Invalid json for 'updateAvailable': $json", e)
                    }
                    availableUpdateInfo = updateInfo
                }
            } else if (json.has("swVersion")) {
                availableUpdateInfo = null
            }
        } catch (ignore: Throwable) {
            ArloLog.e(TAG, "Exception: updateAvailable", ignore)
        }

        //- See if the updateInfo version == swVersion.  if so, clear the update info.
        if ((availableUpdateInfo != null) && (availableUpdateInfo!!.version != null)) {
            if ((swVersion != null) && availableUpdateInfo!!.version.equals(
                    swVersion,
                    ignoreCase = true
                )
            ) {
                availableUpdateInfo = null
            }
        }
    }
}
