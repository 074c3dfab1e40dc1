/*
 * Sorts a feed Event into one of the FeedListItem row types. The checks are made in a fixed order:
 * first the event type string, then model-ID checks that ask FeedModuleInstance's dataProvider,
 * then camera event types. If no dataProvider is present, every model-ID check returns false. In
 * that case only the status and camera type lists decide the row, and any other type falls back to
 * a camera row.
 */
package com.lansalor.feed.ui.main

import com.lansalor.feed.database.model.ActiveMode
import com.lansalor.feed.database.model.Event
import com.lansalor.feed.database.model.EventType
import com.lansalor.feed.module.FeedDataProvider
import com.lansalor.feed.module.FeedModuleInstance
import com.lansalor.logger.ArloLog

internal class FeedListItemFactory {
    companion object {
        private val TAG = FeedListItemFactory::class.java.name
        /**
         * Only mode-change events count as status rows, whatever device model sent them.
         */
        private fun isStatusEvent(event: Event): Boolean {
            return event.type == EventType.MODE_CHANGE.value
        }

        /**
         * Returns false when the module instance or its dataProvider is null, so hub events are
         * then sorted by type alone.
         */
        private fun isSecurityHubEvent(event: Event): Boolean {
            val instance = FeedModuleInstance.instance
            val dataProvider = instance?.dataProvider
            var result = false;

            if (dataProvider != null) {
                 result =  dataProvider.isSecurityHubModelID(event.modelId)
            }
            return result

        }
        private fun isSecuritySirenEvent(event: Event): Boolean {
            val instance = FeedModuleInstance.instance
            val dataProvider = instance?.dataProvider
            var result = false;

            if (dataProvider != null) {
                 result =  dataProvider.isSecuritySirenModelId(event.modelId)
            }
            return result
        }

        /**
         * The sensor model check also keeps sensor devices out of camera rows in isCameraEvent.
         */
        private fun isSensorEvent(event: Event): Boolean {
            val instance = FeedModuleInstance.instance
            val dataProvider = instance?.dataProvider
            var result = false;

            if (dataProvider != null) {
                result =  dataProvider.isSensorModelID(event.modelId)
            }
            return result
        }

        /**
         * Each of these three helpers matches either of its two automation variants of the mode
         * string, and a null mode matches none of them.
         */
        fun isStatusStandby(activeMode: String?): Boolean {
            return activeMode == ActiveMode.STATUS_DISARM_AUTOMATION_2.value ||
                    activeMode == ActiveMode.STATUS_DISARM_AUTOMATION_3.value
        }

        fun isStatusArmAway(activeMode: String?): Boolean {
            return activeMode == ActiveMode.STATUS_ARM_AWAY_AUTOMATION_2.value ||
                    activeMode == ActiveMode.STATUS_ARM_AWAY_AUTOMATION_3.value
        }

        fun isStatusArmHome(activeMode: String?): Boolean {
            return activeMode == ActiveMode.STATUS_ARM_HOME_AUTOMATION_2.value ||
                    activeMode == ActiveMode.STATUS_ARM_HOME_AUTOMATION_3.value
        }

        /**
         * A sensor model always returns false here, even for camera-like types. For example, a
         * TAMPER_START event from a sensor model is rejected, then caught by the isSensorEvent
         * branch in makeItemFromEvent.
         */
        internal fun isCameraEvent(event: Event): Boolean {
            if (isSensorEvent(event)) {
                return false
            }
            val type = event.type
            return type == EventType.AUDIO_RECORD.value
                    || type == EventType.MOTION_RECORD.value
                    || type == EventType.RECORD.value
                    || type == EventType.SNAPSHOT.value
                    || type == EventType.AUDIO_SNAPSHOT.value
                    || type == EventType.MOTION_SNAPSHOT.value ||
                    type == EventType.TAMPER_STOP.value ||
                    type == EventType.TAMPER_START.value ||
                    type == EventType.AIR_QUALITY_ABNORMAL.value ||
                    type == EventType.AIR_QUALITY_NORMAL.value ||
                    type == EventType.AIR_QUALITY_VERY_ABNORMAL.value ||
                    type == EventType.HUMIDITY_LOW.value ||
                    type == EventType.HUMIDITY_HIGH.value ||
                    type == EventType.ACCEPTED_CALL.value ||
                    type == EventType.MISSED_CALL.value
        }


        /**
         * Order matters here: status wins over any model check, and hub and siren models become
         * sensor rows before their type is checked against the camera list.
         */
        fun makeItemFromEvent(event: Event): FeedListItem {
            return when {
                isStatusEvent(event) -> FeedListItem.StatusEvent(event)
                isSecurityHubEvent(event) -> FeedListItem.SensorEvent(event)
                isSecuritySirenEvent(event) -> FeedListItem.SensorEvent(event)
                isCameraEvent(event) -> FeedListItem.CameraEvent(event)
                isSensorEvent(event) -> FeedListItem.SensorEvent(event)
                else -> {
                    // Unknown types are logged but still shown, using the camera layout.
                    ArloLog.e(TAG, "Unhandled event type ${event.type}. Defaulting to CameraEvent")
                    FeedListItem.CameraEvent(event)
                }
            }
        }
    }
}
