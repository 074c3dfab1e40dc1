/*
 * Holds the values unpacked from the worker's input. Only uniqueId decides validity, and either
 * date may be absent.
 */
package com.lansalor.app.gcmutils

data class SecurityResumeData(

    val uniqueId: String?,

    val createdDate: String?,

    val utcCreatedDate: Long
) {

    val isValid: Boolean = uniqueId != null
}
