/*
 * Produces fake feed events for demo use. createRandomEvent picks a random past timestamp within
 * about 31 days, then one of three builders, each pairing a random type with a random device name
 * from fixed lists. The same lists back the isCameraEvent, isSensorEvent and isStatusEvent checks,
 * so a type is classified only if it appears word for word in one of them.
 */
package com.lansalor.feed.data

import com.lansalor.feed.database.model.Event

import kotlin.random.Random

/**
 * Factory to generate demo data
 *
 */
class EventDemoDataFactory {
    companion object {
        private val TAG = EventDemoDataFactory::class.java.name

        /**
         * "Motion" is also in sensorEvents, so that type passes both the camera check and the
         * sensor check.
         */
        private val cameraEvents = listOf(
            "Motion",
            "Person",
            "Vehicle",
            "Animal",
            "Package"
        )

        private val cameraNames = listOf(
            "Kitchen Camera",
            "Front Door Camera",
            "Driveway Camera",
            "Living Room Camera"
        )

        private val statusEvents = listOf(
            "Arm Away Activated",
            "Arm Home Activated",
            "Disarm Activated"
        )

        private val smartHubNames = listOf(
            "Home Basestation",
            "Office SmartHub"
        )

        private val sensorEvents = listOf(
            "Motion",
            "Access Opened",
            "Access Closed",
            "High Temperature",
            "Low Temperature",
            "Normal Temperature",
            "Too Dry",
            "Too Humid",
            "No Water Detected",
            "Water Detected",
            "Abnormal Air Quality",
            "Very Abnormal Air Quality",
            "Normal Air Quality",
            "Smoke Alarm",
            "CO Alarm",
            "Light Level Increased",
            "Light Level Decreased",
            "Tampered"
        )

        private val sensorNames = listOf(
            "Hallway Sensor",
            "Front Door Sensor",
            "Kitchen Window Sensor",
            "Nursery Sensor"
        )

        /**
         * The timestamp defaults to now; createRandomEvent passes a past time instead.
         */
        private fun createCameraEvent(createTS: Long = System.currentTimeMillis() ): Event {
            // The id comes only from the timestamp, so two events built for the same millisecond
            // get the same id; it is passed as both of the first two positional Event arguments.
            val id: String = "EVT_$createTS"
            return Event(
                id,
                id,
                type = cameraEvents[ cameraEvents.indices.random() ],
                utcCreatedDate = createTS,
                name = cameraNames[ cameraNames.indices.random() ]
            )
        }

        private fun createStatusEvent(createTS: Long = System.currentTimeMillis() ): Event {
            val id: String = "EVT_$createTS"
            return Event(
                id,
                id,
                type = statusEvents[ statusEvents.indices.random() ],
                utcCreatedDate = createTS,
                name = smartHubNames[ smartHubNames.indices.random() ]
            )
        }

        private fun createSensorEvent(createTS: Long = System.currentTimeMillis() ): Event {
            val id: String = "EVT_$createTS"
            return Event(
                id,
                id,
                type = sensorEvents[ sensorEvents.indices.random() ],
                utcCreatedDate = createTS,
                name = sensorNames[ sensorNames.indices.random() ]
            )
        }

        fun createRandomEvent(): Event {
            // get a random time in the past -30 days
            val day: Int = (0..30).random()
            val hour: Int = (0..23).random()
            val minute: Int = (0..59).random()
            val second: Int = (0..59).random()
            // Each term ends in a 1000L factor, so the sum is a Long; 30 days alone is
            // 2,592,000,000 ms, which is above Int's maximum. Example: day 2, hour 3, minute 0,
            // second 5 gives 172,800,000 + 10,800,000 + 5,000 = 183,605,000 ms before now.
            val millis = System.currentTimeMillis() - ( day * 24 * 60 * 60 * 1000L + hour * 60 * 60 * 1000L + minute * 60 * 1000L + second * 1000L)

            // Each of the three kinds is equally likely; the else branch handles 3.
            return when ((1..3).random()) {
                1 -> createCameraEvent(millis)
                2 -> createStatusEvent(millis)
                else -> createSensorEvent(millis)
            }
        }

        fun isCameraEvent(eventType: String?): Boolean {
            // The let block always returns, so the elvis branch runs only when eventType is null
            // and gives false; the match is exact and case-sensitive.
            eventType?.let {
                return cameraEvents.contains(eventType)
            } ?: return false
        }

        fun isSensorEvent(eventType: String?): Boolean {
            eventType?.let {
                return sensorEvents.contains(eventType)
            } ?: return false
        }

        fun isStatusEvent(eventType: String?): Boolean {
            eventType?.let {
                return statusEvents.contains(eventType)
            } ?: return false
        }
    }
}
