/*
 * The status the siren view shows: either settled on or off, or switching.
 */
package com.lansalor.app.main.details.noncamera.siren

sealed class SirenActivationStatus {
    data class Activated(val isActive: Boolean) : SirenActivationStatus()
    object Activating : SirenActivationStatus()
}
