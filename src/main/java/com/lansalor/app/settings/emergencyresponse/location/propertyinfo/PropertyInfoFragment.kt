/*
 * Shows one location's property info. The presenter is built from the location id in the fragment
 * arguments, and the fragment draws the access code, note, subtitle and button label that the
 * presenter pushes. Button clicks go to the registered listener. Every setter works through
 * viewBinding, which exists only from onViewCreated to onDestroyView, so calls made outside that
 * span are dropped.
 */
package com.lansalor.app.settings.emergencyresponse.location.propertyinfo

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf

import com.lansalor.app.R
import com.lansalor.app.alarm.provideEmergencyLocationsRepository
import com.lansalor.app.databinding.FragmentPropertyInfoBinding
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.emergencyaccess.domain.location.model.PropertyInfo

class PropertyInfoFragment : BaseSettingsViewFragment(R.layout.fragment_property_info),
    PropertyInfoContract.View {

    /**
     * Null until the presenter registers itself, so clicks before that are ignored.
     */
    private var actionListener: PropertyInfoContract.OnActionListener? = null
    private var viewBinding: FragmentPropertyInfoBinding? = null

    override fun createRouter() = PropertyInfoRouter(navigator)

    override fun createPresenter(savedInstanceState: Bundle?): SettingsPresenter<*> = PropertyInfoPresenter(
        emergencyLocationsRepository = provideEmergencyLocationsRepository(),
        locationId = requireNotNull(arguments?.getString(LOCATION_ID))
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before super.onViewCreated so that setter calls made while the base class runs there
        // are not dropped.
        viewBinding = FragmentPropertyInfoBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        viewBinding?.apply {
            actionButton.setOnClickListener {
                actionListener?.onActionButtonClick()
            }

            toolbar.setBackClickListener {
                activity?.onBackPressed()
            }
        }
    }

    override fun setToolbarSubtitle(subtitle: String) {
        viewBinding?.toolbar?.subtitle = subtitle
    }

    /**
     * The `?: Unit` gives the Unit return type the interface expects when viewBinding is null.
     */
    override fun setPropertyInfo(propertyInfo: PropertyInfo?) = viewBinding?.run {
        buildingAccessCode.setText(propertyInfo?.buildingAccessCode)
        additionalNote.setText(propertyInfo?.additionalNote)
        // A null or blank value hides the field; for example "  " gives GONE, though the text is
        // still set.
        buildingAccessCode.visibility = propertyInfo?.buildingAccessCode.takeIf { it != null && !it.isBlank() }
            .let { if (it != null) View.VISIBLE else View.GONE }
        additionalNote.visibility = propertyInfo?.additionalNote.takeIf { it != null && !it.isBlank() }
            .let { if (it != null) View.VISIBLE else View.GONE }
    } ?: Unit

    override fun setActionButtonState(state: PropertyInfoContract.ActionButtonState) {
        viewBinding?.actionButton?.text = getString(
            when (state) {
                PropertyInfoContract.ActionButtonState.ADD -> com.lansalor.commonresources.R.string.a237081420b477db8e509ce7b245fb6ee
                PropertyInfoContract.ActionButtonState.EDIT -> com.lansalor.commonresources.R.string.abcaf4fa2061eaf9ec17871a90fb9c2ce
            }
        )
    }

    override fun setActionListener(listener: PropertyInfoContract.OnActionListener) {
        actionListener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the views, and any updates that arrive later become
        // no-ops.
        viewBinding = null
    }

    companion object {
        private const val LOCATION_ID = "LOCATION_ID"
        fun createArguments(locationId: String) = bundleOf(LOCATION_ID to locationId)
    }
}
