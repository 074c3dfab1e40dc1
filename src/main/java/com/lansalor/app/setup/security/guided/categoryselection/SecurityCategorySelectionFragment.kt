/*
 * Screen that shows the available security categories as a vertical list. The presenter it creates
 * decides which categories appear and calls setCategoryItems. Taps go back to the presenter, which
 * either opens hub dialogs through router or moves the flow on.
 */
package com.lansalor.app.setup.security.guided.categoryselection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.setup.fragment.SetupBaseViewFragment
import com.lansalor.app.setup.security.guided.SecurityDevicePairedFlow
import com.lansalor.app.setup.security.guided.SecurityDevicePairedRouter
import com.lansalor.app.setup.security.sensor.SetupSensorRouter
import com.lansalor.devices.setup.DeviceSupport

class SecurityCategorySelectionFragment :
    SetupBaseViewFragment<SecurityCategorySelectionContract.SelectionView, SecurityCategorySelectionContract.SelectionPresenter>(), SecurityCategorySelectionContract.SelectionView {

    private val itemCreator: SecurityCategoryItemCreator by lazy { SecurityCategoryItemCreator(requireContext()) }
    private var recyclerView: RecyclerView? = null
    /**
     * Each access builds a new SetupSensorRouter bound to this fragment.
     */
    override val router: SecurityDevicePairedRouter get() = SetupSensorRouter(this)

    override fun createPresenter(): SecurityCategorySelectionContract.SelectionPresenter =
        SecurityCategorySelectionPresenter(DeviceSupport.getInstance(), setupFlow as SecurityDevicePairedFlow)

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateContentView(inflater, container, savedInstanceState)
        // The list is built in code and placed as the main content, while the view from super is
        // still what gets returned.
        recyclerView = RecyclerView(requireActivity()).apply {
            layoutManager = LinearLayoutManager(activity)
        }
        setMainContentView(recyclerView!!)
        return view;
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the destroyed view is not held; setCategoryItems then does nothing until a
        // new view is made.
        recyclerView = null;
    }

    override fun setLoading(isLoading: Boolean) {

    }

    override fun setError(errorMessage: String?) {

    }

    override fun setCategoryItems(types: List<SecurityCategoryType>) {
        // Each call replaces the adapter, and a tap on an item hands its type to the presenter.
        recyclerView?.adapter = SecurityCategoryTypeAdapter(
            types.map { itemCreator.createSecurityCategoryTypeItem(it) }
        ) { presenter.onCategorySelected(it) }
    }

    override fun finish() {
        setupFlow.onNext()
    }
}
