package com.lansalor.app.settings.connectedaccounts.alexa

/**
 * Why linking Alexa failed, from the error code the account-linking redirect returns.
 */
enum class AlexaSetupError {
    Unavailable,
    InvalidRequest,
    ServerError,
    Generic
}
