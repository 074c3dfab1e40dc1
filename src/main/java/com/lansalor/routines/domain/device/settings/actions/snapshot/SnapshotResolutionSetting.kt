/*
 * Holds a snapshot resolution as an action setting whose value is a Serializable inline class
 * around a raw String.
 */
package com.lansalor.routines.domain.device.settings.actions.snapshot

import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import java.io.Serializable

data class SnapshotResolutionSetting(override val value: Resolution) :
    ActionSetting<SnapshotResolutionSetting.Resolution> {

    // Wraps the raw resolution string as is
    @JvmInline
    value class Resolution(val value: String) : Serializable
}
