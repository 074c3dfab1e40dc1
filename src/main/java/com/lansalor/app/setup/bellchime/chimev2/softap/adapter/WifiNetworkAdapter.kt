package com.lansalor.app.setup.bellchime.chimev2.softap.adapter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lansalor.app.setup.bellchime.chimev2.softap.response.WifiNetwork
import com.lansalor.base.function.Adapter

/**
 * Reads the device's "wifiNetworks" JSON array. An encrypt value that is not a WifiEncrypt name
 * is read as null, so the network shows with a lock.
 */
internal class WifiNetworkAdapter : Adapter<String, List<WifiNetwork>> {
    override fun convert(input: String): List<WifiNetwork> =
        Gson().fromJson(input, object : TypeToken<List<WifiNetwork>>() {}.type)
}
