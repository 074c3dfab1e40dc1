/*
 * Lists the three mode types that a Mode or the active state can carry.
 */
package com.lansalor.routines.domain.modes

import java.io.Serializable

enum class ModeType : Serializable { ArmAway, ArmHome, Standby }
