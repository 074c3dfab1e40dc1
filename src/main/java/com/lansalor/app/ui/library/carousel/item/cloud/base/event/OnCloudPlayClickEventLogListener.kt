/*
 * Records an analytics event when a cloud recording in the library is played. Attached to a
 * play-click source, it builds event properties from the recording and an optional device on a
 * qualifying click, sends them to the event logger, and writes an info log line.
 */
package com.lansalor.app.ui.library.carousel.item.cloud.base.event

import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.app.ui.library.carousel.item.cloud.base.PlayClickEventSource
import com.lansalor.app.utils.logging.ArloEventLogger
import com.lansalor.app.utils.logging.EventKey
import com.lansalor.app.utils.logging.EventProperties
import com.lansalor.app.utils.logging.LoggingCategory
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.logger.ArloLog
import com.lansalor.app.logger.common.ArloContext

class OnCloudPlayClickEventLogListener(
    private val logger: ArloEventLogger,
    private val item: BaseRecordingItem,
    private val device: ArloSmartDevice?
) : PlayClickEventSource.OnPlayClickListener {
    override fun onPlayClick(isPlaying: Boolean) {
        // Clicks reported with isPlaying true are ignored, so only clicks made while not playing
        // produce an event.
        if (isPlaying) {
            return
        }
        val properties = EventProperties()
        properties.addPropertyEnumValue(
            EventProperties.EventPropertyName.Interaction_Type, EventProperties.EventPropertyValue.Play
        )
        properties.addDateProperty(EventProperties.EventPropertyName.Clip_Date_Time, item.utcCreatedDate)
        // With no device the event is still sent, just without the model name and user role
        // properties.
        device?.let {
            properties.addStringProperty(EventProperties.EventPropertyName.Model_Name, it.modelId)
            properties.addPropertyEnumValue(
                EventProperties.EventPropertyName.User_Role, EventProperties.getAnalyticsUserRoleProperty(it.userRole)
            )
        }
        logger.logEvent(LoggingCategory.User_Engagement, EventKey.FUNC_Library_Video_Interaction, properties)
        // Each call logs under a newly created transaction context rather than a shared one.
        ArloLog.i(
            TAG,
            "Library video interaction: Play",
            false,
            ArloContext.withNewTransId()
        )
    }

}
