/*
 * Presenter for adding a friend. It binds as the view's action listener and, on send, submits a
 * new Friend with the ADD action in a coroutine. It then stores the friend locally and closes the
 * screen. Any throwable shows a failure message and leaves the screen open.
 */
package com.lansalor.app.settings.friends.location.add

import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.camera.friend.FriendFeatureJsonStringConverter
import com.lansalor.app.camera.friend.FriendLibrary
import com.lansalor.app.settings.friends.domain.FriendAction
import com.lansalor.app.settings.friends.domain.adapter.ManageFriendJsonAdapter
import com.lansalor.app.settings.friends.location.details.SettingsFriendDetailPresenter
import com.lansalor.app.settings.friends.location.domain.ManageUserFriendInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.launch

class SettingsFriendDetailAddPresenter constructor(
    locationsRepository: UserLocationsRepository,
    emergencyLocationsRepository: EmergencyLocationsRepository,
    deviceUtils: DeviceUtils,
    friendsLibrary: FriendLibrary
) : SettingsFriendDetailPresenter<SettingsFriendDetailAddView>(
        locationsRepository,
        emergencyLocationsRepository,
        deviceUtils,
        friendsLibrary
), SettingsFriendDetailAddView.ActionListener {

    /**
     * A fresh Friend for each presenter; it is the object sent with ADD and then saved to
     * friendsLibrary.
     */
    override val friend: Friend = Friend()

    override fun bind(view: SettingsFriendDetailAddView) {
        super.bind(view)

        view.setActionListener(this)
    }

    /**
     * The loading indicator starts before the coroutine, and both paths stop it before they
     * navigate back or show an error.
     */
    override fun onCreateFriendSelected() {
        view?.startLoading()
        presenterScope.launch {
            try {
                ManageUserFriendInteractor(
                    friend,
                    FriendAction.ADD,
                    ManageFriendJsonAdapter(FriendFeatureJsonStringConverter())
                )()
                // Reached only if the interactor call returned without throwing, so the friend is
                // stored only after the ADD request succeeded.
                friendsLibrary.setFriend(friend)

                view?.stopLoading()
                view?.onBack()
            } catch (throwable: Throwable) {
                // The log message is empty; the throwable carries the details.
                ArloLog.e(TAG, "", throwable)

                view?.stopLoading()
                view?.displayOperationFailedMessage()
            }
        }
    }

    override fun unbind() {
        super.unbind()

        view?.setActionListener(null)
    }
}
