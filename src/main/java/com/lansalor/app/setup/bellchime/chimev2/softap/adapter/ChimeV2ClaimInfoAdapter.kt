/*
 * Maps a JSON claim reply to ChimeV2ClaimInfo. Both claimStatus and claimState are required, so
 * getString or getInt throws JSONException if either is absent. A missing version is tolerated
 * because it is read with optString.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap.adapter

import com.lansalor.app.setup.bellchime.chimev2.softap.response.ChimeV2ClaimInfo
import com.lansalor.base.function.Adapter
import com.valnorix.transport.DiscoveryVersion
import org.json.JSONObject

internal class ChimeV2ClaimInfoAdapter : Adapter<JSONObject, ChimeV2ClaimInfo> {
    override fun convert(input: JSONObject): ChimeV2ClaimInfo {
        val status = ChimeV2ClaimInfo.ClaimStatus.fromString(input.getString("claimStatus"))
        val claimState = input.getInt("claimState")
        val version = DiscoveryVersion.fromString(input.optString("version"))
        return ChimeV2ClaimInfo(status, claimState, version)
    }
}
