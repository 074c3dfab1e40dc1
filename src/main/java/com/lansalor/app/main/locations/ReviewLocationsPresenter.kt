/*
 * Backs the review-locations screen: it loads locations into the view, handles delete requests and
 * marks locations as reviewed. On bind it takes the view's router, registers itself as both
 * listeners and pushes the loaded list; unbind drops the router. A delete request first asks the
 * view for confirmation, and the confirmed delete runs in presenterScope with the progress
 * indicator shown around it. Marking locations reviewed runs an interactor only when arloSmart and
 * its engagementsPending are non-null, then finishes through the router.
 */
package com.lansalor.app.main.locations

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.client.EngagementsPendingClient
import com.lansalor.app.main.locations.domain.GetLocationsInteractor
import com.lansalor.app.main.locations.domain.SetLocationsReviewedInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.app.utils.mvp.BasePresenter
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.launch

class ReviewLocationsPresenter(
    private val arloSmart: ArloSmartModel?
) : BasePresenter<ReviewLocationsView>(),
    ReviewLocationsView.OnDeleteLocationListener,
    ReviewLocationsView.OnLocationsReviewedListener {

    private var router: ReviewLocationsRouter? = null

    // TODO Inject from outside
    private val getLocationsInteractor = GetLocationsInteractor()

    /**
     * Called on each bind, so every rebind reloads the list from the interactor.
     */
    private fun getLocations() = getLocationsInteractor.execute()

    override fun bind(view: ReviewLocationsView) {
        super.bind(view)
        router = view.router
        view.setOnDeleteLocationListener(this)
        view.setOnLocationsReviewedListener(this)
        view.setLocations(getLocations())
    }

    override fun unbind() {
        super.unbind()
        // Cleared so no reference to the dialog-holding router outlives the view; later calls to
        // finish through it are skipped.
        router = null
    }

    override fun onDeleteLocationRequested(locationId: String) {
        view?.displayDeleteConfirmation(locationId)
    }

    override fun onDeleteLocationConfirmed(locationId: String) {

        view?.setProgressVisible(true)

        presenterScope.launch {
            runCatching {
                TODO("Call specific Interactor")
            }.onFailure { throwable ->
                view?.displayError(throwable.message)
                ArloLog.e(TAG, "Location delete finished with error: ", throwable)
            }
            // Reached after both success and failure, so the progress indicator is always hidden
            // again.
            view?.setProgressVisible(false)
        }
    }

    override fun setLocationsReviewed() {

        arloSmart?.engagementsPending
            ?.let(::EngagementsPendingClient)
            ?.let(::SetLocationsReviewedInteractor)
            ?.execute()

        // Runs even when the chain above yields null, so the screen closes either way.
        router?.finish()
    }
}
