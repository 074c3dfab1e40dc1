/*
 * A function object that forwards a permanent exemption count to presenter.updateExemptions.
 */
package com.lansalor.app.dashboard

class UpdateExemptionsFunction(private val presenter: DashboardPresenter) : (Int) -> Unit {
	
	override fun invoke(permanentExemptionsNumber: Int) {
		presenter.updateExemptions(permanentExemptionsNumber)
	}
	
}
