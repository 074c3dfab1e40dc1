/*
 * Sends crop coordinates and trim times through the upload service's start intent and a parcel
 * round trip, and checks that they come out unchanged.
 */
package com.lansalor.app.videoeditor

import android.content.Intent
import android.os.Parcel
import com.lansalor.app.youtube.UploadData
import com.lansalor.app.youtube.YouTubeUploadService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EditDataTest {

    @Test
    fun cropAndTrimReachTheUploadServiceUnchanged() {
        // Four crop coordinates, a start of 1500 and a stop of 9000, each compared after the round
        // trip.
        val edit = EditData(arrayOf(10, 20, 300, 400), 1500, 9000)
        val sent = YouTubeUploadService.getStartUploadIntent(RuntimeEnvironment.getApplication(),
            UploadData("clip.mp4", "https://example.com/clip.mp4", "Title", "", edit))

        // The intent crosses into the service as a parcel.
        val parcel = Parcel.obtain()
        sent.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // The extras class loader is set to UploadData's loader so that the parcelable extra can
        // be rebuilt from the parcel.
        val received = Intent.CREATOR.createFromParcel(parcel).apply { setExtrasClassLoader(UploadData::class.java.classLoader) }
        parcel.recycle()
        // single() requires the intent to carry exactly one extra, whatever its key, so the test
        // needs no knowledge of the key name.
        val extra = received.extras!!.keySet().single()
        @Suppress("DEPRECATION")
        val editData = received.getParcelableExtra<UploadData>(extra)!!.editData

        assertEquals(listOf(10, 20, 300, 400), editData.cropCoords.toList())
        assertEquals(1500, editData.startTime)
        assertEquals(9000, editData.stopTime)
    }
}
