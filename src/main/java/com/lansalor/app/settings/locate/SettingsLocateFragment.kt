/*
 * Shows a camera's location settings as a list: a location toggle and, when it is on, the last
 * known location, either as text rows or with an embedded map, depending on multi-location
 * support. createPresenter builds a router and presenter around the camera named in the arguments.
 * Whatever registers through setActionListener receives clicks on the toggle, the location row,
 * and the locate-now and need-help buttons. setData rebuilds the whole list each time, then shows
 * or hides the checking text and the two buttons from the location state. The binding and the two
 * item fields are shared between the list builders, the click listeners and setData.
 */
package com.lansalor.app.settings.locate

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsLocateFragmentBinding
import com.lansalor.app.databinding.SettingsLocateMapWidgetCustomLayoutBinding
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsListView
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.DeviceUtils
import com.lansalor.app.utils.DateTimeUtils
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.externalservices.geo.map.MapMarker
import com.lansalor.servicesfactories.geo.map.UniversalMapWidget
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SectionItem
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.view.ArloToolbar
import com.lansalor.ui.view.invisible
import com.lansalor.ui.view.visible
import com.google.android.material.snackbar.Snackbar
import java.util.Locale

class SettingsLocateFragment : SettingsListViewFragment(R.layout.settings_locate_fragment), SettingsLocateContracts.View {
    /**
     * Null until setActionListener is called; every forwarding call uses ?. so actions before that
     * are dropped.
     */
    private var actionListener: SettingsLocateContracts.OnActionListener? = null

    /**
     * Bound in onCreateView and cleared in onDestroyView; every use goes through ?. so calls
     * arriving while no view exists do nothing.
     */
    var binding: SettingsLocateFragmentBinding? = null
    /**
     * Assigned by whichever list builder runs; setData reads it right after building the list, and
     * the switch listener compares against it to recognise the location toggle.
     */
    lateinit var locationEnableItem: EntryItemSwitch
    /**
     * The row whose click opens the map: the last-location row without multi-location, or the map
     * widget row with it. Stays null until a list with location enabled is built.
     */
    var locationItem: EntryItem? = null

    /**
     * Binds the layout to the view the superclass creates and wires the two buttons; if super
     * returns null, nothing is bound.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)?.apply {
            binding = SettingsLocateFragmentBinding.bind(this).apply {
                locateNow.setOnClickListener { actionListener?.onLocateNowAction() }
                needHelp.setOnClickListener { actionListener?.onNeedHelpClicked() }
            }
        }
    }

    override fun onDestroyView() {
        // Dropping the reference before super lets later setData or snackbar calls see null and
        // skip their view work.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only clicks on the current locationItem are forwarded, with the camera label string as
        // the map label; other rows are ignored.
        setOnItemClickListener(object : SettingsListView.OnItemClickListener {
            override fun onItemClick(item: Item) {
                if (item == locationItem) {
                    actionListener?.gpsLocationClick(getString(com.lansalor.commonresources.R.string.label_camera))
                }
            }
        })
        // The when has one branch, so switch changes on any other item are ignored.
        setOnSwitchClickListener { eis ->
            when (eis) {
                locationEnableItem -> actionListener?.onLocationToggleClick(eis.isSwitchOn)
            }
        }
    }

    /**
     * Throws IllegalArgumentException when the bundle is null, the unique id is missing, or no
     * camera matches it. The same camera instance goes to both router and presenter.
     */
    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*> {
        val camera = bundle?.getString("com.lansalor.app.UNIQUE_ID")?.let {
            DeviceUtils.getInstance().getCameraByUniqueId(it)
        }
            ?: throw IllegalArgumentException("Camera unique id required")

        val router = SettingsLocateRouter(navigator, camera)
        return SettingsLocatePresenter(camera, router)
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.title = getString(com.lansalor.commonresources.R.string.a20dfc4f904ba3c650a578c41f87e7053)
    }

    override fun setActionListener(actionListener: SettingsLocateContracts.OnActionListener) {
        this.actionListener = actionListener
    }

