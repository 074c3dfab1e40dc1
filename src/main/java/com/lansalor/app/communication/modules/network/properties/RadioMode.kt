/*
 * Two-state setting, Enable or Disable, for a radio.
 */
package com.lansalor.app.communication.modules.network.properties

enum class RadioMode {
    Enable,
    Disable
}
