/*
 * Contract between the review-locations screen and its presenter. The view supplies a router and
 * shows progress, errors, the location list and delete confirmations. It forwards user actions
 * through the two nested listener interfaces, which the presenter registers itself for on bind.
 */
package com.lansalor.app.main.locations

import com.lansalor.app.main.locations.location.Location
import com.lansalor.app.utils.mvp.BaseView

interface ReviewLocationsView : BaseView {

    val router: ReviewLocationsRouter

    fun setOnDeleteLocationListener(listener: OnDeleteLocationListener?)
    fun setOnLocationsReviewedListener(listener: OnLocationsReviewedListener?)
    fun setProgressVisible(isVisible: Boolean)
    fun setLocations(locations: List<Location>)

    fun displayError(message: String?)
    fun displayDeleteConfirmation(locationId: String)


    interface OnLocationsReviewedListener {
        fun setLocationsReviewed()
    }

    interface OnDeleteLocationListener {
        fun onDeleteLocationRequested(locationId: String)
        fun onDeleteLocationConfirmed(locationId: String)
    }
}
