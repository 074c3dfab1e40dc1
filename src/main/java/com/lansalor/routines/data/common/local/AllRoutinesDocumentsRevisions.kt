/*
 * Bundles one routines revision row with a list of device settings revision rows.
 */
package com.lansalor.routines.data.common.local

class AllRoutinesDocumentsRevisions(
    val routinesRevisions: RoutinesRevisions,
    val deviceSettingsRevisions: List<DeviceSettingsRevisions>,
)
