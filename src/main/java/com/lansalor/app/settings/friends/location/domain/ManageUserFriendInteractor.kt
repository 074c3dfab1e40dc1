/*
 * Turns one friend-management request into a suspending call. The friend is converted to JSON by
 * the given adapter and sent through HttpApi.manageFriend with the chosen FriendAction. The HTTP
 * callback then resumes the waiting coroutine.
 */
package com.lansalor.app.settings.friends.location.domain

import android.accounts.NetworkErrorException
import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.settings.friends.domain.FriendAction
import com.lansalor.base.function.Adapter
import com.lansalor.devices.communication.IAsyncResponseProcessor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

class ManageUserFriendInteractor(
    private val friend: Friend,
    private val friendAction: FriendAction,
    jsonAdapter: Adapter<in Friend, out JSONObject>
) {

    private val jsonAdapter: Adapter<Friend, JSONObject> =
        jsonAdapter as Adapter<Friend, JSONObject>

    suspend operator fun invoke() {
        suspendCancellableCoroutine<Unit> { continuation ->
            val asyncHttpTask = HttpApi.getInstance().manageFriend(
                jsonAdapter.convert(friend),
                friendAction,
                object : IAsyncResponseProcessor {
                    override fun onHttpFinished(success: Boolean, code: Int, msg: String?) {
                        when {
                            // A failed request surfaces as NetworkErrorException carrying the
                            // returned message; the status code is not used.
                            success -> continuation.resume(Unit)
                            else -> continuation.resumeWithException(NetworkErrorException(msg))
                        }
                    }
                }
            )
            // If the calling coroutine is cancelled, the HTTP task returned above is cancelled
            // too, with true allowing interruption.
            continuation.invokeOnCancellation { asyncHttpTask.cancel(true) }
        }
    }
}
