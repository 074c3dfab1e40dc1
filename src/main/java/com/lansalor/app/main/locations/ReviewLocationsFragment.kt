/*
 * Shows the user's locations for review in a dialog fragment that acts as the passive view of
 * ReviewLocationsPresenter. The presenter pushes locations, errors and progress in, and it
 * registers listeners. Delete taps, the confirmation dialog and the OK button are forwarded to
 * those listeners. The list shows the locations followed by the new-location adapter's rows,
 * joined with a ConcatAdapter.
 */
package com.lansalor.app.main.locations

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import com.lansalor.app.R
import com.lansalor.app.databinding.FragmentReviewLocationsBinding
import com.lansalor.devices.DeviceIconFactory
import com.lansalor.app.main.locations.location.Location
import com.lansalor.app.main.locations.location.LocationsAdapter
import com.lansalor.app.main.locations.new_.NewLocationAdapter
import com.lansalor.app.utils.Alert
import com.lansalor.app.utils.ProgressDialogManager
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.mvp.BaseViewDialogFragment
import com.lansalor.commonaccount.util.Util

class ReviewLocationsFragment :
    BaseViewDialogFragment<ReviewLocationsView, ReviewLocationsPresenter>(R.layout.fragment_review_locations),
    ReviewLocationsView {

    companion object {
        const val REVIEW_LOCATIONS_RESULT_KEY = "REVIEW_LOCATIONS_RESULT_KEY"
    }

    /**
     * Both listeners are nullable, so events that arrive before the presenter sets them, or after
     * it passes null, are dropped.
     */
    private var onDeleteLocationListener: ReviewLocationsView.OnDeleteLocationListener? = null
    private var onLocationsReviewedListener: ReviewLocationsView.OnLocationsReviewedListener? = null

    /**
     * Row clicks do nothing; only the delete action is forwarded, by location id, as a request.
     * The actual delete goes through onDeleteLocationConfirmed from the confirmation dialog.
     */
    private val locationsAdapter = LocationsAdapter({}, { location ->
        onDeleteLocationListener?.onDeleteLocationRequested(location.id)
    }, DeviceIconFactory::getDeviceIconByModelId)

    private val newLocationAdapter = NewLocationAdapter {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Frameless dialog style is set in onCreate, before the dialog is built.
        setStyle(STYLE_NO_FRAME, R.style.Theme_AppCompat_Arlogreen_NoActionBar_Dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentReviewLocationsBinding.bind(view)
        binding.ok.setOnClickListener {
            onLocationsReviewedListener?.setLocationsReviewed()
        }
        // The concatenated adapter lists the locations first, then the new-location entries below
        // them.
        binding.recyclerView.adapter = ConcatAdapter(locationsAdapter, newLocationAdapter)
    }

    override fun createPresenter(): ReviewLocationsPresenter =
        ReviewLocationsPresenter(VuezoneModel.getArloSmart())

    override fun setLocations(locations: List<Location>) {
        locationsAdapter.items = locations
    }

    override fun setOnDeleteLocationListener(listener: ReviewLocationsView.OnDeleteLocationListener?) {
        this.onDeleteLocationListener = listener
    }

    override fun setOnLocationsReviewedListener(listener: ReviewLocationsView.OnLocationsReviewedListener?) {
        this.onLocationsReviewedListener = listener
    }

    override fun displayError(message: String?) {
        Util.showToast(requireContext(), message)
    }

    /**
     * Only the positive button forwards the location id; the negative handler is empty, so
     * cancelling changes nothing.
     */
    override fun displayDeleteConfirmation(locationId: String) {
        Alert(requireContext(), Alert.ALERT_TYPE.CONFIRM).show(
            getString(R.string.smart_home_settings_locations_button_remove_location),
            getString(R.string.afd3ff429927b18a2fb27eb7013b0574f), { _, _ ->
                onDeleteLocationListener?.onDeleteLocationConfirmed(locationId)
            }, { _, _ -> })
    }

    /**
     * Created on first use because requireActivity throws while the fragment is not attached.
     */
    private val progressDialogManager by lazy {
        ProgressDialogManager(requireActivity())
    }

    override fun setProgressVisible(isVisible: Boolean) {
        if (isVisible) {
            progressDialogManager.showProgress(R.string.status_label_please_wait)
        } else {
            progressDialogManager.hideProgress()
        }
    }

    /**
     * A new router wrapping this fragment is created on every access.
     */
    override val router: ReviewLocationsRouter
        get() = ReviewLocationsRouter(this)
}
