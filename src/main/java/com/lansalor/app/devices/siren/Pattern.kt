/*
 * Lists the two siren patterns that updateSirenInfo parses and the editor writes.
 */
package com.lansalor.app.devices.siren

enum class Pattern {
        alert, alarm
    }
