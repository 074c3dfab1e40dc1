/*
 * Lets the user pick an icon for a location inside the location editor flow. The presenter is
 * built from the navigation args (flow type and the location being edited), the repositories and
 * the fixed icon list, and it drives this screen through the SelectIconView setters. Icon
 * selection lives in the IconsAdapter that setIcons creates, so selectedIconId only works after
 * icons are set. Back and Next go to the base class's navigation listener, and every setter does
 * nothing once the view has been destroyed.
 */
package com.lansalor.app.main.locations.editor.icon

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.navArgs
import com.lansalor.app.R
import com.lansalor.app.databinding.FragmentSelectIconBinding
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.main.locations.editor.base.EditorFragment
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.emergencyaccess.di.component.EmergencyResponseApiComponentHolder
import com.lansalor.ui.di.UIUtilsApiPublicComponentHolder

class SelectIconFragment :
    EditorFragment<String, SelectIconView, SelectIconPresenter>(R.layout.fragment_select_icon),
    SelectIconView {

    /**
     * Replaced on each setIcons call and null before the first one, so selectedIconId reads null
     * until then.
     */
    private var iconsAdapter: IconsAdapter? = null

    override var onIconClickListener: SelectIconView.OnIconClickListener? = null

    private var viewBinding: FragmentSelectIconBinding? = null

    /**
     * flowType is used by both the presenter and the router, and editData is the location being
     * edited.
     */
    private val navArgs: SelectIconFragmentArgs by navArgs()

    override var selectedIconId: String?
        get() = iconsAdapter?.selectedIconId
        set(value) {
            // Dropped silently if setIcons has not run yet, because the adapter is still null.
            iconsAdapter?.selectedIconId = value
        }

    override fun createPresenter(): SelectIconPresenter = SelectIconPresenter(
        flowType = navArgs.flowType,
        locationsRepository = provideUserLocationsRepository(),
        locationIdRepository = provideCurrentSelectedLocationIdRepository(),
        servicePlanRepository = provideServicePlanRepository(),
        arloSmartModelProvider = VuezoneModel.getArloSmart(),
        editedLocation = navArgs.editData,
        icons = getUserLocationIcons(),
        emergencyLocationsRefresher = EmergencyResponseApiComponentHolder.get().refreshEmergencyLocationsInteractor()
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound before super.onViewCreated so the binding already exists if the base class calls
        // view setters from there.
        viewBinding = FragmentSelectIconBinding.bind(requireView())

        super.onViewCreated(view, savedInstanceState)

        requireNotNull(viewBinding).apply {
            toolbar.setBackClickListener {
                onNavigationListener?.onBackClick()
            }

            next.setOnClickListener {
                // Sends the adapter's current choice, which is null if nothing is selected or no
                // icons were set.
                onNavigationListener?.onNextClick(iconsAdapter?.selectedIconId)
            }

            (activity as? AppCompatActivity)?.let {
                // Runs only when the host is an AppCompatActivity; with any other host the app bar
                // gets no decorated toolbar setup.
                val controller = UIUtilsApiPublicComponentHolder.get().getDecoratedToolbarController(
                    toolbarContainer = appBarLayout,
                    activity = it
                )
                controller.setup()
            }
        }
    }

    override fun setContentVisible(isVisible: Boolean) {
        viewBinding?.apply {
            mainContent.visibility = if (isVisible) View.VISIBLE else View.GONE
            buttonContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    override fun setIcons(icons: List<Icon>) {
        // The click carries no icon id; the chosen icon is read back through selectedIconId.
        iconsAdapter = IconsAdapter(icons) {
            onIconClickListener?.onIconClick()
        }
        viewBinding?.recyclerView?.adapter = iconsAdapter
    }

    override fun setLocationName(name: String) {
        viewBinding?.title?.text =
            getString(com.lansalor.commonresources.R.string.str_location_editor_location_name_label, name)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter before dropping the binding; requireNotNull throws if the binding
        // is already null.
        requireNotNull(viewBinding).recyclerView.adapter = null
        viewBinding = null
    }

    override fun setDataValidated(isValidated: Boolean) {
        viewBinding?.apply {
            // Next stays disabled until the presenter reports the data as valid.
            next.isEnabled = isValidated
        }
    }

    override fun getRouter(): SelectIconRouter = SelectIconRouter(this, navArgs.flowType)

    override fun setToolbarTitle(title: String) {
        viewBinding?.apply {
            toolbar.title = title
        }
    }
}
