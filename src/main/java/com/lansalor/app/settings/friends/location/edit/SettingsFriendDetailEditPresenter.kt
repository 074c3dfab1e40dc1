/*
 * Presenter for the friend edit screen. It looks up the friend by email once, registers itself as
 * the view's ActionListener on bind and clears it on unbind. Save and delete each show loading and
 * run ManageUserFriendInteractor in presenterScope with a matching action and JSON adapter. The
 * local FriendLibrary is updated and the screen closed only after the server call returns; any
 * thrown error is logged and reported while the screen stays open.
 */
package com.lansalor.app.settings.friends.location.edit

import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.camera.friend.FriendFeatureJsonStringConverter
import com.lansalor.app.camera.friend.FriendLibrary
import com.lansalor.app.camera.friend.FriendStatus
import com.lansalor.app.settings.friends.domain.FriendAction
import com.lansalor.app.settings.friends.domain.adapter.ManageFriendJsonAdapter
import com.lansalor.app.settings.friends.domain.adapter.RemoveFriendJsonAdapter
import com.lansalor.app.settings.friends.location.details.SettingsFriendDetailPresenter
import com.lansalor.app.settings.friends.location.domain.ManageUserFriendInteractor
import com.lansalor.app.settings.friends.location.edit.SettingsFriendDetailEditView.ActionListener
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.launch

class SettingsFriendDetailEditPresenter(
    locationsRepository: UserLocationsRepository,
    emergencyLocationsRepository: EmergencyLocationsRepository,
    deviceUtils: DeviceUtils,
    friendsLibrary: FriendLibrary,
    email: String?
) : SettingsFriendDetailPresenter<SettingsFriendDetailEditView>(
    locationsRepository, emergencyLocationsRepository, deviceUtils, friendsLibrary
), ActionListener {

    /**
     * Resolved during construction: a null email or an unknown friend makes the constructor throw
     * IllegalStateException, so the presenter never exists without a friend.
     */
    override val friend: Friend =
        email?.let { friendsLibrary.getFriendByEmail(it) } ?: error("Friend not found.")

    override fun bind(view: SettingsFriendDetailEditView) {
        super.bind(view)
        with(view) {
            setActionListener(this@SettingsFriendDetailEditPresenter)
            // Only FriendStatus.ACCEPTED hides the resend button; every other status keeps it
            // shown.
            setFriendAcceptStatus(isAccepted = friend.status == FriendStatus.ACCEPTED)
        }
    }

    override fun onEditFriendSelected() {
        view?.startLoading()
        presenterScope.launch {

            fun onError(throwable: Throwable) {
                ArloLog.e(TAG, "", throwable)
                view?.apply {
                    displayOperationFailedMessage()
                    stopLoading()
                }
            }

            try {
                ManageUserFriendInteractor(
                    friend,
                    FriendAction.EDIT,
                    ManageFriendJsonAdapter(
                        FriendFeatureJsonStringConverter()
                    )
                ).invoke()

                // The library is written only after the edit request returns normally.
                friendsLibrary.setFriend(friend)
                view?.apply {
                    stopLoading()
                    onBack()
                }
            } catch (throwable: Throwable) {
                onError(throwable)
            }
        }
    }

    override fun onDeleteFriendSelected() {
        view?.startLoading()
        presenterScope.launch {

            fun onError(throwable: Throwable) {
                ArloLog.e(TAG, "", throwable)
                view?.apply {
                    stopLoading()
                    displayOperationFailedMessage()
                }
            }

            try {
                ManageUserFriendInteractor(
                    friend, FriendAction.REMOVE, RemoveFriendJsonAdapter()
                ).invoke()

                // Removal is keyed by email, and the stored entry is dropped only once the remove
                // request has succeeded.
                friendsLibrary.removeFriend(friend.email)
                view?.apply {
                    stopLoading()
                    onBack()
                }
            } catch (throwable: Throwable) {
                onError(throwable)
            }
        }
    }

    override fun unbind() {
        super.unbind()
        // When view is still set after super.unbind, its listener is cleared so clicks no longer
        // reach this presenter.
        view?.setActionListener(null)
    }

}
