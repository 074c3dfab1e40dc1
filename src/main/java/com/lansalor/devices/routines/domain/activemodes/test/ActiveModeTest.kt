package com.lansalor.devices.routines.domain.activemodes.test

/**
 * Holds exactly three modes.
 */
enum class ActiveModeTest {
    ArmAway,
    ArmHome,
    Standby,
}
