package com.lansalor.app.stream.sip

import com.lansalor.base.function.Adapter
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Reads the sip info response by the SerializedName keys of SipInfo.
 */
class SipInfoAdapter : Adapter<JSONObject, SipInfo> {
    override fun convert(input: JSONObject): SipInfo {
        return Gson().fromJson(input.toString(), SipInfo::class.java)
    }
}
