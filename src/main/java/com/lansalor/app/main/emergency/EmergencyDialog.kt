/*
 * Hosts the emergency flow as a frameless dialog whose background is a blurred copy of the
 * activity window, with a location toolbar and a close button. On first creation it puts an
 * EmergencyFragment, carrying any FastForward argument, into its container. It then acts as that
 * content's navigator: ordinary fragments replace the container on the child back stack, while
 * DialogFragments are shown through the parent manager. The presenter pushes toolbar state through
 * the view methods and hears toolbar clicks through the listener it registers. viewBinding exists
 * only between onViewCreated and onDestroyView, so setLocationSwitchVisible and setTitle do
 * nothing outside that window.
 */
package com.lansalor.app.main.emergency

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.lansalor.app.R
import com.lansalor.app.databinding.EmergencyDialogBinding
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.main.emergency.overlay.EmergencyOverlayDialog
import com.lansalor.app.main.locations.switcher.LocationSwitcherPopup
import com.lansalor.app.main.locations.switcher.mapper.toHumanReadableString
import com.lansalor.app.ui.navigation.FragmentNavigator
import com.lansalor.app.utils.blur.setBlurredViewAsBackground
import com.lansalor.base.IsUx4EnabledInteractor
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.ui.mvp.BaseViewDialogFragment

class EmergencyDialog : BaseViewDialogFragment<EmergencyDialogView, EmergencyDialogPresenter>(R.layout.emergency_dialog),
    FragmentNavigator,
    EmergencyDialogView {

    /**
     * Read back from arguments on each access; null when the dialog was not made by getInstance or
     * the stored value is not a FastForward.
     */
    private val fastForward: FastForward? get() = arguments?.getSerializable(FAST_FORWARD_KEY) as? FastForward

    private var viewBinding: EmergencyDialogBinding? = null
    /**
     * Set by the presenter through setLocationSwitchListener; toolbar clicks before that are
     * ignored.
     */
    private var locationSwitchListener: EmergencyDialogView.LocationSwitchListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is picked on each creation: the Arloblue style when the interactor returns
        // true, the Arlogreen one otherwise.
        setStyle(
            DialogFragment.STYLE_NO_FRAME, if (IsUx4EnabledInteractor().invoke()) {
                com.lansalor.commonresources.R.style.Theme_AppCompat_Arloblue_Widget_Emergency_Dialog
            } else com.lansalor.commonresources.R.style.Theme_AppCompat_Arlogreen_Widget_Emergency_Dialog
        )
    }

    override fun createPresenter() = EmergencyDialogPresenter(
        provideUserLocationsRepository(),
        provideCurrentSelectedLocationIdRepository()
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Takes the activity window's root view and the display metrics and lets
        // setBlurredViewAsBackground fill this dialog's root from them; skipped when the base
        // class returns no view.
        return super.onCreateView(inflater, container, savedInstanceState)?.apply {
            val rootView = requireActivity().window.decorView.rootView
            val displayMetrics = DisplayMetrics().also {
                @Suppress("DEPRECATION")
                requireActivity().windowManager.defaultDisplay.getMetrics(it)
            }
            setBlurredViewAsBackground(this, rootView, displayMetrics)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound before super so the view methods, which read viewBinding, work for anything called
        // during super.onViewCreated.
        viewBinding = EmergencyDialogBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        // Only on first creation: after a restore the child fragment manager brings back its
        // existing fragment, and adding another would stack a second EmergencyFragment.
        if (savedInstanceState == null) {
            startFragment(EmergencyFragment.newInstance(fastForward))
        }
        viewBinding?.let { viewBinding ->
            viewBinding.close.setOnClickListener {
                dismiss()
            }
            viewBinding.toolbarLocations.apply {
                setCornerButtonsVisible(false)
                setOnClickListener { locationSwitchListener?.onLocationSwitchClick() }
            }
        }
    }

    override fun startFragment(fragment: Fragment, tag: String) {
        // DialogFragments, such as EmergencyOverlayDialog, are shown by the parent manager rather
        // than inside this dialog's container. Other fragments replace the container content and
        // go on the child back stack under tag, so Back returns to the previous screen.
        if (fragment is DialogFragment) {
            fragment.show(parentFragmentManager, EmergencyOverlayDialog.TAG)
        } else {
            with(childFragmentManager.beginTransaction()) {
                replace(R.id.container, fragment, tag)
                addToBackStack(tag)
                commit()
            }
        }
    }

    override fun startFragmentForResult(fragment: Fragment, requestKey: String, tag: String, resultCallback: (Bundle) -> Unit) {
        // The listener goes on the same manager that will host the fragment, because a fragment
        // result only reaches listeners on the manager it is set on.
        val manager = if (fragment is DialogFragment) parentFragmentManager else childFragmentManager
        // Tied to viewLifecycleOwner, so results are not delivered after the view is destroyed;
        // the listener clears itself on the first result, so the callback fires at most once per
        // request.
        manager.setFragmentResultListener(requestKey, viewLifecycleOwner) { _, bundle ->
            manager.clearFragmentResultListener(requestKey)
            resultCallback(bundle)
        }
        startFragment(fragment, tag)
    }

    override fun finish() {
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the destroyed view hierarchy from being held while the
        // fragment instance lives on.
        viewBinding = null
    }

    //region View methods
    override fun setLocationSwitchVisible(isVisible: Boolean) {
        viewBinding?.toolbarLocations?.isVisible = isVisible
    }

    override fun setTitle(location: UserLocation?) {
        // Prefers the readable address, falls back to locationName when address is null, and gives
        // a null title when no location is passed.
        viewBinding?.toolbarLocations?.title = location?.run { address?.toHumanReadableString() ?: locationName }
    }

    override fun setLocationSwitcdherVisible(isVisible: Boolean) {
        // Only true opens a LocationSwitcherPopup anchored to the toolbar; false just collapses
        // the toolbar. requireNotNull throws if true arrives after onDestroyView.
        viewBinding?.toolbarLocations?.isExpanded = isVisible
        if (isVisible) {
            LocationSwitcherPopup(requireContext()).show(requireNotNull(viewBinding).toolbarLocations)
        }
    }

    override fun setLocationSwitchListener(listener: EmergencyDialogView.LocationSwitchListener) {
        this.locationSwitchListener = listener
    }
    //endregion

    enum class FastForward {
        TO_CALL_A_FRIEND,
        TO_SIREN_CONFIRMATION
    }

    companion object {
        private const val FAST_FORWARD_KEY = "com.lansalor.app.main.emergency.EmergencyDialog.FAST_FORWARD_KEY"

        @JvmStatic
        fun getInstance(fastForward: FastForward) = EmergencyDialog().apply {
            arguments = Bundle(1).apply {
                putSerializable(FAST_FORWARD_KEY, fastForward)
            }
        }
    }
}