    /**
     * Example: an enabled location in the LocationUnknown state with isFirstTime false shows the
     * error snackbar, which also reveals needHelp, and disables locateNow; with isFirstTime true
     * the snackbar is skipped. A disabled location hides both buttons.
     */
    override fun setData(location: ViewLocation, isFirstTime: Boolean) {
        // The list is rebuilt first because the builders reassign locationEnableItem, which the
        // next lines read.
        setItems(provideItems(location))

        // While fetching, the toggle is disabled and the checking text shown, so location cannot
        // be switched during a fetch.
        if (location is ViewLocation.LocationFetching) {
            locationEnableItem.isEnabled = false
            binding?.checkingLocationTitle?.visible()
            binding?.checkingLocationBody?.visible()
        } else {
            locationEnableItem.isEnabled = true
            binding?.checkingLocationTitle?.invisible()
            binding?.checkingLocationBody?.invisible()
        }
        if (location.enabled) {
            // locateNow is made visible only when manual GPS is enabled.
            if (location.isManualGpsEnabled) {
                binding?.locateNow?.visible()
            }
            if (location is ViewLocation.LocationUnknown) {
                if (!isFirstTime) {
                    showErrorUpdatingGps()
                }
                binding?.locateNow?.isEnabled = false
            } else {
                binding?.needHelp?.invisible()
                binding?.locateNow?.isEnabled = true
            }
        } else {
            binding?.needHelp?.invisible()
            binding?.locateNow?.invisible()
        }
    }

    /**
     * Both buttons report the choice through resultCallback. Touch-outside and general
     * cancellation are switched off in the model, leaving the two buttons to close it.
     */
    override fun showLocationConfirmationDialog(resultCallback: (accept: Boolean) -> Unit) {
        AlertModel().apply {
            title = getString(com.lansalor.commonresources.R.string.acc2f193e4a1169cd4bf41b33803c6bc1)
            message = getString(com.lansalor.commonresources.R.string.af4d2a44317a8a2b1cb379c1731236a6c)
            negativeButton =
                AlertButton(getString(com.lansalor.commonresources.R.string.cancel)) { _, _ ->
                    resultCallback(false)
                }
            positiveButton =
                AlertButton(getString(com.lansalor.commonresources.R.string.turn_on)) { _, _ ->
                    resultCallback(true)
                }
            isCancelableOnTouchOutside = false
            isCancelable = false
        }.let(::displayAlertDialog)
    }

    private fun provideItems(viewLocation: ViewLocation): List<Item> {
        // The multi-location flag picks the layout: with it, an embedded map plus name and time
        // rows; without it, a single text row for the last location.
        return if (VuezoneModel.getSupportsMultiLocation()) {
            provideItemsForApp4(viewLocation)
        } else {
            provideItemsForApp3(viewLocation)
        }
    }

    private fun provideItemsForApp3(viewLocation: ViewLocation): List<Item> {
        // Layout without multi-location: the toggle, then, when enabled, a section header and one
        // location row, with the description item always last.
        return emptyList<Item>().toMutableList().also {

            val switchTitle = getString(com.lansalor.commonresources.R.string.ad5d6014abccd8ad80939762b3ad5bdd1)
            locationEnableItem = EntryItemSwitch(switchTitle).also {
                it.isSwitchOn = viewLocation.enabled
            }
            it.add(locationEnableItem)

            if (viewLocation.enabled) {
                it.add(
                    SectionItem(
                        getString(com.lansalor.commonresources.R.string.a16477ac9465aba813199b9ee9f3d9a2d).uppercase(
                            Locale.ROOT
                        )
                    )
                )
                EntryItem(getString(com.lansalor.commonresources.R.string.a69cb633c01d848bed5513dd188457108)).apply {
                    // The let body is an assignment and so yields Unit, which is non-null; the
                    // elvis branch runs only when locationName is null and then sets a fallback
                    // title and subtitle.
                    viewLocation.locationName?.let { title = it }
                        ?: apply {
                            title =
                                getString(com.lansalor.commonresources.R.string.a217defdd07bdf350fb95c1c0c97d8edf)
                            subtitle = getString(com.lansalor.commonresources.R.string.aa5935b9d7030b36cb3bd749b8d8c254a)
                        }
                    // When a location exists, its formatted timestamp replaces any fallback
                    // subtitle; a location dated today uses the today-indicator string wrapping
                    // the formatted date.
                    viewLocation.location?.let { location ->
                        val formattedDate =
                            DateTimeUtils.getFormattedDate(location.timestamp, PRETTY_LOCATION_DATE_FORMAT)
                        subtitle = if (viewLocation.isToday) {
                            getString(
                                com.lansalor.commonresources.R.string.settings_last_location_today_indicator,
                                formattedDate
                            )
                        } else formattedDate
                        text = getString(com.lansalor.commonresources.R.string.ac7e30cc9757a560858139c2085845e45)
                        // The row text uses a disabled color while fetching and the theme accent
                        // color otherwise.
                        textColorId = if (viewLocation is ViewLocation.LocationFetching) {
                            com.lansalor.commonresources.R.color.arlo_green_disabled
                        } else {
                            AttrUtil.getResourceFromAttr(requireContext(), R.attr.colorAccent)
                        }
                    }
                    it.add(this)
                    // Kept so the item click listener can recognise this row.
                    locationItem = this
                }
            }
            it.add(DescriptionItem(getString(com.lansalor.commonresources.R.string.a7484f40567c3bc654c82e8dfe1413079)))
        }.toList()
    }

