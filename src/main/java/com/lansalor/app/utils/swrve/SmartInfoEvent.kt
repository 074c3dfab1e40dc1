/*
 * Builds a sorted map of service-plan attributes plus account attributes and sends it to Swrve as
 * one user update. initAttributes() must finish before send(), or an empty map is sent.
 */
package com.lansalor.app.utils.swrve

import com.lansalor.app.utils.SwrveUtils
import com.lansalor.app.Database.DatabaseModelController
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.swrve.sdk.SwrveSDK

class SmartInfoEvent : SwrveEvent() {

    private var attributes = sortedMapOf<String, String>()

    suspend fun initAttributes() {
        attributes =
            DatabaseModelController().getServicePlan()?.let {
                SwrveServiceLevelAdapter().convert(it).toSortedMap()
            } ?: sortedMapOf()

        // Runs even with no service plan, so the account attributes are added then too.
        attributes = processSwrveInfoEventPayload(attributes)
    }

    override fun send() {
        try {
            ArloLog.d(TAG, attributes.keys.toString())
            SwrveSDK.userUpdate(attributes)
        } catch (e: Exception) {
            ArloLog.e(SwrveUtils.TAG, "Exception when sending smart info.", e, true)
        }
    }
}
