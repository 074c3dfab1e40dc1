/*
 * Turns the presenter's location-muted banner click handler into a plain () -> Unit.
 */
package com.lansalor.app.dashboard

internal class DashboardPresenterBindLocationMutedBannerClick(private val presenter: DashboardPresenter) : () -> Unit {
    override fun invoke() {
        presenter.onLocationMutedBannerClick()
    }
}
