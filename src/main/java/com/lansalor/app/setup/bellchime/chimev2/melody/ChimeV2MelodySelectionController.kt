/*
 * Contract for the melody selection screen: fetch melodies through a callback, look up a URL by
 * track id, set a track and volume as default through a cancellable request, and read the volume
 * range.
 */
package com.lansalor.app.setup.bellchime.chimev2.melody

import com.lansalor.base.async.Cancellable
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.chime.MelodyInfo

interface ChimeV2MelodySelectionController {

    fun getMelodies(callback: (List<MelodyInfo>) -> Unit)

    fun getMelodyUrl(trackId: String): String?

    fun setMelodyAsDefault(trackId: String, volume: Int, callback: (Throwable?) -> Unit): Cancellable

    fun getVolumeCapability(): DeviceCapabilities.RangeHolder?
}
