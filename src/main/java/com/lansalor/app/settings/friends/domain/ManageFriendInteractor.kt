/*
 * Sends one manage-friend request built from a Friend and an action. The adapter turns the Friend
 * into the JSON body. The HTTP callback sends the outcome to either the result or the error
 * lambda. The caller gets the request wrapped as a cancellable task.
 */
package com.lansalor.app.settings.friends.domain

import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.async.CancellableAsyncTask
import com.lansalor.base.function.Adapter
import org.json.JSONObject

class ManageFriendInteractor(
        private val friend: Friend,
        private val friendAction: FriendAction,
        private val jsonAdapter: Adapter<Friend, JSONObject>,
        private val processResult: () -> Unit,
        private val processError: (statusCode: Int, errorText: String?) -> Unit
) {

    operator fun invoke(): CancellableAsyncTask {
        // The success flag picks which lambda runs; statusCode and errorText reach the caller only
        // through processError.
        val request = HttpApi.getInstance().manageFriend(jsonAdapter.convert(friend), friendAction, { success, statusCode, errorText ->
            if (success) {
                processResult()
            } else {
                processError(statusCode, errorText)
            }
        })
        return CancellableAsyncTask(request)
    }
}
