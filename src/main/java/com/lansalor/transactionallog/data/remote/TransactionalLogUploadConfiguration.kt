/*
 * Holds suppliers that give the upload endpoint and token when called.
 */
package com.lansalor.transactionallog.data.remote

data class TransactionalLogUploadConfiguration(
    val getEndpoint: () -> String,
    val getToken: () -> String,
)
