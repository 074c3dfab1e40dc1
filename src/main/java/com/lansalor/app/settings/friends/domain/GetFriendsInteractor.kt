package com.lansalor.app.settings.friends.domain

import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.async.CancellableAsyncTask
import com.lansalor.app.communication.processor.OnResultProcessor
import com.lansalor.base.async.Cancellable

/**
 * Loads the user's friends from the cloud (HttpApi updates the shared friend library on the way).
 * Each response calls exactly one of onSuccess or onError.
 */
class GetFriendsInteractor(
    private val onSuccess: (List<Friend>) -> Unit,
    private val onError: (String) -> Unit
) {

    operator fun invoke(): Cancellable {
        val request = HttpApi.getInstance().getFriends(object : OnResultProcessor<List<Friend>> {
            override fun onSuccess(result: List<Friend>) {
                this@GetFriendsInteractor.onSuccess(result)
            }

            override fun onFailure(code: Int, error: String?) {
                onError(error ?: "")
            }
        })
        // Returns a handle so the caller can cancel the request while it is still in flight.
        return CancellableAsyncTask(request)
    }
}
