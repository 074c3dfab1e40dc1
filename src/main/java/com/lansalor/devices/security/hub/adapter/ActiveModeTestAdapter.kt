/*
 * Maps the exact, case-sensitive strings "standby", "armAway" and "armHome" to ActiveModeTest
 * values. Any other string, such as "ArmAway", throws IllegalStateException.
 */
package com.lansalor.devices.security.hub.adapter

import com.lansalor.base.function.Adapter
import com.lansalor.devices.routines.domain.activemodes.test.ActiveModeTest

class ActiveModeTestAdapter : Adapter<String, ActiveModeTest> {
    override fun convert(activeModeTest: String): ActiveModeTest {
        return when (activeModeTest) {
            "standby" -> ActiveModeTest.Standby
            "armAway" -> ActiveModeTest.ArmAway
            "armHome" -> ActiveModeTest.ArmHome
            else -> throw IllegalStateException("Unknown activeModeTest - $activeModeTest")
        }
    }
}
