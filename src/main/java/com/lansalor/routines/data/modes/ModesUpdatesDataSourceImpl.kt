/*
 * Narrows the shared automations update stream to mode events, so callers receive only
 * ModesUpdateEvent items and every other update type is dropped.
 */
package com.lansalor.routines.data.modes

import com.lansalor.routines.data.common.updates.AutomationsUpdatesManager
import com.lansalor.routines.data.common.updates.ModesUpdateEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

class ModesUpdatesDataSourceImpl(
  private val updatesManager: AutomationsUpdatesManager
) : ModesUpdatesDataSource {

  override fun getModesEvents(): Flow<ModesUpdateEvent> = updatesManager.updates.filterIsInstance<ModesUpdateEvent>()

}
