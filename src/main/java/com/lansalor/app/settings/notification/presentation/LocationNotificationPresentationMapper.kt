/*
 * Maps a domain location notification item to a settings list entry. The location name becomes the
 * title, and the text comes either from the mute finish-time formatter or from a fixed string when
 * muting is off. The formatter defaults to the settings variant built on the same context, and
 * @JvmOverloads lets Java callers pass only the context.
 */
package com.lansalor.app.settings.notification.presentation

import android.content.Context
import com.lansalor.app.R
import com.lansalor.app.arlosmart.mute.format.MuteFinishTimeFormat
import com.lansalor.app.arlosmart.mute.format.SettingsMuteFinishTimeFormat
import com.lansalor.app.settings.notification.domain.model.LocationNotificationItem
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item

class LocationNotificationPresentationMapper @JvmOverloads constructor(
    private val context: Context,
    private val muteTimeFormat: MuteFinishTimeFormat = SettingsMuteFinishTimeFormat(context)
) {
    fun createMuteNotificationItem(domainItem: LocationNotificationItem): Item {
        return EntryItem().apply {
            title = domainItem.locationName
            // The when is exhaustive over the sealed configuration, so a new subclass needs its
            // own branch here.
            text = when (val configuration = domainItem.configuration) {
                is LocationNotificationItem.LocationNotificationMuteConfiguration.EndTime -> {
                    muteTimeFormat.format(configuration.finishDate)
                }
                LocationNotificationItem.LocationNotificationMuteConfiguration.Off -> {
                    context.getString(R.string.settings_notifications_now_active)
                }
            }
        }
    }
}
