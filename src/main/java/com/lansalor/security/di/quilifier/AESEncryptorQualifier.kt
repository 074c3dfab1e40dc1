/*
 * Marks the AES Encrypter binding so Dagger can tell it from the RSA one.
 */
package com.lansalor.security.di.quilifier

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.BINARY)
internal annotation class AESEncryptorQualifier
