/*
 * Caches one token string per base station in a synchronized map and fetches a new one through the
 * client when none is cached. Each stored token starts an expiry timer in the timer manager. When
 * that timer ends, its callback removes the entry, so the next get fetches again.
 */
package com.lansalor.app.storage.remote.token

import com.lansalor.app.storage.remote.client.RatlsClient
import com.lansalor.app.storage.remote.entity.RatlsTokenEntity
import com.lansalor.devices.camera.BaseStation
import java.util.Collections
import kotlin.jvm.JvmStatic

object RatlsTokenRepo : RatlsTokenTimerManager.OnTokenExpirationListener {
    private val tokens: MutableMap<BaseStation, String> = Collections.synchronizedMap(mutableMapOf())
    private val api = RatlsClient()
    private val ratlsTokenTimerManager = RatlsTokenTimerManager(this)

    fun get(basestation: BaseStation, callback: (String?) -> Unit) {
        // A cached hit calls back at once on this thread. A miss defers to update, so the callback
        // may run later, and it gets null on error.
        tokens[basestation]?.let(callback) ?: kotlin.run { update(basestation, callback) }
    }

    @JvmStatic
    fun clearAllTokens() {
        tokens.clear()
        ratlsTokenTimerManager.clear()
    }

    fun update(basestation: BaseStation, callback: (String?) -> Unit) {
        api.getToken(basestation,
                callback = { t ->
                    storeToken(basestation, t)
                    callback(t.token)
                },
                errorCallback = {
                    callback(null)
                })
    }

    private fun storeToken(basestation: BaseStation, ratlsTokenEntity: RatlsTokenEntity) {
        // A refreshed token replaces the old entry, and the manager cancels the earlier timer for
        // this base station, so only the latest expiry evicts.
        ratlsTokenTimerManager.startNewTimer(basestation, ratlsTokenEntity.timeUntilExpiration)
        tokens[basestation] = ratlsTokenEntity.token
    }

    fun getCached(basestation: BaseStation): String? =
        tokens[basestation]

    override fun onTokenExpired(baseStation: BaseStation) {
        tokens.remove(baseStation)
    }
}
