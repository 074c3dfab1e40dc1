/*
 * Fetches the chime sound list over HttpApi and reports it through three callbacks. On success the
 * clear hook runs, then the add hook receives one MelodyInfo per entry of the melodies, alerts and
 * sirens arrays, in that order, and the initialization callback gets true. A failure only reports
 * false.
 */
package com.lansalor.app.devices.interactor

import com.lansalor.app.communication.HttpApi
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.chime.ChimeSoundRepository
import com.lansalor.devices.chime.MelodyInfo
import com.lansalor.app.communication.processor.OnResultProcessor
import com.lansalor.devices.interactor.GetMelodyInfoItemsInteractor
import com.lansalor.logger.ArloLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GetMelodyInfoItemsInteractorImpl: GetMelodyInfoItemsInteractor {
    override fun invoke(
        callback: ChimeSoundRepository.InitializationCallback,
        onSoundsClear: (() -> Unit)?,
        onSoundsAdd: ((MelodyInfo) -> Unit)?
    ) {
        HttpApi.getInstance().getMelodyInfoItems(object : OnResultProcessor<JSONObject?> {
            override fun onFailure(id: Int, errMessage: String?) {
                callback.onInitializationFinished(false)
            }

            override fun onSuccess(result: JSONObject?) {
                // Clearing happens before any add, so the add hook only sees items from this
                // response; it runs even when the playlist is missing.
                onSoundsClear?.invoke()

                val playlist = result?.optJSONObject("data")?.optJSONObject("playList")
                parseMelodies(playlist?.optJSONArray("melodies"))
                parseMelodies(playlist?.optJSONArray("alerts"))
                parseMelodies(playlist?.optJSONArray("sirens"))

                // True is reported even if all three arrays were missing or some entries failed to
                // parse.
                callback.onInitializationFinished(true)
            }

            private fun parseMelodies(melodies: JSONArray?) {
                if (melodies != null && melodies.length() > 0) {
                    val size = melodies.length()
                    for (i in 0 until size) {
                        // A JSONException for one entry is printed and that entry skipped, so the
                        // rest are still added; a null or empty array only logs a warning.
                        try {
                            val melodyItemInfo = melodies.getJSONObject(i)
                            onSoundsAdd?.invoke(MelodyInfo(melodyItemInfo))
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    ArloLog.w(TAG, "chime melody playlist array is null or empty")
                }
            }
        })
    }
}
