/*
 * Turns the callback-based chime sound repository into a suspending lookup of the tracks a device
 * can play. After the repository finishes initialising, its sounds are filtered to the device's
 * category, sorted by title and mapped to AudioTrack; a failed initialisation yields an empty
 * list.
 */
package com.lansalor.app.routines.audio

import com.lansalor.app.utils.coroutine.SingleResumeContinuation
import com.lansalor.devices.chime.ChimeSoundRepository
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.audio.AudioTrack
import com.lansalor.routines.domain.device.settings.interactor.GetAvailableAudioTracksInteractor
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class GetAvailableAudioTracksInteractorImpl(
    private val chimeSoundRepository: ChimeSoundRepository,
    private val audioTrackSettingsMapper: AudioTrackSettingsMapper,
    private val audioTrackDeviceCategoryFilter: AudioTrackDeviceIdFilter
) : GetAvailableAudioTracksInteractor {

    override suspend fun invoke(deviceId: DeviceId): List<AudioTrack> {
        // suspendCoroutine is not cancellable, so the caller stays suspended until the repository
        // invokes the callback; both outcomes resume through the single-resume wrapper.
        return suspendCoroutine { continuation ->
            val singleResumeContinuation = SingleResumeContinuation(continuation)

            chimeSoundRepository.init(object : ChimeSoundRepository.InitializationCallback {
                override fun onInitializationFinished(initialized: Boolean) {
                    if (initialized) {
                        val melodyInfoList = chimeSoundRepository.soundsStream
                                .filter {
                                    audioTrackDeviceCategoryFilter.filter(deviceId.value, it)
                                }
                                .sortBy {
                                    it.title
                                }
                                .toList()

                        // The filter only keeps tracks whose type equals the device's siren or
                        // melody category, so mapping does not reach the type mapper's error
                        // branch for those tracks.
                        val audioTrackSettingsList = melodyInfoList.map(audioTrackSettingsMapper::map)

                        singleResumeContinuation.resume(audioTrackSettingsList)
                    } else {
                        singleResumeContinuation.resume(emptyList())
                    }
                }
            })
        }
    }

}
