package com.lansalor.devices.routines.domain.activemodes.test

/**
 * Internal, so usable only inside this module; holds exactly three modes.
 */
internal enum class ActiveModeTest {
    ArmAway,
    ArmHome,
    Standby,
}
