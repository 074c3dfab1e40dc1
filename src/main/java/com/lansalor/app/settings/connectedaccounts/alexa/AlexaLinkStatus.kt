package com.lansalor.app.settings.connectedaccounts.alexa

/**
 * The "status" the cloud answers to an Alexa link request. Any status other than LINKED counts
 * as ERROR.
 */
enum class AlexaLinkStatus {
    LINKED,
    ERROR;

    companion object {
        fun from(status: String?): AlexaLinkStatus =
            values().firstOrNull { it.name == status } ?: ERROR
    }
}
