/*
 * Converts a JSON response into Wifi5GhzNetworkList by serializing it to text and letting Gson map
 * matching fields by name.
 */
package com.lansalor.app.setup.camera.pro5.wifi5g.interactor

import com.lansalor.base.function.Adapter
import com.google.gson.Gson
import org.json.JSONObject

class Wifi5GhzNetworkListAdapter : Adapter<JSONObject, Wifi5GhzNetworkList> {
    override fun convert(input: JSONObject): Wifi5GhzNetworkList {
        return Gson().fromJson(input.toString(), Wifi5GhzNetworkList::class.java)
    }
}
