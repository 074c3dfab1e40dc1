/*
 * Turns an error code string from the Alexa account-linking flow into one of four AlexaSetupError
 * cases. The codes are standard OAuth 2.0 authorization error codes.
 */
package com.lansalor.app.settings.connectedaccounts.alexa

/**
 * Implementing the function type lets callers invoke an instance directly, as mapper(code).
 */
class AlexaErrorMapper: (String?) -> AlexaSetupError {
    override fun invoke(error: String?): AlexaSetupError {
        return when(error) {
            "temporarily_unavailable" -> {
                AlexaSetupError.Unavailable
            }
            "invalid_request" -> {
                AlexaSetupError.InvalidRequest
            }
            "invalid_scope" -> {
                AlexaSetupError.InvalidRequest
            }
            "unsupported_response_type" -> {
                AlexaSetupError.InvalidRequest
            }
            "unauthorized_client" -> {
                AlexaSetupError.InvalidRequest
            }
            "server_error" -> {
                AlexaSetupError.ServerError
            }
            else -> {
                AlexaSetupError.Generic
            }
        }
    }
}
