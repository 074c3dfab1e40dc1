/*
 * Checks DashboardRepository against a new in-memory Room database per test and a DashboardApi
 * stub that counts its fetches. In the first test the back end returns several dashboards. The
 * repository picks the one whose location matches, puts its widgets in order and maps size and
 * characteristic strings to enums. A second request for the same location is then answered without
 * another fetch. In the second test a failed fetch stores nothing, so a new repository over the
 * same database fetches again and succeeds.
 */
package com.lansalor.dashboard.repository

import androidx.room.Room
import com.lansalor.dashboard.data.WidgetCharacteristic
import com.lansalor.dashboard.data.WidgetSize
import com.lansalor.dashboard.data.network.DashboardJsonItem
import com.lansalor.dashboard.data.network.WidgetJsonItem
import com.lansalor.dashboard.database.DashboardDatabase
import com.lansalor.dashboard.network.DashboardApi
import com.lansalor.dashboard.network.DashboardConfiguration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DashboardRepositoryTest {

    private lateinit var database: DashboardDatabase
    /**
     * Both tests share this configuration; its last value equals the third field of every stub
     * dashboard.
     */
    private val configuration = DashboardConfiguration("https://dashboard.example.test", "en", "user-1", "uuid-1")

    /** The back end: answers with [dashboards], or fails when null; counts the calls. */
    private class BackEnd(private val dashboards: List<DashboardJsonItem>?) : DashboardApi {
        // Counted before the throw in getDashboard, so a failed fetch still counts as a call.
        var calls = 0
        override suspend fun getDashboard(ownerId: String, uuid: String): List<DashboardJsonItem> {
            calls++
            return dashboards ?: throw java.io.IOException("offline")
        }
        // Every save gets the same reply and the stub records nothing.
        override suspend fun saveDashboardWidgets(userId: String, locationId: String, dashboardId: String, uuid: String,
                                                  request: DashboardJsonItem): String = "ok"
    }

    @Before
    fun setUp() {
        // Room runs queries on the calling thread here, so DAO work inside runBlocking on the test
        // thread does not trip Room's main-thread check.
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), DashboardDatabase::class.java)
            .allowMainThreadQueries().build()
    }

    @After
    fun tearDown() = database.close()

    @Test
    fun dashboardOfTheLocationComesFromTheBackEndOnceAndShowsWidgetsInOrder() = runBlocking {
        // Two dashboards come back; only the second is for loc-1. Its widgets arrive as w-b (1)
        // then w-a (0).
        val backEnd = BackEnd(listOf(
            DashboardJsonItem("dash-other", 1, "uuid-1", emptyList(), "loc-2"),
            DashboardJsonItem("dash-1", 1, "uuid-1", listOf(
                WidgetJsonItem("w-b", "cam-2", 1, "Large", "CameraStreaming"),
                WidgetJsonItem("w-a", "sensor-1", 0, "Small", "Motion")
            ), "loc-1")
        ))
        val repository = DashboardRepository(backEnd, database, configuration)

        val dashboard = repository.getLiveDashboard("loc-1").first()
        assertEquals("dash-1", dashboard.dashboardId)
        val widgets = dashboard.liveWidgets.first()
        // The back end listed w-b first, so the order here comes from the 0 and 1 values, not from
        // arrival order.
        assertEquals(listOf("w-a", "w-b"), widgets.map { it.widgetId })
        assertEquals(WidgetSize.LARGE, widgets[1].size)
        assertEquals(WidgetCharacteristic.CAMERA_STREAMING, widgets[1].characteristic)

        // Same repository, same location: the dashboard comes back while the call count stays at
        // 1, so it was read from the database.
        assertEquals("dash-1", repository.getLiveDashboard("loc-1").first().dashboardId)
        assertEquals(1, backEnd.calls)
    }

    @Test
    fun unreachableBackEndStoresNoDashboardSoTheNextLoadAsksAgain() = runBlocking {
        // The fetch throws; the test still gets null from firstOrNull rather than an exception.
        assertNull(DashboardRepository(BackEnd(null), database, configuration).getLiveDashboard("loc-1").firstOrNull())

        val backEnd = BackEnd(listOf(DashboardJsonItem("dash-1", 1, "uuid-1", emptyList(), "loc-1")))
        // A new repository over the same database still fetches, which shows the failed attempt
        // left no row for loc-1.
        assertEquals("dash-1", DashboardRepository(backEnd, database, configuration).getLiveDashboard("loc-1").first().dashboardId)
    }
}
