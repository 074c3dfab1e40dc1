/*
 * Turns a server JSON reply into a SoftApDetail. The soft access point SSID and password are each
 * decoded and then decrypted, while the support flags and the certificate id are copied as they
 * are.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap.adapter

import com.lansalor.app.setup.bellchime.chimev2.softap.response.SoftApDetail
import com.lansalor.base.function.Adapter
import com.lansalor.devices.fingerprint.encoder.SoftApStringEncoder
import com.lansalor.security.data.encryptor.rsa.RsaEncrypter
import org.json.JSONObject

class SoftApDetailAdapter(
    private val encrypter: RsaEncrypter,
    private val encoder: SoftApStringEncoder
) : Adapter<JSONObject, SoftApDetail> {
    override fun convert(input: JSONObject): SoftApDetail {
        val ssid = input.optString("softAPSSID")
        // A null decrypt result throws NullPointerException, so both credentials must decrypt for
        // the conversion to succeed.
        val decryptedSsid = encrypter.decrypt(encoder.decode(ssid))!!

        val password = input.optString("softAPPasswd")
        val decryptedPassword = encrypter.decrypt(encoder.decode(password))!!
        // Missing flags read as false through optBoolean, but a missing certId makes getString
        // throw JSONException.
        return SoftApDetail(
            ssid = decryptedSsid,
            password = decryptedPassword,
            isApSupported = input.optBoolean("isAPSupported"),
            isBsSupported = input.optBoolean("isBSSupported"),
            isQrCodeSupported = input.optBoolean("isQRCodeSupported"),
            uuid = input.getString("certId")
        )
    }
}
