/*
 * Marks the RSA Encrypter binding, the one used below API 23.
 */
package com.lansalor.security.di.quilifier

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.BINARY)
internal annotation class RSAEncryptorQualifier
