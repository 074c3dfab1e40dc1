/*
 * Contract for looking up a profile picture path by access token.
 */
package com.lansalor.app.privacycenter.data.profile.photo

interface UserProfilePictureRepository {
    suspend fun getProfilePicturePath(accessToken: String): String?
}
