/*
 * Wraps one repository query. Each invoke builds a fresh WebExtensionInfoRepository from the
 * configuration and passes it the token and the success callback unchanged. Any WebHttpException
 * is wrapped in an IsNewContentAvailableObtainException before it reaches the error callback. The
 * repository's Cancellable is handed back to the caller.
 */
package com.lansalor.helpcenter.domain

import com.lansalor.base.async.Cancellable
import com.lansalor.webextension.data.WebExtensionInfoRepository
import com.lansalor.webextension.data.store.remote.WebHttpException
import com.lansalor.webextension.domain.WebExtensionConfiguration

/**
 * Asks the web extension whether new content is available and reports the result or the error.
 */
class IsNewContentAvailableInteractor(
	private val accessToken: String,
	private val configuration: WebExtensionConfiguration,
	private val processResult: (Boolean) -> Unit,
	private val processError: (IsNewContentAvailableObtainException) -> Unit
) {

	operator fun invoke(): Cancellable {
		return WebExtensionInfoRepository(configuration = configuration).isNewContentAvailable(
			accessToken = accessToken,
			successHandler = processResult,
			errorHandler = { it: WebHttpException -> processError(IsNewContentAvailableObtainException(it)) }
		)
	}
}
