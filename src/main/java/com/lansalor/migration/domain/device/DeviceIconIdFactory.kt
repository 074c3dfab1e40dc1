/*
 * Abstract base for Factory<Int> types built around one ArloDevice, which subclasses may override.
 */
package com.lansalor.migration.domain.device

import com.lansalor.base.creation.Factory

abstract class DeviceIconIdFactory(open val device: ArloDevice) : Factory<Int>
