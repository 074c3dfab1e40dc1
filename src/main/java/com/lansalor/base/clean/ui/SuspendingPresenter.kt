package com.lansalor.base.clean.ui

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The Kotlin part of [BasePresenter]: members that take suspend functions, which a Java class
 * cannot declare in a form that Kotlin subclasses override.
 */
abstract class SuspendingPresenter {

    /**
     * Launches the block in presenterScope, so unbind cancels it.
     */
    fun execute(block: suspend () -> Unit) {
        (this as BasePresenter<*>).presenterScope.launch { block() }
    }

    /**
     * Runs the block in presenterScope between startLoading and stopLoading. An Exception from the
     * block is logged and not rethrown, so stopLoading still runs; each view call is skipped while
     * no view is bound.
     */
    open fun executeWithProgress(interactor: suspend () -> Unit) {
        val presenter = this as BasePresenter<*>
        presenter.presenterScope.launch {
            presenter.view?.startLoading()
            try {
                interactor()
            } catch (e: Exception) {
                ArloLog.e(TAG, "Error during interactor execution", e)
            }
            presenter.view?.stopLoading()
        }
    }

    /**
     * Like executeWithProgress(interactor), and onError runs with the Exception when the block
     * fails, after stopLoading.
     */
    fun executeWithProgress(interactor: suspend () -> Unit, onError: (Throwable) -> Unit) {
        val presenter = this as BasePresenter<*>
        presenter.presenterScope.launch {
            presenter.view?.startLoading()
            val error = try {
                interactor()
                null
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ArloLog.e(TAG, "Error during interactor execution", e)
                e
            }
            presenter.view?.stopLoading()
            error?.let(onError)
        }
    }
}
