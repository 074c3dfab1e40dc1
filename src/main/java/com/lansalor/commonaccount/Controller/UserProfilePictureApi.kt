package com.lansalor.commonaccount.Controller

import com.lansalor.commonaccount.Model.ProfilePicture.ProfilePictureResponse
import retrofit2.http.GET
import retrofit2.http.Header

/**
 * Profile-picture endpoint of the account back end, called through Retrofit. CommonAccountManager
 * builds it on the base URL given at initialize.
 */
interface UserProfilePictureApi {

    @GET("users/profile/picture")
    suspend fun getUserProfilePicture(@Header("Authorization") accessToken: String): ProfilePictureResponse
}
