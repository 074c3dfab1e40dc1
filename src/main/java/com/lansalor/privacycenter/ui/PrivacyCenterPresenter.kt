/*
 * A base presenter that enables or disables the bound view to match internet availability. It
 * starts collecting the availability flow from bind and keeps collecting for as long as
 * presenterScope runs.
 */
package com.lansalor.privacycenter.ui

import com.lansalor.privacycenter.domain.InternetAvailabilityFlowFactory
import com.lansalor.base.clean.ui.BasePresenter
import kotlinx.coroutines.launch

open class PrivacyCenterPresenter<V : PrivacyCenterView> constructor(
        private val internetAvailabilityFlowFactory: InternetAvailabilityFlowFactory
) : BasePresenter<V>() {
    /**
     * Assumed available until the flow first emits; after that it holds the latest emitted value.
     */
    private var _isInternetAvailable: Boolean = true
    val isInternetAvailable: Boolean
        get() = _isInternetAvailable

    override fun bind(view: V) {
        super.bind(view)

        subscribeInternetConnectionAvailability()
    }

    /**
     * Subclasses may override this to react differently. With no view bound, the call is skipped.
     */
    protected open fun updateViewWithInternetStatus(isInternetAvailable: Boolean) {
        view?.setViewsEnable(isInternetAvailable)
    }

    private fun subscribeInternetConnectionAvailability() {
        presenterScope.launch {
            internetAvailabilityFlowFactory.flowInternetAvailability
                    .collect { isInternetAvailable ->
                        _isInternetAvailable = isInternetAvailable

                        updateViewWithInternetStatus(isInternetAvailable)
                    }
        }
    }
}
