/*
 * Returns the user's profile picture path by passing the held access token to the picture
 * repository, giving back whatever it returns, possibly null.
 */
package com.lansalor.app.privacycenter

import com.lansalor.app.privacycenter.data.profile.photo.UserProfilePictureRepository
import com.lansalor.privacycenter.domain.GetProfilePicturePathInteractor

class GetProfilePicturePathInteractorImpl(
    private val accessToken: String,
    private val userProfilePictureRepository: UserProfilePictureRepository
) : GetProfilePicturePathInteractor {

    override suspend operator fun invoke(): String? =
        userProfilePictureRepository.getProfilePicturePath(accessToken)
}
