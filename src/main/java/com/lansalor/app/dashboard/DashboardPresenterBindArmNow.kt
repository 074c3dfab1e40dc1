/*
 * Turns the presenter's arm-now handler into a plain () -> Unit function.
 */
package com.lansalor.app.dashboard

internal class DashboardPresenterBindArmNow(
    private val presenter: DashboardPresenter
) : () -> Unit {
    override fun invoke() {
        presenter.onArmNow()
    }
}
