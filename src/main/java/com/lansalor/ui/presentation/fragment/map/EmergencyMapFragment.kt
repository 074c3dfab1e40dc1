/*
 * Shows the location on a map with gestures turned off, driven by its presenter. onAttach injects
 * the presenter factory, and the presenter is built from the MapInfo that newInstance stored in
 * the arguments. When the map widget reports it is ready, the listener registered through
 * setActionListener is told, and the presenter answers with setMapState. That call switches
 * between the map with its marker, the static map placeholder, and the setup or common
 * placeholders. The widget's own resume, pause and destroy calls follow the fragment's lifecycle.
 */
package com.lansalor.ui.presentation.fragment.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.lansalor.emergencyaccess.domain.model.EmergencyResponseState
import com.lansalor.emergencyresponse.R
import com.lansalor.emergencyresponse.databinding.EmergencyMarkerBinding
import com.lansalor.emergencyresponse.databinding.FragmentEmergencyMapBinding
import com.lansalor.externalservices.geo.location.Location
import com.lansalor.externalservices.geo.map.MapMarker
import com.lansalor.externalservices.utils.UniversalMapType
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.di.component.EmergencyResponseUiComponentHolder
import com.lansalor.ui.presentation.fragment.BaseEmergencyFragment
import com.lansalor.ui.presentation.model.MapInfo
import javax.inject.Inject

/**
 * Header of the emergency response screen: the map of the location with its name as marker, or a
 * placeholder when the location has no coordinates or no map service is available.
 */
