/*
 * Holds build-flavour names and the flags that report which kind of build this is.
 */
package com.lansalor.app.utils

import com.lansalor.base.utils.equalsNone

const val QA = "gqa"
const val STAGING = "staging"
const val PRODUCTION = "prod"
const val DEV = "dev"

fun isInHouseBuild(): Boolean = PRODUCTION.equalsNone(PRODUCTION, STAGING)

fun isPublicBuild(): Boolean = !isInHouseBuild()

fun isProductionBuild() = true

fun isDevBuild() = false
