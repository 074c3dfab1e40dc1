/*
 * Network-backed data store: it fetches the user's profile picture from the common account API,
 * converts the response to the domain model and returns only the picture path.
 */
package com.lansalor.app.privacycenter.data.profile.photo.remote

import com.lansalor.app.privacycenter.data.profile.photo.UserProfilePictureDataStore
import com.lansalor.commonaccount.Controller.UserProfilePictureApi

class UserProfilePictureNetworkDataStore(
    private val converter: ProfilePictureResponseRetrofitConverter,
    private val userProfilePictureApi: UserProfilePictureApi
) : UserProfilePictureDataStore {
    override suspend fun getProfilePicturePath(accessToken: String): String? {
        // The whole response is converted just to read data.path; the result is null when the path
        // is null.
        return converter.convert(userProfilePictureApi.getUserProfilePicture(accessToken)).data.path
    }
}
