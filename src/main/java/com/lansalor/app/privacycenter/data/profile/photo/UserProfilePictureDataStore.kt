/*
 * Contract for a source that looks up a profile picture path by access token.
 */
package com.lansalor.app.privacycenter.data.profile.photo

interface UserProfilePictureDataStore {
    suspend fun getProfilePicturePath(accessToken: String): String?
}
