package standin.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** What the stand-in kept of the push area's calls (read back by the push area's tests). */
object PushBackEnd {

    /** The log entries that the log endpoint took for the account. */
    fun logs(email: String, password: String): List<JsonObject> {
        val state = LocalBackEnd.start().state()
        synchronized(state) {
            val push = state.checkPassword(email, password)!!.json.getAsJsonObject("push")
            return (push?.getAsJsonArray("logs") ?: JsonArray()).map { it.asJsonObject }
        }
    }
}
