/*
 * Serves user info from the CommonAccountManager singleton, falling back to a half-baked copy held
 * in this instance.
 */
package com.lansalor.commonaccount.Model.OneCloud

import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.logger.ArloLog

class UserInfoRepository : UserInfoBaseRepository {
    var halfBakedUserInfo: Data? = null

    /**
     * The manager's userInfo is used whenever it is non-null. The half-baked value is returned
     * only when it is null, and the result is null if neither is set.
     */
    override fun getUserInfo(): Data? = CommonAccountManager.getInstance().userInfo ?: halfBakedUserInfo

    override fun saveUserInfo(userInfo: Data) {
        TODO(
            "Not yet implemented. To be completed with CAM SDK refactoring. " +
                    "Until then, don't use this method."
        )
    }

    override fun saveHalfBakedUserInfo(userInfo: Data) {
        ArloLog.i(TAG,"Saving HalfBaked user info.")
        this.halfBakedUserInfo = userInfo
    }

    companion object {
        const val TAG: String = "UserInfoRepository"
    }
}
