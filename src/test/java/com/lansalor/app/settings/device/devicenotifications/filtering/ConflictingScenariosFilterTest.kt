/*
 * Checks, in plain JUnit, that filtering conflicting notification scenarios and then ranking what
 * is left turns seven suitable scenarios into four, each paired with the notification type that
 * its rank maps to. The filter and the ranker are built with their default providers and chained
 * through let, so ranking only sees what the filter kept. The expected list is compared in order,
 * so it also fixes the order in which the ranker returns its results.
 */
package com.lansalor.app.settings.device.devicenotifications.filtering

import com.lansalor.app.main.notifications.model.DeviceNotificationType
import com.lansalor.app.settings.device.devicenotifications.ResultNotificationScenarios.ACTIVITY_ZONES_IS_CURRENTLY_DISABLED_NOTIFICATION_SCENARIO
import com.lansalor.app.settings.device.devicenotifications.ResultNotificationScenarios.ARLO_MOBILE_THRESHOLD_75_NOTIFICATION_SCENARIO
import com.lansalor.app.settings.device.devicenotifications.ResultNotificationScenarios.ARLO_MOBILE_THRESHOLD_90_NOTIFICATION_SCENARIO
import com.lansalor.app.settings.device.devicenotifications.ResultNotificationScenarios.CAMERA_BASE_STATION_OFFLINE_NOTIFICATION_SCENARIO
import com.lansalor.app.settings.device.devicenotifications.ResultNotificationScenarios.CVR_IS_CURRENTLY_DISABLED_NOTIFICATION_SCENARIO
import com.lansalor.app.settings.device.devicenotifications.ResultNotificationScenarios.DEVICE_OFFLINE_NOTIFICATION_SCENARIO
import com.lansalor.app.settings.device.devicenotifications.ResultNotificationScenarios.PRIVACY_SHUTTER_CLOSED_NOTIFICATION_SCENARIO
import com.lansalor.app.settings.device.devicenotifications.mappers.NotificationScenarioRankToDeviceNotificationTypeMapper
import com.lansalor.app.settings.device.devicenotifications.mappers.ResultToRankedResultNotificationScenarioMapper
import com.lansalor.app.settings.device.devicenotifications.ranking.DefaultRankProvider
import com.lansalor.app.settings.device.devicenotifications.ranking.ScenariosRanker
import org.junit.Assert.assertEquals
import org.junit.Test

class ConflictingScenariosFilterTest {

    /**
     * Three of the seven inputs drop out: ACTIVITY_ZONES_IS_CURRENTLY_DISABLED,
     * CAMERA_BASE_STATION_OFFLINE and the 75 threshold scenario, while the 90 threshold one stays.
     */
    @Test
    fun deviceShowsOneNoticePerConflictGroupEachWithTheTypeOfItsRank() {
        // The last two steps of GetListOfScenariosInteractor, built as the device notifications screen builds them.
        val suitable = listOf(
            DEVICE_OFFLINE_NOTIFICATION_SCENARIO,
            CVR_IS_CURRENTLY_DISABLED_NOTIFICATION_SCENARIO,
            ACTIVITY_ZONES_IS_CURRENTLY_DISABLED_NOTIFICATION_SCENARIO,
            CAMERA_BASE_STATION_OFFLINE_NOTIFICATION_SCENARIO,
            ARLO_MOBILE_THRESHOLD_90_NOTIFICATION_SCENARIO,
            PRIVACY_SHUTTER_CLOSED_NOTIFICATION_SCENARIO,
            ARLO_MOBILE_THRESHOLD_75_NOTIFICATION_SCENARIO
        )

        val shown = ConflictingScenariosFilter(DefaultConflictingScenariosProvider()).filter(suitable)
            .let(ScenariosRanker(ResultToRankedResultNotificationScenarioMapper(DefaultRankProvider()))::rank)

        val typeOfRank = NotificationScenarioRankToDeviceNotificationTypeMapper()
        // The four survivors keep their input order, so the types read ERROR, WARNING, ERROR,
        // INFO, and sorting by severity would fail this assertion. Each pair checks the type that
        // the mapper gives for that scenario's rank.
        assertEquals(
            listOf(
                DEVICE_OFFLINE_NOTIFICATION_SCENARIO to DeviceNotificationType.ERROR,
                CVR_IS_CURRENTLY_DISABLED_NOTIFICATION_SCENARIO to DeviceNotificationType.WARNING,
                ARLO_MOBILE_THRESHOLD_90_NOTIFICATION_SCENARIO to DeviceNotificationType.ERROR,
                PRIVACY_SHUTTER_CLOSED_NOTIFICATION_SCENARIO to DeviceNotificationType.INFO
            ),
            shown.map { it.scenario to typeOfRank.map(it.rank) }
        )
    }
}
