package com.lansalor.commonaccount.domain.interactors

import com.lansalor.commonaccount.Model.OneCloud.Data
import com.lansalor.commonaccount.Model.OneCloud.UserInfoBaseRepository
import javax.inject.Inject

/**
 * The signed-in user's record, or null when nobody is signed in.
 */
class GetUserInfoInteractor @Inject constructor(
    private val userInfoRepository: UserInfoBaseRepository
) {
    fun execute(): Data? = userInfoRepository.getUserInfo()
}
