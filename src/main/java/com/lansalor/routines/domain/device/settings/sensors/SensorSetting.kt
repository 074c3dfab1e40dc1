/*
 * Marks a Setting as belonging to a sensor and adds no members of its own.
 */
package com.lansalor.routines.domain.device.settings.sensors

import com.lansalor.routines.domain.device.settings.Setting

interface SensorSetting<T> : Setting<T>
