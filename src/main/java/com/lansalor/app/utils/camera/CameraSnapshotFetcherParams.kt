package com.lansalor.app.utils.camera

/**
 * Helper class to keep the params for snapshot fetching
 *
 * @param disablePrivacyZones flag indicating if privacy zones should be disabled in the request for snapshot
 *
 */
data class CameraSnapshotFetcherParams(
    val disablePrivacyZones: Boolean = false
)
