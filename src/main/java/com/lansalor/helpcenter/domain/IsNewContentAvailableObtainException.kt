package com.lansalor.helpcenter.domain

/**
 * The help center could not say whether it has new content; cause is the request's failure.
 */
class IsNewContentAvailableObtainException(cause: Exception) : Exception(cause)
