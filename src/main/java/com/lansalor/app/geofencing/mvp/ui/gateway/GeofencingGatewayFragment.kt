/*
 * Lists geofencing gateways in an owned section and a shared section and passes the user's
 * selection to a GeofencingGatewayPresenter. The presenter gets the cached gateways in onAttach,
 * is attached in onViewCreated, and calls back through showData, showLocationPermissionDialog or
 * goToPermission. Permission outcomes send the adapter rows, minus headers, back as plain
 * GeofencingGatewayData.
 */
package com.lansalor.app.geofencing.mvp.ui.gateway

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lansalor.app.databinding.FragmentGatewayBinding
import com.lansalor.app.geofencing.mvp.GeofencingBaseViewImpl
import com.lansalor.app.geofencing.mvp.data.GeofencingGatewayData
import com.lansalor.commonresources.R

class GeofencingGatewayFragment : GeofencingBaseViewImpl(), GeofencingGatewayContract.View,
    GeofencingListAdapter.ItemClickListener {

    private var _binding: FragmentGatewayBinding? = null

    /**
     * Throws via requireNotNull when read outside the span from onCreateView to onDestroyView,
     * since _binding is null there.
     */
    private val binding get() = requireNotNull(_binding)

    /**
     * Built with the fragment, so these outlive each recreated view.
     */
    private val recyclerAdapter = GeofencingListAdapter(this)

    private val presenter = GeofencingGatewayPresenter()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentGatewayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.gatewaySubtitle.text = getString(
            R.string.acfdd5a1939c52331657656bdd4345c50,
            getString(R.string.geo_setup_home_mode_pg_title),
            getString(R.string.geo_setup_away_mode_pg_title)
        )

        binding.gatewayConfirmButton.setOnClickListener {
            presenter.onConfirmClicked()
        }

        with(binding.gatewayList){
            layoutManager = LinearLayoutManager(context)
            adapter = recyclerAdapter
        }

        binding.gatewayBack.setOnClickListener {
            activity?.onBackPressed()
        }

        // The view is attached before onViewVisible so the presenter can call back into it right
        // away.
        presenter.attachView(this)
        presenter.onViewVisible()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before onViewCreated, so the presenter receives the cached gateways before any view
        // is attached to it.
        presenter.onCacheLoaded(cache.cache)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun showData(
        ownerDevices: MutableList<GeofencingGatewayData>,
        userDevices: MutableList<GeofencingGatewayData>
    ) {
        // Owner gateways are always added as selected and shared ones as unselected, whatever
        // deviceInGeo they arrive with, and each group is headed by a SECTION row with a null
        // device. Example: two owned and one shared give five rows: a header, two selected rows, a
        // header, and one unselected row with the info text.
        val items = mutableListOf<GeoGatewayListData>()

        //create owner list
        if (ownerDevices.isNotEmpty()) {
            items.add(
                GeoGatewayListData(
                    null,
                    false,
                    getString(R.string.system_settings_left_pane_title_my_devices),
                    ItemType.SECTION
                )
            )

            ownerDevices.forEach {
                items.add(GeoGatewayListData(it.device, true))
            }
        }

        //create user list
        if (userDevices.isNotEmpty()) {
            items.add(
                GeoGatewayListData(
                    null,
                    false,
                    getString(com.lansalor.commonresources.R.string.settings_label_shared_devices),
                    ItemType.SECTION
                )
            )

            userDevices.forEach {
                items.add(
                    GeoGatewayListData(
                        it.device,
                        false,
                        getString(R.string.ae7ac4613994cef8ca638a28dacf36a28)
                    )
                )
            }
        }

        // Clearing first makes a repeated showData replace the rows instead of appending to them.
        recyclerAdapter.clearItems()
        recyclerAdapter.addItems(items)
    }

    override fun showLocationPermissionDialog() {
        // Only an allowed answer reaches the presenter; a refusal here calls nothing.
        showDialogPermission(){ isAllowed ->
            if (isAllowed){
                presenter.onLocationPermissionGranted(mapDataForPresenter())
            }
        }
    }

    /**
     * Header rows are skipped and the rest are copied into plain GeofencingGatewayData carrying
     * the current selection, so the presenter never sees list-only fields.
     */
    private fun mapDataForPresenter(): MutableList<GeofencingGatewayData> {
        val items = mutableListOf<GeofencingGatewayData>().apply {
            val data = recyclerAdapter.getItems()
            data.forEach {
                if (it.itemType != ItemType.SECTION) {
                    add(GeofencingGatewayData(it.device, it.deviceInGeo))
                }
            }
        }
        return items
    }

    override fun onItemCLick(view: View, position: Int) {
        recyclerAdapter.setItemCheckable(position)

        // Enabled only while at least one row is selected; headers are built with deviceInGeo
        // false, so they never count.
        binding.gatewayConfirmButton.isEnabled = recyclerAdapter.getItems().any { it.deviceInGeo }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            //LOCATE PERMISSION
            670 -> {
                // An empty grantResults gives null here and takes the denied branch.
                if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                    presenter.onLocationPermissionGranted(mapDataForPresenter())
                } else {
                    presenter.onLocationPermissionDenied(mapDataForPresenter())
                }
            }
            else ->
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }


    override fun goToPermission(gateways: MutableList<GeofencingGatewayData>) {
        // The selection goes into cache.cache, the same field onAttach hands to the presenter,
        // before navigating on.
        cache.cache = gateways
        navigator.goToPermission()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
        _binding = null
    }

    override fun canBePoppedFromStack(): Boolean {
        return true
    }

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle = Bundle()): GeofencingGatewayFragment {
            return GeofencingGatewayFragment().apply { arguments = bundle }
        }
    }

}
