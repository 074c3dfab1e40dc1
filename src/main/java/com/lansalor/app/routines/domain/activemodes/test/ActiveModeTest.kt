package com.lansalor.app.routines.domain.activemodes.test

/**
 * Three modes, declared in this order: ArmAway, ArmHome and Standby.
 */
enum class ActiveModeTest {
    ArmAway,
    ArmHome,
    Standby,
}
