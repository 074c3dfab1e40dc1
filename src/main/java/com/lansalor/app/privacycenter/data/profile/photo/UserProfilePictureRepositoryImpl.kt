/*
 * Repository that passes each profile picture path lookup straight to the injected data store and
 * returns its result unchanged, null included.
 */
package com.lansalor.app.privacycenter.data.profile.photo

class UserProfilePictureRepositoryImpl(
    private val userProfilePictureDataStore: UserProfilePictureDataStore
) : UserProfilePictureRepository {
    override suspend fun getProfilePicturePath(accessToken: String): String? {
        return userProfilePictureDataStore.getProfilePicturePath(accessToken)
    }
}
