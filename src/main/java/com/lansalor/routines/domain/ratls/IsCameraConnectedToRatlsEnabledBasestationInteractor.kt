/*
 * Single-method functional interface; callers invoke it directly on an ArloDevice to get a
 * Boolean.
 */
package com.lansalor.routines.domain.ratls

import com.lansalor.routines.domain.device.ArloDevice

fun interface IsCameraConnectedToRatlsEnabledBasestationInteractor {
    operator fun invoke(arloDevice: ArloDevice): Boolean
}
