/*
 * Conditions under which an override applies; low battery is the only one.
 */
package com.lansalor.routines.domain.info

enum class OverrideCriterion {
    LowBattery
}
