/*
 * Converts profile picture responses between the common account model and the domain model, in
 * both directions. Each direction builds the outer response and hands the nested data object to
 * DataConverter, so path is the only field carried over.
 */
package com.lansalor.app.privacycenter.data.profile.photo.remote

import com.lansalor.app.privacycenter.domain.model.ProfilePictureResponse
import com.lansalor.commonaccount.Model.ProfilePicture.ProfilePictureResponse as CommonProfilePictureResponse

class ProfilePictureResponseRetrofitConverter(
    private val dataConverter: DataConverter
) {
    fun convert(profilePictureResponse: CommonProfilePictureResponse): ProfilePictureResponse {
        return ProfilePictureResponse(
            data = dataConverter.convert(profilePictureResponse.data)
        )
    }

    fun convertBack(profilePictureResponse: ProfilePictureResponse): CommonProfilePictureResponse {
        val remoteProfilePictureResponse = CommonProfilePictureResponse()
        // The common response is created empty and then filled through its mutable data property.
        remoteProfilePictureResponse.data = dataConverter.convertBack(profilePictureResponse.data)

        return remoteProfilePictureResponse
    }
}
