/*
 * Builds an offline-device source from a rule list and a location id. It can be given as a lambda.
 */
package com.lansalor.routines.domain.modes.active.interactor

import com.lansalor.routines.domain.rules.Rule

fun interface GetOfflineDevicesInteractorFactory {
    fun create(rules:List<Rule>, locationId: String):GetOfflineDevicesWithCurrentModeTriggers
}
