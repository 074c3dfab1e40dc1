/*
 * Keeps three exemption counts, permanent, bypass and offline, and sends their sum to
 * updateViewListener each time one is replaced. Counts are set rather than added, so repeating an
 * update does not double it.
 */
package com.lansalor.app.dashboard

class DashboardExemptionDevicesManager(
    val updateViewListener: (count: Int) -> Unit,
    private var permanentExemptionsCount: Int = 0,
    private var bypassExemptionsCount: Int = 0,
    private var offlineExemptionsCount: Int = 0
) {
    fun updatePermanentExemptionsCount(exemptionsCount: Int) {
        permanentExemptionsCount = exemptionsCount
        updateListener()
    }

    fun updateBypassExemptionsCount(exemptionsCount: Int) {
        bypassExemptionsCount = exemptionsCount
        updateListener()
    }

    fun updateOfflineExemptionsCount(exemptionsCount: Int) {
        offlineExemptionsCount = exemptionsCount
        updateListener()
    }

    private fun updateListener() {
        // E.g. counts 2, 1 and 0 report 3.
        updateViewListener(permanentExemptionsCount + bypassExemptionsCount + offlineExemptionsCount)
    }
}
