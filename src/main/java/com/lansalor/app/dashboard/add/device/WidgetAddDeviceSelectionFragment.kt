/*
 * First page of the add-widget flow, built from the arguments set by getInstance. createPresenter
 * hands those arguments and the dashboard repository to the presenter, which fills the list
 * through showItems. Next hands the adapter's selection to the presenter, which answers through
 * loadPage. loadPage and saveWidget forward to the hosting activity. The binding exists only
 * between onCreateView and onDestroyView, and calls outside that window do nothing.
 */
package com.lansalor.app.dashboard.add.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lansalor.app.dashboard.add.WidgetAddActivity
import com.lansalor.app.dashboard.add.WidgetAddContract
import com.lansalor.app.dashboard.add.WidgetAddPage
import com.lansalor.app.databinding.WidgetAddDeviceSelectionFragmentBinding
import com.lansalor.app.utils.AppSingleton
import com.lansalor.dashboard.data.WidgetCharacteristic
import com.lansalor.dashboard.data.WidgetSize
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.ui.mvp.BaseViewFragment

/**
 * First page of the add-widget flow: a list of the location's devices with one choice; Next goes
 * on with the chosen device.
 */
class WidgetAddDeviceSelectionFragment :
    BaseViewFragment<WidgetAddDeviceSelectionContract.View, WidgetAddDeviceSelectionContract.Presenter>(),
    WidgetAddDeviceSelectionContract.View {

    private var binding: WidgetAddDeviceSelectionFragmentBinding? = null

    private val adapter = WidgetAddDeviceSelectionAdapter(emptyList())

    companion object {
        private const val LOCATION_ID_BUNDLE_KEY = "LOCATION_ID"
        private const val DASHBOARD_ID_BUNDLE_KEY = "DASHBOARD_ID"

        // locationId may be null and is stored as null; bundleOf keeps both keys either way.
        fun getInstance(locationId: String?, dashboardId: String) = WidgetAddDeviceSelectionFragment().apply {
            arguments = bundleOf(
                LOCATION_ID_BUNDLE_KEY to locationId,
                DASHBOARD_ID_BUNDLE_KEY to dashboardId
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = WidgetAddDeviceSelectionFragmentBinding.inflate(inflater, container, false).apply {
            recycler.adapter = adapter
            next.setOnClickListener {
                // Nothing happens until a device is chosen.
                adapter.selectedDevice?.let { presenter.onNextClick(it) }
            }
            // Cancel is reported to the presenter before the host handles the back press.
            arloToolbar.setBackClickListener {
                presenter.onCancelClick()
                activity?.onBackPressed()
            }
        }
        return binding?.root
    }

    override fun createPresenter(): WidgetAddDeviceSelectionContract.Presenter {
        // A missing dashboard id becomes an empty string, while locationId stays nullable for the
        // presenter.
        return WidgetAddDeviceSelectionPresenter(
            arguments?.getString(LOCATION_ID_BUNDLE_KEY, null),
            arguments?.getString(DASHBOARD_ID_BUNDLE_KEY, null) ?: "",
            AppSingleton.getInstance().moduleProvider.dashboardModule.repository
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no views after they are destroyed; later
        // binding?. calls are skipped.
        binding = null
    }

    /**
     * The whole list is replaced, so every row is redrawn rather than diffed.
     */
    override fun showItems(devices: List<BaseArloDeviceModule>) {
        adapter.items = devices
        adapter.notifyDataSetChanged()
    }

    /**
     * Returns at once without saving if the host is not a WidgetAddActivity.
     */
    override suspend fun saveWidget(size: WidgetSize, characteristic: WidgetCharacteristic, uniqueId: String) {
        (activity as? WidgetAddActivity)?.saveWidget(size, characteristic, uniqueId)
    }

    /**
     * Opens the widget page for the chosen id; the activity records that id for its save fallback.
     */
    override fun loadPage(uniqueId: String) {
        (activity as? WidgetAddContract.View)?.loadPage(WidgetAddPage.WidgetSelection(uniqueId))
    }

    /**
     * Has no effect once onDestroyView has cleared the binding.
     */
    override fun startLoading() {
        binding?.progressLayout?.root?.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        binding?.progressLayout?.root?.visibility = View.GONE
    }
}
