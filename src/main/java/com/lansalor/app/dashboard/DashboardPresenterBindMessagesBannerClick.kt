/*
 * Turns the presenter's messages banner click handler into a plain () -> Unit function.
 */
package com.lansalor.app.dashboard

internal class DashboardPresenterBindMessagesBannerClick(
    private val presenter: DashboardPresenter
) : () -> Unit {
    override fun invoke() {
        presenter.onMessagesBannerClick()
    }
}
