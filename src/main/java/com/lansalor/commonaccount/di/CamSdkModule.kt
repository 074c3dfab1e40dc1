package com.lansalor.commonaccount.di

import com.lansalor.commonaccount.Model.OneCloud.UserInfoBaseRepository
import com.lansalor.commonaccount.Model.OneCloud.UserInfoRepository

/**
 * What the account SDK hands to the app's screens. The app may replace dependencies before first
 * use; by default the user record comes from the account manager.
 */
object CamSdkModule {

    interface Dependencies {
        val userInfoRepository: UserInfoBaseRepository
    }

    @Volatile
    var dependencies: Dependencies = object : Dependencies {
        override val userInfoRepository: UserInfoBaseRepository = UserInfoRepository()
    }
}
