/*
 * Screen that shows and edits one emergency location: its name, address, gate code and additional
 * note, plus a static map of the address. A presenter built from the navigation argument's
 * location id is bound in onViewCreated. It pushes data back through setData and through the
 * loading, permission and error callbacks. The fragment forwards name and address taps to the
 * registered ActionsListener and sends the note text to the presenter on save. The map comes from
 * geocoding the address's first line and loading a static map image with Glide, and a result from
 * the gate-code screen triggers a fresh fetch.
 */
package com.lansalor.settings.emergency.ui.location

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import com.lansalor.externalservices.geo.location.Location
import com.lansalor.servicesfactories.geo.geocoder.GeocoderFactory
import com.lansalor.servicesfactories.geo.map.StaticMapImageFactory
import com.lansalor.settings.emergency.di.EmergencySettingsModule
import com.lansalor.settings.emergency.di.component.SettingsEmergencyResponseUiComponentHolder
import com.lansalor.settingsemergencyresponse.R
import com.lansalor.settingsemergencyresponse.databinding.FragmentLocationInformationBinding
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.ui.navigation.navigateWith
import com.lansalor.ui.utils.lazyUnsafe
import com.lansalor.ui.view.disable
import com.lansalor.ui.view.enable
import com.lansalor.ui.view.gone
import com.lansalor.ui.view.visible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.snackbar.Snackbar
import java.util.Locale
import javax.inject.Inject

