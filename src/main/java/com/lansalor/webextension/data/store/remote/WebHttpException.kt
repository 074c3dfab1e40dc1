package com.lansalor.webextension.data.store.remote

/**
 * A request to the web-extension back end failed: a bad answer (message) or no answer (cause).
 */
class WebHttpException : Exception {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}
