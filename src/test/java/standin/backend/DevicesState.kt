package standin.backend

import com.google.gson.JsonObject

/** What the stand-in back end keeps for the seed account's devices, read back by the device job tests. */
object DevicesState {
    /** A copy of the device as the back end holds it (what the device list gives, and its media count and last image). */
    fun device(deviceId: String): JsonObject {
        val state = LocalBackEnd.start().state()
        synchronized(state) {
            return state.deviceAnywhere(deviceId)!!.deepCopy()
        }
    }

    /** A copy of the device's properties (its state as the back end holds it). */
    fun properties(deviceId: String): JsonObject {
        val state = LocalBackEnd.start().state()
        synchronized(state) {
            return DevicesHandler.properties(state.deviceAnywhere(deviceId)!!).deepCopy()
        }
    }
}
