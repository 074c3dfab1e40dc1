/*
 * Round-trips the siren worker's input Data. createWorkerData writes the siren's unique id and a
 * duration, and SirenEnableWorkerDataAdapter reads them back, finding the siren through a lookup
 * by id.
 */
package com.lansalor.app.siren

import androidx.work.Data
import com.lansalor.devices.module.BaseArloDeviceModuleImpl
import com.lansalor.devices.siren.BaseSirenModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Test

class SirenEnableWorkerDataTest {

    private val siren = BaseSirenModule(BaseArloDeviceModuleImpl().apply { uniqueId = "siren-1" }, "bs-1")

    /**
     * Turns each outcome into a string so one assertEquals covers both success and refusal. A
     * successful read must return the same siren instance, and any IllegalArgumentException counts
     * as refused.
     */
    private suspend fun readBack(data: Data, known: BaseSirenModule?): String = try {
        // The lookup returns the known siren only when the ids match, and null otherwise, as it
        // would for a siren no longer in the account.
        val read = SirenEnableWorkerDataAdapter { id -> known?.takeIf { it.uniqueId == id } }.convert(data)
        assertSame(siren, read.siren)
        "siren for ${read.durationMillis} ms"
    } catch (e: IllegalArgumentException) {
        "refused"
    }

    @Test
    fun sirenRequestedFromTheConfirmationScreenReachesTheWorkerOrIsRefused() = runBlocking {
        val data = SirenEnableWorker.createWorkerData(siren, 30_000L)

        assertEquals("siren for 30000 ms", readBack(data, siren))
        assertEquals("a siren no longer in the account", "refused", readBack(data, null))
        // Hand-built Data holding only one of the two keys is refused either way.
        assertEquals("no duration", "refused",
            readBack(Data.Builder().putString("DATA_SIREN_UNIQUE_ID", "siren-1").build(), siren))
        assertEquals("no siren id", "refused", readBack(Data.Builder().putLong("DATA_DURATION_MILLIS", 5L).build(), siren))
    }
}
