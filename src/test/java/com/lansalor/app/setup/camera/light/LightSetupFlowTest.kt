/*
 * Checks that the light setup flow accepts a scanned label only when it has a serial, a non-empty
 * UUID and an AC code. It also checks that an accepted label moves the flow on once, counted by
 * FakeSetupHost's nextCalls.
 */
package com.lansalor.app.setup.camera.light

import com.lansalor.app.setup.FakeSetupHost
import com.lansalor.app.setup.flow.QRCodeProcessingCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LightSetupFlowTest {

    private val host = FakeSetupHost()
    private val flow = LightSetupFlow(RuntimeEnvironment.getApplication().resources, FakeSetupHost.sessionModel(host), host, "4B0BR5T1A0008")

    /**
     * The !! throws if onQRCodeScanned returned without calling back.
     */
    private fun scan(label: String): Boolean {
        var accepted: Boolean? = null
        flow.onQRCodeScanned(label, QRCodeProcessingCallback { ok, _ -> accepted = ok })
        return accepted!!
    }

    /** A light's label carries its serial number, radio id and pairing code after a version field; a bridge's has no third code. */
    @Test
    fun labelsWithoutTheLightsThreeCodesAreRejectedAndAFullOneMovesOn() {
        // Rejected: a bridge label with K, a light label whose UUID is empty, and a Wi-Fi join
        // code; none of them moves the flow.
        assertEquals(listOf(false, false, false),
            listOf("v=1&SN=4B0BR5T1A0008&K=3C434A51", "v=1&SN=5L0LT5T1A0009&UUID=&AC=739154", "WIFI:S:HomeNet;P:secret;;").map { scan(it) })
        assertEquals(0, host.nextCalls)

        assertEquals(true, scan("v=1&SN=5L0LT5T1A0009&UUID=6f1c2a9e&AC=739154"))
        assertEquals(1, host.nextCalls)
    }
}
