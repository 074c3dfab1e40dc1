/*
 * Lists the siren sound types, which updateSirenInfo matches ignoring case.
 */
package com.lansalor.app.devices.siren

enum class Type {
    PCM, Tone
}
