/*
 * Keeps a private function reference to GeofencingFlowCriteria.isSuitable.
 */
package com.lansalor.app.main

import com.lansalor.app.geofencing.util.GeofencingFlowCriteria

private val StartGeofencingFlowCriteria = GeofencingFlowCriteria::isSuitable
