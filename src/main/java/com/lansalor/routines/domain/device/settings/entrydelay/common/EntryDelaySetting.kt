/*
 * A delay setting whose value is a plain integer amount.
 */
package com.lansalor.routines.domain.device.settings.entrydelay.common

import com.lansalor.routines.domain.device.settings.entrydelay.DelaySetting

data class EntryDelaySetting(override val value: Int) : DelaySetting<Int>
