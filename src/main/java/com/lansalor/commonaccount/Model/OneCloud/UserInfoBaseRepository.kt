/*
 * Contract for reading user info and storing full or half-baked copies of it.
 */
package com.lansalor.commonaccount.Model.OneCloud

interface UserInfoBaseRepository {
    fun getUserInfo(): Data?
    fun saveUserInfo(userInfo: Data)
    fun saveHalfBakedUserInfo(userInfo: Data)
}
