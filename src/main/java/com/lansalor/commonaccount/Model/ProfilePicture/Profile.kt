package com.lansalor.commonaccount.Model.ProfilePicture

/**
 * What the profile header shows: the user's name, e-mail and picture (a URL or path, null when
 * the user has none).
 */
data class Profile(
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val image: String?
) {
    /**
     * First and last name joined by a space; a missing part is left out.
     */
    val name: String
        get() = listOfNotNull(firstName, lastName).joinToString(" ")
}
