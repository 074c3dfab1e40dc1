/*
 * Supplies the upload endpoint and token as functions, evaluated on each read.
 */
package com.lansalor.transactionallog.data.remote

data class TransLogUploadConfiguration(
    val getEndpoint: () -> String,
    val getToken: () -> String,
)
