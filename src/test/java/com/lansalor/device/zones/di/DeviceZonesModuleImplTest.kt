/*
 * Drives DeviceZonesModuleImpl over an ActivityZonesDataStore stub that is backed by a map and
 * logs every call in order. It checks the repository the module exposes and the interactors it
 * provides. Zones are loaded, a free name and colour are generated from them, and a zone is built
 * and added. The call log then shows that the reload was served without another get. A refused
 * update leaves the cached zone untouched, and reset() drops the cache so the next load asks
 * again. The mapper test sends a zone through JSON and back.
 */
package com.lansalor.device.zones.di

import android.graphics.PointF
import com.lansalor.app.logger.common.ArloContext
import com.lansalor.device.zones.data.ActivityZonesDataStore
import com.lansalor.device.zones.domain.interactors.AddCloudActivityZoneInteractor
import com.lansalor.device.zones.domain.interactors.GetCloudActivityZonesInteractor
import com.lansalor.device.zones.domain.interactors.UpdateCloudActivityZonesInteractor
import com.lansalor.devices.zones.model.ActivityZone
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Test

class DeviceZonesModuleImplTest {

    /**
     * Builds a rectangle from four corner points with the given id, name and colour.
     */
    private fun zone(id: String?, name: String, color: Int?) =
        ActivityZone(PointF(0.1f, 0.1f), PointF(0.7f, 0.1f), PointF(0.7f, 0.8f), PointF(0.1f, 0.8f), id, name, color)

    /** The camera's zones on the back end; updates fail while [refuse] is set. */
    private class BackEnd(val zones: MutableMap<String, ActivityZone>) : ActivityZonesDataStore {
        val calls = mutableListOf<String>()
        var refuse = false
        override suspend fun addCloudActivityZone(cameraUniqueId: String, newZone: ActivityZone, arloContext: ArloContext) {
            calls += "add ${newZone.name}"
            // Stored under the zone's id with !!, so a zone must have its id set before it is
            // added; the test sets created.id first for this reason.
            zones[newZone.id!!] = newZone
        }
        override suspend fun updateCloudActivityZone(cameraUniqueId: String, zone: ActivityZone, arloContext: ArloContext) {
            calls += "update ${zone.name}"
            // The update is logged before the throw, so the log shows a refused update. The map
            // never changes on update.
            if (refuse) throw IllegalStateException("offline")
        }
        override suspend fun deleteCloudActivityZone(cameraUniqueId: String, zone: ActivityZone, arloContext: ArloContext) {
            calls += "delete ${zone.name}"
        }
        override suspend fun getActivityZones(cameraUniqueId: String): Map<String, ActivityZone> {
            calls += "get $cameraUniqueId"
            // Returns a copy, so later writes to zones do not change maps the repository already
            // holds.
            return zones.toMap()
        }
    }

    @Test
    fun newZoneTakesTheFirstFreeNameAndColorAndIsAddedToTheCamerasZones() = runBlocking {
        val first = zone("z-1", "Zone 1", 0x8214A0)
        val third = zone("z-3", "Zone 3", 0x00A0FA)
        val backEnd = BackEnd(mutableMapOf("z-1" to first, "z-3" to third))
        val module = DeviceZonesModuleImpl(backEnd)
        val repository = module.activityZonesRepository

        val loaded = GetCloudActivityZonesInteractor("cam-1", repository).invoke()
        assertEquals(setOf("z-1", "z-3"), loaded.keys)

        // "Zone 1" and "Zone 3" are taken, so the first free number gives "Zone 2".
        val name = module.provideGenerateNewZoneNameInteractor().invoke("Zone", 3, loaded.values.toList())
        val color = module.provideGenerateNewActivityZoneColorInteractor().invoke(loaded.values.toList())
        // With true the zone has 8 points, and its top-right corner sits at index 2. With false,
        // at the end of the test, it has 4.
        val created = module.provideGenerateActivityZoneInteractor().invoke(name, color, true)
        assertEquals("Zone 2", name)
        assertEquals(0xF0F032, color)
        assertEquals(8, created.points.size)
        assertEquals(created.topRight, created.points[2])

        created.id = "z-2"
        AddCloudActivityZoneInteractor(repository, "cam-1", created, ArloContext()).invoke()

        // Three ids come back after the add, but the log below has only one get. The second load
        // came from the repository's cache, which the add updated.
        assertEquals(setOf("z-1", "z-2", "z-3"), GetCloudActivityZonesInteractor("cam-1", repository).invoke().keys)
        assertEquals(listOf("get cam-1", "add Zone 2"), backEnd.calls)
        // With 1, 2 and 3 taken, the next free name is "Zone 4".
        assertEquals("Zone 4", module.provideGenerateNewZoneNameInteractor().invoke("Zone", 3, listOf(first, created, third)))
        assertEquals(4, module.provideGenerateActivityZoneInteractor().invoke("Zone 4", color, false).points.size)
    }

    @Test
    fun refusedUpdateLeavesTheCachedZoneAndResetForgetsTheCamera() = runBlocking {
        val stored = zone("z-1", "Zone 1", 0x8214A0)
        val backEnd = BackEnd(mutableMapOf("z-1" to stored))
        val module = DeviceZonesModuleImpl(backEnd)
        val repository = module.activityZonesRepository
        GetCloudActivityZonesInteractor("cam-1", repository).invoke()

        backEnd.refuse = true
        try {
            UpdateCloudActivityZonesInteractor(repository, "cam-1", zone("z-1", "Porch", 0x8214A0), ArloContext()).invoke()
            fail("the back end refused the update")
        } catch (expected: IllegalStateException) {
        }
        // assertSame: the cache still holds the original object, not the refused "Porch" zone.
        assertSame(stored, repository.getCachedActivityZones("cam-1")["z-1"])

        module.reset()
        // After reset() the camera's cache no longer has z-1.
        assertNull(repository.getCachedActivityZones("cam-1")["z-1"])
        GetCloudActivityZonesInteractor("cam-1", repository).invoke()
        // A second get appears only after reset(), so the earlier loads shared one fetch.
        assertEquals(listOf("get cam-1", "update Porch", "get cam-1"), backEnd.calls)
    }

    @Test
    fun zoneSentToTheServerComesBackTheSameAndForeignColorsAreDropped() {
        // The mapper and the zone come from separate modules with empty stores; neither touches
        // the store here.
        val mapper = DeviceZonesModuleImpl(BackEnd(mutableMapOf())).provideActivityZoneMapper()
        val zone = DeviceZonesModuleImpl(BackEnd(mutableMapOf())).provideGenerateActivityZoneInteractor()
            .invoke("Drive", 0x14D2DC, true).apply { id = "z-7" }

        val json = mapper.map(zone)
        // With the 8-point zone, "coords" holds one entry per point.
        assertEquals(8, json.getJSONArray("coords").length())
        assertEquals(zone, mapper.mapInverse(json))

        // A changed zoneId is read back as the id. The colour 0x123456, which no generated zone
        // uses, comes back as null.
        json.put("zoneId", "z-8").put("color", 0x123456)
        val fromServer = mapper.mapInverse(json)
        assertEquals("z-8", fromServer.id)
        assertNull(fromServer.color)
    }
}
