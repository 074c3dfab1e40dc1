/*
 * Turns a JSON object into an LteDataPlan, or returns null when either the simStatus or iccid key
 * is absent or JSON null, logging the whole input in that case. Otherwise the status string is
 * mapped onto a SimState and paired with the iccid string.
 */
package com.lansalor.app.arlosmart.security

import com.lansalor.base.function.Adapter
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.communication.modules.network.properties.SimState
import com.lansalor.logger.ArloLog
import org.json.JSONObject

class LteDataPlanAdapter : Adapter<JSONObject, LteDataPlan?> {
    override fun convert(input: JSONObject): LteDataPlan? = when {
        input.has(SIM_STATUS) && !input.isNull(SIM_STATUS) && input.has(SIM_ICCID) && !input.isNull(
            SIM_ICCID
        ) -> {
            // Matching is exact and case-sensitive, so any other string, such as "active" or an
            // empty one, becomes SimState.Unknown. An unrecognised status still yields a plan
            // rather than null.
            val simStatus: SimState = when (input.getString(SIM_STATUS)) {
                "ACTIVATION_FAILED" -> SimState.ActivationFailed
                "PENDING_DEACTIVATION" -> SimState.PendingDeactivation
                "PENDING_ACTIVATION" -> SimState.PendingActivation
                "DEACTIVATED" -> SimState.Deactivated
                "NOT_APPLICABLE" -> SimState.NonKoreNotApplicable
                "ACTIVE" -> SimState.Activated
                else -> SimState.Unknown
            }
            LteDataPlan(simStatus, input.getString(SIM_ICCID))
        }
        else -> {
            ArloLog.e(TAG, "Error parsing lteDataPlan. Check required fields $input", null, true)
            null
        }
    }

    private companion object {
        const val SIM_STATUS = "simStatus"
        const val SIM_ICCID = "iccid"
    }
}
