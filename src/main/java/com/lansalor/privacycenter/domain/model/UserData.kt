package com.lansalor.privacycenter.domain.model

class UserData(
        val userId: String,
        val firstName: String?,
        val lastName: String?,
        val userEmail: String?,
) {
        // Falls back to "-" when neither first nor last name is known
        fun getFullUserName(): String {
                return StringBuilder().apply {
                        firstName?.let { append(it) }
                        // The space is added even without a first name, so a lone last name gives
                        // " Smith".
                        lastName?.let { append(" ").append(it) }
                        if (this.isEmpty()) append("-")
                }.toString()
        }
}