class EmergencyMapFragment : BaseEmergencyFragment<EmergencyMapView, EmergencyMapPresenter>(
    R.layout.fragment_emergency_map
),
    EmergencyMapView {
    /**
     * Nullable, so each use below goes through ?. or returns early when there is no binding.
     */
    private val binding: FragmentEmergencyMapBinding? by viewBinding(FragmentEmergencyMapBinding::bind)

    /**
     * Read from the arguments on every access; requireNotNull throws if the fragment was created
     * without newInstance.
     */
    private val mapInfo: MapInfo
        get() = requireNotNull(arguments?.getParcelable(MAP_INFO_KEY))

    /**
     * Cleared in onDestroyView, so a map-ready callback after that reaches no listener.
     */
    private var actionListener: EmergencyMapView.ActionListener? = null

    @Inject
    lateinit var presenterFactory: EmergencyMapPresenter.EmergencyMapPresenterFactory

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // createPresenter reads the injected factory, so injection has to happen before it.
        EmergencyResponseUiComponentHolder.internal.inject(this)
    }

    /**
     * Relies on the factory injected in onAttach and on the arguments set by newInstance.
     */
    override fun createPresenter(): EmergencyMapPresenter = presenterFactory.create(mapInfo)

    /**
     * The map sits inside the response screen, which decides about the banner itself.
     */
    override fun enabledEmergencyBanner(): Boolean? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.mapWidget?.apply {
            // The map is display only: no touch gestures and no my-location layer.
            setTouchable(false)
            setMyLocationEnabled(false)
            // The presenter decides what to show once the map is ready.
            addOnMapReadyListener { actionListener?.onMapReady() }
        }
        // Checked shows the satellite map, unchecked the normal one.
        binding?.switchMode?.setOnCheckedChangeListener { _, isChecked ->
            binding?.mapWidget?.setMapType(if (isChecked) UniversalMapType.SATELLITE else UniversalMapType.NORMAL)
        }
    }

    override fun onResume() {
        super.onResume()
        // The map widget gets its resume after the fragment's own, and its pause before the
        // fragment's, so it only runs while the fragment is resumed.
        binding?.mapWidget?.onResume()
    }

    override fun onPause() {
        binding?.mapWidget?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Destroyed while the binding can still be reached, before the listener is dropped and
        // super tears the view down.
        binding?.mapWidget?.onDestroy()
        actionListener = null
        super.onDestroyView()
    }

    override fun setActionListener(actionListener: EmergencyMapView.ActionListener) {
        this.actionListener = actionListener
    }

    override fun setMapState(mapState: MapState) {
        // A state that arrives when there is no binding is ignored.
        val binding = binding ?: return
        when (mapState) {
            is MapState.Visible -> {
                binding.setupPlaceholder.isVisible = false
                binding.commonPlaceholder.isVisible = false
                // Without map services the static placeholder image stands in for the map.
                binding.mapWidget.isVisible = mapState.isMapAvailable
                binding.switchMode.isVisible = mapState.isMapAvailable
                binding.mapPlaceHolder.isVisible = !mapState.isMapAvailable
                // showLocation calls requireNotNull on lat and lng, so a Visible state with an
                // available map must carry coordinates or this throws.
                if (mapState.isMapAvailable) {
                    showLocation(mapState.mapInfo)
                }
            }
            is MapState.Invisible -> {
                binding.mapWidget.isVisible = false
                binding.switchMode.isVisible = false
                binding.mapPlaceHolder.isVisible = false
                // States that still need setting up get the setup placeholder; the others the
                // common one.
                val isSetupRequired = mapState.emergencyResponseState != EmergencyResponseState.AVAILABLE &&
                        mapState.emergencyResponseState != EmergencyResponseState.HIDDEN
                // For example AVAILABLE or HIDDEN shows the common placeholder, while any other
                // response state shows the setup placeholder.
                binding.setupPlaceholder.isVisible = isSetupRequired
                binding.commonPlaceholder.isVisible = !isSetupRequired
            }
        }
    }

    private fun showLocation(mapInfo: MapInfo) {
        val mapWidget = binding?.mapWidget ?: return
        val location = Location(
            requireNotNull(mapInfo.lat),
            requireNotNull(mapInfo.lng),
            Location.CoordinatesType.WGS84
        )
        // Centers the camera on the location at MAP_ZOOM_LEVEL before the marker is placed there.
        mapWidget.moveCamera(location, MAP_ZOOM_LEVEL, false)
        MapMarker().apply {
            setLocation(location)
            // A missing location name gives a marker with an empty label.
            setBitmapIcon(createMarkerBitmap(mapInfo.locationName.orEmpty()))
        }.let(mapWidget::setMarker)
    }

    /**
     * Draws the marker layout, with the location name, into a bitmap for the map.
     */
    private fun createMarkerBitmap(locationName: String): Bitmap {
        val markerBinding = EmergencyMarkerBinding.inflate(LayoutInflater.from(requireContext()))
        markerBinding.markerName.text = locationName
        val root = markerBinding.root
        // UNSPECIFIED on both axes lets the marker layout take its natural size; layout then
        // places the root and its children at the origin so that draw has positions to paint.
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        root.measure(unspecified, unspecified)
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        // createBitmap rejects a zero width or height, so an empty measured layout still yields a
        // 1 by 1 bitmap.
        val bitmap = Bitmap.createBitmap(
            root.measuredWidth.coerceAtLeast(1),
            root.measuredHeight.coerceAtLeast(1),
            Bitmap.Config.ARGB_8888
        )
        // The Canvas wraps the new bitmap, so drawing the root paints the marker into it.
        root.draw(Canvas(bitmap))
        return bitmap
    }

    companion object {
        private const val MAP_INFO_KEY = "map_info_key"
        /**
         * Zoom level passed to moveCamera in showLocation.
         */
        private const val MAP_ZOOM_LEVEL = 17f

        fun newInstance(mapInfo: MapInfo): EmergencyMapFragment {
            return EmergencyMapFragment().apply {
                // MapInfo goes into the bundle as a Parcelable, which the mapInfo property reads
                // back with getParcelable.
                arguments = bundleOf(MAP_INFO_KEY to mapInfo)
            }
        }
    }
}
