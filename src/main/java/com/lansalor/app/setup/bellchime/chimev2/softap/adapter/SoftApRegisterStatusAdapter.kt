/*
 * Maps a JSON registration reply to a RegisterStatus based on its registerStatus field. Only the
 * ready case reads further fields, and it decodes and decrypts the claim code through
 * EncodingEncrypter.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap.adapter

import com.lansalor.app.setup.bellchime.chimev2.softap.connection.EncodingEncrypter
import com.lansalor.app.setup.bellchime.chimev2.softap.response.RegisterStatus
import com.lansalor.base.function.Adapter
import org.json.JSONObject

internal class SoftApRegisterStatusAdapter(
    private val encrypter: EncodingEncrypter
) : Adapter<JSONObject, RegisterStatus> {
    override fun convert(input: JSONObject): RegisterStatus {
        val currentStatus =
            CurrentStatus.fromName(
                input.optString("registerStatus")
            )

        // This when covers every CurrentStatus entry, so adding an entry requires a new branch
        // here.
        return when (currentStatus) {
            CurrentStatus.READY -> RegisterStatus.Ready(
                claimCode = encrypter.decodeAndDecrypt(input.optString("claimCode")),
                xCloudId = input.optString("xCloudId"),
                modelId = input.optString("modelId")
            )

            CurrentStatus.WAITING -> RegisterStatus.Waiting
            CurrentStatus.UNKNOWN -> RegisterStatus.Unknown
        }
    }

    enum class CurrentStatus(val value: String) {
        READY("ready"),
        WAITING(("waiting")),
        UNKNOWN("unknown");

        companion object {
            /**
             * Any missing or unmatched status, including one that differs only in letter case,
             * maps to UNKNOWN, so an unexpected status never throws.
             */
            fun fromName(name: String) =
                entries.find { it.value == name } ?: UNKNOWN
        }
    }
}
