/*
 * Holds a track id as an action setting; the id wraps a String in a serializable inline value
 * class.
 */
package com.lansalor.routines.domain.device.settings.actions.track

import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import java.io.Serializable

data class TrackIdSetting(
    override val value: TrackId,
) : ActionSetting<TrackIdSetting.TrackId> {

    @JvmInline
    value class TrackId(val value: String) : Serializable
}
