/*
 * Describes one pet; name and type may be null, but additionalInfo is required.
 */
package com.lansalor.emergencyaccess.domain.location.model

import java.io.Serializable

data class Pet(val name: String?, val type: String?, val additionalInfo: String) : Serializable
