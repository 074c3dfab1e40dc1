/*
 * Lists the two siren states that parseSirenState and the editor exchange by name.
 */
package com.lansalor.app.devices.siren

enum class SirenState {
    on, off
}
