/*
 * Maps the exact strings "standby", "armAway" and "armHome" to their ActiveModeTest values.
 */
package com.lansalor.app.devices.security.hub.adapter

import com.lansalor.app.routines.domain.activemodes.test.ActiveModeTest
import com.lansalor.base.function.Adapter

class ActiveModeTestAdapter : Adapter<String, ActiveModeTest> {

    /**
     * Matching is case-sensitive, so "ArmAway" or any other string throws IllegalStateException.
     */
    override fun convert(input: String) = when (input) {
        "standby" -> ActiveModeTest.Standby
        "armAway" -> ActiveModeTest.ArmAway
        "armHome" -> ActiveModeTest.ArmHome
        else -> throw IllegalStateException("Unknown activeModeTest - $input")
    }

}
