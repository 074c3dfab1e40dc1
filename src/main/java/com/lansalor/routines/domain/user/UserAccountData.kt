/*
 * Account record in which email may be null, while dateCreated and userId are always present.
 */
package com.lansalor.routines.domain.user

data class UserAccountData(
    val email: String?,
    val dateCreated: Long,
    val userId: String
)
