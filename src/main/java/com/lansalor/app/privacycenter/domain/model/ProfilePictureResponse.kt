package com.lansalor.app.privacycenter.domain.model

/**
 * The profile picture answer of the account back end: its data carries the picture's path.
 */
data class ProfilePictureResponse(
    val data: Data
)
