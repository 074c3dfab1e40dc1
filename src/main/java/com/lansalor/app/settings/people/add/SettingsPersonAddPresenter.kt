package com.lansalor.app.settings.people.add

import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.camera.friend.FriendFeatureJsonStringConverter
import com.lansalor.app.camera.friend.FriendLibrary
import com.lansalor.app.settings.friends.domain.FriendAction
import com.lansalor.app.settings.friends.domain.adapter.ManageFriendJsonAdapter
import com.lansalor.app.settings.friends.domain.adapter.RemoveFriendJsonAdapter
import com.lansalor.app.settings.friends.location.details.SettingsFriendDetailPresenter
import com.lansalor.app.settings.friends.location.domain.ManageUserFriendInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.launch

/**
 * Adds a person, or, when [email] names a known friend, shows that friend to resend the invite or
 * delete them. Acts as the screen's action listener.
 */
class SettingsPersonAddPresenter(
    email: String?,
    locationsRepository: UserLocationsRepository,
    emergencyLocationsRepository: EmergencyLocationsRepository,
    deviceUtils: DeviceUtils,
    friendsLibrary: FriendLibrary
) : SettingsFriendDetailPresenter<SettingsPersonAddContract.View>(
    locationsRepository,
    emergencyLocationsRepository,
    deviceUtils,
    friendsLibrary
), SettingsPersonAddContract.ActionListener {

    /** The friend with the given email, or a new empty one when there is none. */
    private val existingFriend: Friend? = email?.let { friendsLibrary.getFriendByEmail(it) }

    override val friend: Friend = existingFriend ?: Friend()

    override fun bind(view: SettingsPersonAddContract.View) {
        super.bind(view)
        view.setActionListener(this)
        existingFriend?.let { view.setFriendInfo(it) }
    }

    /**
     * A new person is added; for a known friend the invite is sent again with the current
     * changes.
     */
    override fun onSendInvite() {
        manageFriend(if (existingFriend == null) FriendAction.ADD else FriendAction.EDIT)
    }

    override fun onDeleteFriend() {
        manageFriend(FriendAction.REMOVE)
    }

    override fun onFirstName(firstName: String?) {
        onFirstNameSet(firstName)
    }

    override fun onLastName(lastName: String?) {
        onLastNameSet(lastName)
    }

    override fun onEmail(email: String?) {
        onEmailSet(email)
    }

    private fun manageFriend(friendAction: FriendAction) {
        view?.startLoading()
        presenterScope.launch {
            try {
                ManageUserFriendInteractor(
                    friend,
                    friendAction,
                    if (friendAction == FriendAction.REMOVE) {
                        RemoveFriendJsonAdapter()
                    } else {
                        ManageFriendJsonAdapter(FriendFeatureJsonStringConverter())
                    }
                )()
                // The library is updated only after the request returns without throwing.
                if (friendAction == FriendAction.REMOVE) {
                    friendsLibrary.removeFriend(friend.email)
                } else {
                    friendsLibrary.setFriend(friend)
                }

                view?.stopLoading()
                view?.onBack()
            } catch (throwable: Throwable) {
                ArloLog.e(TAG, "", throwable)

                view?.stopLoading()
                view?.displayOperationFailedMessage()
            }
        }
    }
}
