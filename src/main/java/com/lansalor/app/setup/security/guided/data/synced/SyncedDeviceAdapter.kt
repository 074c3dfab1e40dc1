/*
 * Builds a SyncedDevice from each JSON object element of an array, keeping array order.
 */
package com.lansalor.app.setup.security.guided.data.synced

import com.lansalor.base.function.Adapter
import com.lansalor.devices.SyncedDevice
import org.json.JSONArray

/** Converts a [JSONArray] into a list of [SyncedDevice]. */
class SyncedDeviceAdapter : Adapter<JSONArray, List<SyncedDevice>> {

	override fun convert(input: JSONArray): List<SyncedDevice> {
		// The set drops entries that SyncedDevice equality treats as duplicates and keeps
		// first-seen order.
		val syncedDevices = mutableSetOf<SyncedDevice>()
		for (i in 0 until input.length()) {
			// Non-object elements are skipped, so [a, 5, b] yields two devices.
			input.optJSONObject(i)?.also { syncedDeviceJson ->
				syncedDevices += SyncedDevice(syncedDeviceJson)
			}
		}
		return syncedDevices.toList()
	}
}
