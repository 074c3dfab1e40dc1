/*
 * Builds a map from user id to first name for the signed-in user and their friends. It turns the
 * callback-based friends lookup into a suspend call, then adds the current user's entry last.
 */
package com.lansalor.app.privacycenter

import com.lansalor.app.settings.friends.domain.GetFriendsInteractor
import com.lansalor.commonaccount.domain.interactors.GetUserInfoInteractor
import com.lansalor.privacycenter.domain.GetUserNamesInteractor
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class GetUserNamesInteractorImpl(
    private val getUserInfoInteractor: GetUserInfoInteractor
) : GetUserNamesInteractor {

    override suspend fun invoke(): Map<String, String> {
        // Because the pair is added last, the current user's entry replaces any friend entry with
        // the same id.
        return getFriendNames() + getCurrentUserName()
    }

    private suspend fun getFriendNames(): Map<String, String> {
        return suspendCancellableCoroutine { continuation ->
            val getFriendsInteractor = GetFriendsInteractor(
                onSuccess = { friends ->
                    val friendsMap = friends.mapNotNull {
                        // Friends without an id are dropped, and a missing first name becomes an
                        // empty string. If two friends share an id, toMap keeps the later one.
                        it.id?.to(it.firstName ?: "")
                    }.toMap()
                    continuation.resume(friendsMap)
                },
                onError = { error ->
                    continuation.resumeWithException(Exception(error))
                }
            )
            val interactorCancellable = getFriendsInteractor()

            // Cancelling the waiting coroutine also cancels the running friends request.
            continuation.invokeOnCancellation {
                interactorCancellable.cancel()
            }
        }
    }

    private fun getCurrentUserName(): Pair<String, String> {
        // Throws IllegalArgumentException when no current user info exists, so invoke fails rather
        // than returning friends alone.
        val userInfo = requireNotNull(getUserInfoInteractor.execute())
        return userInfo.id to (userInfo.firstName ?: "")
    }
}