class LocationInformationFragment :
    BaseNavigationViewFragment<LocationInformationView, LocationInformationPresenter>(R.layout.fragment_location_information),
    LocationInformationView {

    /**
     * Filled by the component injection in onAttach and read by createPresenter.
     */
    @Inject
    lateinit var presenterFactory: LocationInformationPresenter.LocationInformationPresenterFactory

    private val args by navArgs<LocationInformationFragmentArgs>()

    /**
     * Nullable, and every use is null-guarded, so view updates become no-ops whenever it yields
     * null.
     */
    private val viewBinding: FragmentLocationInformationBinding? by viewBinding(FragmentLocationInformationBinding::bind)

    /**
     * Stays null until setActionsListener is called, and until then name and address taps do
     * nothing.
     */
    private var actionsListener: LocationInformationView.ActionsListener? = null

    override val router: LocationInformationRouter =
        EmergencySettingsModule.dependencies.provideLocationInformationRouter(this)

    /**
     * Manager that owns the nav host fragment, where the gate-code result listener is registered;
     * it is null if no fragment with that id is found.
     */
    private val navHostFragmentManager by lazyUnsafe {
        parentFragmentManager.findFragmentById(R.id.navHostFragment)?.parentFragmentManager
    }

    /**
     * Built once per fragment instance from the module's API key provider; showMap uses it to turn
     * a Location into a map image request.
     */
    private val staticMapUriFactory: StaticMapImageFactory =
        StaticMapImageFactory.create(EmergencySettingsModule.dependencies.provideGoogleApiKeyProvider())

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs on attach, which comes ahead of onViewCreated, so the injected fields are set
        // before the view setup uses them.
        SettingsEmergencyResponseUiComponentHolder.internal.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding comes first so that whatever the presenter does in onViewVisible has a view to
        // call back into.
        presenter?.bind(this)
        presenter?.onViewVisible()
        viewBinding?.let { safeBinding ->
            safeBinding.toolbar.setNavigationOnClickListener {
                findNavController().popBackStack()
            }

            safeBinding.locationName.setOnClickListener {
                actionsListener?.onNameEdit()
            }

            safeBinding.address.setOnClickListener {
                actionsListener?.onAddressEdit()
            }

            safeBinding.save.setOnClickListener {
                // The keyboard is hidden before saving, and if the service is unavailable this
                // step is skipped.
                val imm: InputMethodManager? = ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)
                imm?.hideSoftInputFromWindow(
                    it.windowToken,
                    0
                )
                // Reads the binding afresh instead of safeBinding, and a null binding or text
                // saves an empty string.
                presenter?.saveLocation(viewBinding?.etText?.text?.toString().orEmpty())
            }
        }

        // Reload the location once the gate code screen reports a result
        navHostFragmentManager?.setFragmentResultListener(
            "edit_gate_request_code",
            viewLifecycleOwner
        ) { _, bundle ->
            val result = bundle.getString("gate_code_result")
            // Only a non-null string under that key causes a refetch, so a bundle without it
            // leaves the screen unchanged.
            if (result != null) {
                presenter?.fetchLocation()
            }
        }
    }

    /**
     * Toggles all five editable controls together, including the gate code row and the save
     * button.
     */
    override fun setLocationModificationAllowed(allowed: Boolean) {
        viewBinding?.run {
            gateCode.isEnabled = allowed
            locationName.isEnabled = allowed
            address.isEnabled = allowed
            etText.isEnabled = allowed
            save.isEnabled = allowed
        }
    }

    override fun createPresenter() = presenterFactory.create(args.locationId)

    override fun setData(location: EmergencyLocation) {
        // With an address, its first line is geocoded with the English language code and the first
        // match is shown, while no match leaves the map as it was. Without an address, the map
        // container is hidden.
        location.address?.let {
            GeocoderFactory().getByCurrentConfiguration().fetchLocationsForAddress(
                it.line1,
                Locale.ENGLISH.language
            ) { locations ->
                locations.firstOrNull()?.location?.let { location ->
                    viewBinding?.let { viewBinding -> showMap(viewBinding, location) }
                }
            }
        } ?: viewBinding?.run {
            mapContainer?.gone()
        }

        viewBinding?.run {
            locationName.setEndText(location.name)
            address.setEndText(location.address?.line1)
            gateCode.setEndText(location.gateCode)
            // The listener captures this location, so each setData call replaces it, and a null
            // gate code is passed as an empty string.
            gateCode.setOnClickListener {
                LocationInformationFragmentDirections.toEditGateCode(
                    location.gateCode.orEmpty(),
                    locationId = location.id
                ).navigateWith(findNavController())
            }
            // A missing property info or note clears the field.
            etText.setText(location.propertyInfo?.additionalNote.orEmpty())
        }
    }

    private fun showMap(safeBinding: FragmentLocationInformationBinding, location: Location) {
        with(safeBinding) {
            // The container is shown before the request; the pin and progress indicator change
            // only in onResourceReady.
            mapContainer.visible()
            Glide.with(safeBinding.mapImage)
                .load(staticMapUriFactory.create(requireContext(), location))
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // On failure the whole map area is hidden, and returning false still lets
                        // Glide notify the target.
                        safeBinding.mapContainer.gone()
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide also deliver the resource to mapImage through
                        // into.
                        safeBinding.mapImage.setImageDrawable(resource)
                        safeBinding.mapPin.visible()
                        safeBinding.mapProgress.gone()
                        return false
                    }
                })
                .into(safeBinding.mapImage)
        }
    }

    override fun showLocationUpdateError() {
        viewBinding?.let {
            Snackbar.make(
                it.root,
                com.lansalor.commonresources.R.string.error_operation_failed,
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Locks the note field and save button while a request runs; stopLoading reverses exactly
     * these three changes.
     */
    override fun startLoading() {
        viewBinding?.run {
            etText.isEnabled = false
            progress.visible()
            save.disable()
        }
    }

    override fun stopLoading() {
        viewBinding?.run {
            etText.isEnabled = true
            progress.gone()
            save.enable()
        }
    }

    /**
     * Always reports false and never runs the runnable.
     */
    override fun post(runnable: () -> Unit) = false

    override fun finish() {
    }

    override fun setActionsListener(listener: LocationInformationView.ActionsListener) {
        actionsListener = listener
    }
}
