/*
 * Four conditions a trigger can be in, from triggered to disabled.
 */
package com.lansalor.devices.states

enum class TriggerState {
    Triggered, Active, Deactivated, Disabled
}
