/*
 * Supplies location ids through a suspending call, plus the current location's id and optional
 * name.
 */
package com.lansalor.routines.data.common

interface LocationsDataSource {
  suspend fun getLocationIds(): List<String>
  fun getCurrentLocationId(): String
  fun getCurrentLocationName(): String?
}
