package com.lansalor.commonaccount.domain.interactors

import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.commonaccount.Model.OneCloud.UserInfoBaseRepository
import com.lansalor.commonaccount.Model.ProfilePicture.Profile

/**
 * The profile header of the signed-in user, or null when nobody is signed in. The picture is the
 * last one the account manager read from the back end.
 */
class GetUserProfileHeaderInteractor(
    private val userInfoRepository: UserInfoBaseRepository
) {
    operator fun invoke(): Profile? {
        val userInfo = userInfoRepository.getUserInfo() ?: return null
        return Profile(
            firstName = userInfo.firstName,
            lastName = userInfo.lastName,
            email = userInfo.email,
            image = CommonAccountManager.getInstance().profilePicturePath
        )
    }
}
