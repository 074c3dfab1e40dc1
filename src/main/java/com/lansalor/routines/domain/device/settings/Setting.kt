/*
 * A serializable setting exposing one value of type T.
 */
package com.lansalor.routines.domain.device.settings

import java.io.Serializable

interface Setting<T>: Serializable {
    val value: T
}
