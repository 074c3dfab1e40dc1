/*
 * Hosts the location creation flow in a frameless, non-cancelable dialog whose content is a
 * navigation graph. The dialog's view is a bare fragment container. A NavHostFragment, built from
 * the dialog's arguments, is placed into it only on first creation. Back presses go to the graph's
 * back stack before the dialog's own handling. For installer accounts, the window may draw under
 * the system bars, and the content is lifted above the navigation bar.
 */
package com.lansalor.app.main.account.ui.createlocation

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import com.lansalor.app.R
import com.lansalor.app.account.Account
import com.lansalor.app.account.InstallerAccount
import com.lansalor.app.main.locations.editor.LocationEditData
import com.lansalor.app.main.locations.editor.NavigationFlowType
import com.lansalor.base.IsUx4EnabledInteractor

class CreateLocationDialog : DialogFragment() {

    /**
     * Looks up the fragment by container id first, so a host restored by the child fragment
     * manager is reused. A new one is built only when none exists.
     */
    private val navHost: NavHostFragment by lazy {
        childFragmentManager.findFragmentById(R.id.container) as? NavHostFragment ?: navHostFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Back presses and outside touches cannot dismiss the dialog this way; back is handled in
        // onBackPressed below.
        dialog?.setCancelable(false)

        return FragmentContainerView(requireContext()).apply { id = R.id.container }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupAndroidBarPadding(view)
        // After recreation the fragment manager restores the host itself. Replacing it again would
        // discard the graph's navigation state.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().also {
                it.replace(R.id.container, navHost)
                it.commit()
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                val backStackEntryCount = navHost.childFragmentManager.backStackEntryCount
                // With an empty nav host back stack, back does nothing. Otherwise the graph pops
                // one destination, and only a failed pop falls through to the Dialog's default
                // handling.
                if (backStackEntryCount > 0) {
                    val backStackResult = navHost.navController.popBackStack()
                    if (!backStackResult) {
                        super.onBackPressed()
                    }
                }
            }
        }

    private fun navHostFragment(): NavHostFragment {

        // The arguments stored by newInstance are copied under the keys "editData" and "flowType"
        // and handed to the graph's start destination.
        val args = bundleOf(
            "editData" to requireArguments().getParcelable<LocationEditData>(LOCATION_EDIT_DATA_ARG),
            "flowType" to requireArguments().getSerializable(FLOW_TYPE_ARG)
        )

        return NavHostFragment.create(
            R.navigation.create_location_nav_graph,
            args
        )
    }

    private fun setupAndroidBarPadding(view: View) {
        // Only installer accounts get this layout. FLAG_LAYOUT_NO_LIMITS lets the window extend
        // under the system bars, so the listener adds the navigation bar height to keep the
        // content clear of it.
        if (Account.current() is InstallerAccount) {
            dialog?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )

            view.addOnAttachStateChangeListener(AndroidBarMarginChangeListener(requireContext()))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val style = DialogFragment.STYLE_NO_FRAME
        // The style and theme are set in onCreate, which runs before onCreateDialog builds the
        // Dialog with that theme. The result of IsUx4EnabledInteractor picks between the two
        // dialog themes.
        val theme = if (IsUx4EnabledInteractor()()) {
            com.lansalor.commonresources.R.style.Theme_AppCompat_Arloblue_NoActionBar_Dialog
        } else {
            com.lansalor.commonresources.R.style.Theme_AppCompat_Arlogreen_NoActionBar_Dialog
        }

        setStyle(style, theme)
    }

    companion object {
        const val REQUEST_KEY = "create_location_key"

        private const val FLOW_TYPE_ARG = "FLOW_TYPE_ARG"
        private const val LOCATION_EDIT_DATA_ARG = "LOCATION_EDIT_DATA_ARG"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            flowType: NavigationFlowType,
            location: LocationEditData = LocationEditData(),
        ) = CreateLocationDialog().apply {
            arguments = bundleOf(
                FLOW_TYPE_ARG to flowType,
                LOCATION_EDIT_DATA_ARG to location,
            )
        }
    }
}
