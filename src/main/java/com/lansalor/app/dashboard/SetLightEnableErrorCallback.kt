/*
 * Wraps an optional error callback so that each error reaches the presenter's view first, and the
 * message is then passed on.
 */
package com.lansalor.app.dashboard

class SetLightEnableErrorCallback(
    private val presenter: DashboardPresenter,
    private val errorCallback: ((String) -> Unit)?): (String) -> Unit {

    override fun invoke(errorMessage: String) {
        presenter.view?.onError()
        errorCallback?.invoke(errorMessage)
    }
}
