/*
 * Supplies the shared cloud activity zones module to its callers.
 */
package com.lansalor.app.activityzones

interface ActivityZonesProvider {
    fun getCloudActivityZonesModule(): CloudActivityZonesModule
}
