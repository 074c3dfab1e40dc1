package com.lansalor.app.setup.security.guided.data.synced

import com.lansalor.devices.SyncedDevice

/** Caches a list of [SyncedDevice]. */
class SyncedDeviceLocalDataStore {
	/** The cached list of [SyncedDevice]. */
	var syncedDevices: List<SyncedDevice> = mutableListOf()
}
