/*
 * Callback contract for launching the exception sensor override toward a given target mode.
 */
package com.lansalor.routines.data

import com.lansalor.routines.domain.modes.ModeType

interface RoutinesModuleListener {
  fun launchExceptionSensorOverride(targetMode: ModeType)
}
