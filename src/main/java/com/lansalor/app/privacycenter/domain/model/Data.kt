/*
 * Domain holder for a profile picture path, which may be null.
 */
package com.lansalor.app.privacycenter.domain.model

data class Data(
    val path: String?
)
