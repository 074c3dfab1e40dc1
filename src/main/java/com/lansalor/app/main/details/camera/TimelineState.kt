/*
 * Immutable snapshot of the camera timeline screen's state: its flags, marketing text, selected
 * date, time zone and day playlists. Every property has a default, so callers can start from
 * TimelineState() and derive changes with copy.
 */
package com.lansalor.app.main.details.camera

import androidx.annotation.StringRes
import com.lansalor.commonresources.R
import com.lansalor.devices.timeline.TimelineDayPlaylists
import java.util.Date
import java.util.TimeZone

data class TimelineState(
    val isCvrEnabled: Boolean = false,
    val isOwnerRole: Boolean = false,
    @StringRes val marketingTextRes: Int = R.string.camera_info_timeline_upgrade_to_cvr,
    val isEducationalLayoutVisible: Boolean = false,
    val isLiveStreamingAvailable: Boolean = false,
    val isLiveStreaming: Boolean = false,
    val isWaitingForLiveStream: Boolean = false,
    val isLayoutOverlappingVisible: Boolean = true,
    val isCurrentDay: Boolean = false,
    val isEnabled: Boolean = true,
    val isDisplayLiveMarkerAndUpdateLiveTimer: Boolean = false,
    val dayPlaylistToIsUpdating: Pair<TimelineDayPlaylists?, Boolean> = Pair(null, false),
    val selectedDate: Date = Date(),
    val actualTimeZone: TimeZone? = null,
    val isCvrExtraInfoVisible: Boolean? = false,
    val isPlaylistLoading: Boolean = false,
    val isAutoLive: Boolean = false
)
