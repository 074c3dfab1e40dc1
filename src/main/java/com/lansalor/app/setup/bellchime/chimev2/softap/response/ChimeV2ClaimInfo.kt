/*
 * Carries a device's claim status, numeric claim state and discovery version, with the status
 * parsed from text.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap.response

import com.valnorix.transport.DiscoveryVersion

data class ChimeV2ClaimInfo(
    val claimStatus: ClaimStatus,
    val claimState: Int,
    val version: DiscoveryVersion
) {

    enum class ClaimStatus(val value: String) {
        CLAIMED("claimed"),
        UNCLAIMED("unclaimed");
        companion object {
            /**
             * Matches case-insensitively, so "CLAIMED" works, but throws NoSuchElementException
             * for any other text such as "pending".
             */
            fun fromString(str: String): ClaimStatus {
                return values().first { it.value.equals(str, true) }
            }
        }
    }

}
