/*
 * Gives coroutine callers the US state list through a single suspend call. It wraps the
 * listener-based getStaticUSCodes load so that the listener's result becomes the return value or a
 * thrown exception.
 */
package com.lansalor.app.settings.locations.e911.edit

import com.lansalor.app.settings.SettingsEmergencyLocationEditFragment
import com.lansalor.app.utils.VuezoneModel

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

class GetEmergencyLocationAvailableStatesInteractor {
    // Uses the cached US states if present, otherwise loads them
    suspend operator fun invoke(): Array<VuezoneModel.JSONSpinnerEntity> {
        return VuezoneModel.jsonStatesUS ?: suspendCancellableCoroutine {
            val listener = object: SettingsEmergencyLocationEditFragment.OnStaticContentLoadingListener {
                override fun onHttpFinished(success: Boolean, statesUsList: Array<VuezoneModel.JSONSpinnerEntity>) {
                    // A failed load resumes with an exception, so callers of invoke see it thrown
                    // rather than getting an empty array.
                    if (success) {
                        it.resume(statesUsList)
                    } else {
                        it.resumeWithException(Exception("No country codes found"))
                    }
                }
            }

            // Starts the load only after the listener exists; the coroutine stays suspended until
            // onHttpFinished is called.
            VuezoneModel.getStaticUSCodes(listener)
        }
    }
}
