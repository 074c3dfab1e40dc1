/*
 * Loads the friend list when a view binds, keeps only the friends relevant to this camera, and
 * pushes them to the view with loading and error feedback. The load is started in bind and its
 * Cancellable is kept so unbind can cancel it. bind must run before unbind, because
 * loadFriendsTask is lateinit and reading it earlier throws UninitializedPropertyAccessException.
 */
package com.lansalor.app.settings.access

import com.annimon.stream.Stream
import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.camera.friend.FriendStatus
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.friends.domain.GetFriendsInteractor
import com.lansalor.base.async.Cancellable
import com.lansalor.devices.camera.CameraInfo

class SettingsAccessPresenter(private val camera: CameraInfo) : SettingsPresenter<SettingsAccessView>() {

    private lateinit var loadFriendsTask: Cancellable

    override fun bind(view: SettingsAccessView) {
        super.bind(view)
        loadFriends()
    }

    private fun loadFriends() {
        view?.startLoading()
        // The first lambda handles a successful load and the second handles an error message;
        // invoke starts the work and returns the handle stored for unbind.
        loadFriendsTask = GetFriendsInteractor({ friends: List<Friend> ->
            val filteredFriends = filterFriends(friends, camera)
            // Uses view?. because the view may already be unbound when the result arrives, and
            // then nothing is shown.
            view?.stopLoading()
            view?.setFriends(filteredFriends)
        }) { errMessage: String ->
            view?.stopLoading()
            view?.displayError(errMessage)
        }
            .invoke()

    }

    // Keeps only accepted friends that have access to the given camera
    private fun filterFriends(friends: List<Friend>, camera: CameraInfo): List<Friend> {
        // Example: a friend with status ACCEPTED and uniqueIds ["a", "b"] is kept for camera "b".
        // A pending friend with the same ids is dropped.
        return Stream.of(friends).filter { friend: Friend ->
            (friend.status == FriendStatus.ACCEPTED
                    && friend.uniqueIds.contains(camera.uniqueId))
        }.toList()
    }

    override fun unbind() {
        super.unbind()
        // Cancelling after super.unbind stops the pending load, so its callbacks do not reach a
        // view that has gone.
        loadFriendsTask.cancel()
    }
}
