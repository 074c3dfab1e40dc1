/*
 * Holds the identity and name fields of a customer account.
 */
package com.lansalor.app.session

data class CustomerAccountInfo(
    val userId: String,
    val email: String,
    val firstName: String,
    val lastName: String,
)