    private fun provideItemsForApp4(viewLocation: ViewLocation): List<Item> {
        // Layout with multi-location: the toggle always, and the section, map, name and
        // last-updated rows only when location is enabled and not being fetched, so a fetch shows
        // only the toggle.
        return mutableListOf<Item>().also {
            val title = getString(com.lansalor.commonresources.R.string.ad5d6014abccd8ad80939762b3ad5bdd1)
            val eis = EntryItemSwitch(title).apply {
                isSwitchOn = viewLocation.enabled
            }
            it.add(eis)
            locationEnableItem = eis
            if (viewLocation.enabled && viewLocation !is ViewLocation.LocationFetching) {
                val sectionName =
                    getString(com.lansalor.commonresources.R.string.a16477ac9465aba813199b9ee9f3d9a2d).uppercase(Locale.ROOT)
                it.add(SectionItem(sectionName))

                val mapWidgetItem = EntryItem().apply {
                    customView = createMapWidgetView(viewLocation)
                }
                it.add(mapWidgetItem)
                // The map widget row, not the name row below, becomes the clickable locationItem;
                // the local val declared next shadows the field.
                locationItem = mapWidgetItem

                val locationItem =
                    EntryItem(getString(com.lansalor.commonresources.R.string.a16477ac9465aba813199b9ee9f3d9a2d)).apply {
                        // Falls back to a placeholder string when no location name is known.
                        text = viewLocation.locationName
                            ?: getString(com.lansalor.commonresources.R.string.a217defdd07bdf350fb95c1c0c97d8edf)
                    }
                it.add(locationItem)

                val lastUpdatedItem =
                    EntryItem(getString(com.lansalor.commonresources.R.string.a69cb633c01d848bed5513dd188457108)).apply {
                        // With no location, the row keeps its title and has no text.
                        viewLocation.location?.let { location ->
                            val time =
                                DateTimeUtils.getFormattedDate(location.timestamp, PRETTY_LOCATION_DATE_FORMAT)
                            text = if (viewLocation.isToday) {
                                getString(
                                    com.lansalor.commonresources.R.string.settings_last_location_today_indicator,
                                    time
                                )
                            } else time
                        }
                    }
                it.add(lastUpdatedItem)
            }
        }.toList()
    }

    /**
     * Builds a map with setMyLocationEnabled(false) and touch turned off. Marker placement runs
     * once now and again from the map-ready listener, so it still applies if the map finishes
     * loading later.
     */
    private fun createMapWidgetView(viewLocation: ViewLocation): View {
        val binding = SettingsLocateMapWidgetCustomLayoutBinding.inflate(
            LayoutInflater.from(context)
        )
        binding.mapWidget.apply {
            setMyLocationEnabled(false)
            setTouchable(false)
            addOnMapReadyListener {
                setMarkerAndMoveCamera(this, viewLocation)
            }
            setMarkerAndMoveCamera(this, viewLocation)
        }
        return binding.root
    }

    private fun setMarkerAndMoveCamera(
        mapWidget: UniversalMapWidget,
        viewLocation: ViewLocation
    ) {
        // Does nothing without a location. Otherwise the coordinates are passed as WGS84, the
        // camera is moved with a fixed 17f value, and a pin bitmap marker is placed at the same
        // point.
        viewLocation.location?.let { gpsLocation ->
            val location = com.lansalor.externalservices.geo.location.Location(
                gpsLocation.latitude,
                gpsLocation.longitude,
                com.lansalor.externalservices.geo.location.Location.CoordinatesType.WGS84
            )
            mapWidget.moveCamera(location, 17f, false)
            MapMarker().apply {
                setLocation(location)
                setBitmapIcon(
                    BitmapFactory.decodeResource(
                        mapWidget.resources,
                        com.lansalor.commonresources.R.drawable.ic_pin_location
                    )
                )
            }.let(mapWidget::setMarker)
        }
    }

    /**
     * Returns before showing anything when the binding is gone. The snackbar is anchored to
     * locateNow, and needHelp is made visible alongside it.
     */
    override fun showErrorUpdatingGps() {
        Snackbar.make(
            binding?.locateNow ?: return,
            com.lansalor.commonresources.R.string.a7fe93321b7fb73e1288487af7f4bfbab,
            Snackbar.LENGTH_LONG
        ).apply {
            anchorView = this@SettingsLocateFragment.binding?.locateNow
        }.also { it.show() }

        binding?.needHelp?.visible()
    }

    companion object {
        /**
         * Pattern for last-location timestamps: abbreviated month, two-digit day, then 12-hour
         * time with an AM/PM marker.
         */
        const val PRETTY_LOCATION_DATE_FORMAT = "MMM dd, h:mm a"
    }
}
