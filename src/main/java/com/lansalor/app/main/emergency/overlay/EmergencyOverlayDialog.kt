/*
 * Shows a frameless, translucent dialog that stacks child fragments in R.id.container and serves
 * as their FragmentNavigator. It opens on an EmergencyOverlayStatusFragment, which gets the
 * optional fast-forward value from this dialog's arguments. Each later fragment is committed with
 * a blur-background fragment beneath it, in one back-stack entry. Result requests register a
 * one-shot listener first, and finish dismisses the dialog.
 */
package com.lansalor.app.main.emergency.overlay

import android.os.Bundle
import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit

import com.lansalor.app.R
import com.lansalor.app.ui.navigation.FragmentNavigator
import com.lansalor.base.IsUx4EnabledInteractor

class EmergencyOverlayDialog : DialogFragment(R.layout.emergency_overlay_dialog),
    FragmentNavigator {

    companion object {
        val TAG: String = EmergencyOverlayDialog::class.java.simpleName

        @JvmStatic
        fun getInstance(fastForward: FastForward): EmergencyOverlayDialog {
            return EmergencyOverlayDialog().also {
                it.arguments = Bundle(1).apply {
                    putSerializable(FAST_FORWARD_KEY, fastForward)
                }
            }
        }

        private const val FAST_FORWARD_KEY =
            "com.lansalor.app.main.emergency.overlay.EmergencyOverlayDialog.FAST_FORWARD_KEY"
    }

    enum class FastForward {
        TO_OTHER_EMERGENCY,
    }

    private val fastForward: FastForward?
        get() = arguments?.getSerializable(FAST_FORWARD_KEY) as? FastForward

    override fun onCreate(savedInstanceState: Bundle?) {
        val style = if (IsUx4EnabledInteractor().invoke()) {
            com.lansalor.commonresources.R.style.Theme_AppCompat_Arloblue_NoActionBarTranslucent
        } else {
            com.lansalor.commonresources.R.style.Theme_AppCompat_Arlogreen_NoActionBarTranslucent
        }
        // Set before super.onCreate so the no-frame style and the chosen translucent theme are in
        // place when the dialog is built.
        setStyle(STYLE_NO_FRAME, style)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.isDrawingCacheEnabled = true

        // Keeps a blur layer from staying on top alone: if the top fragment in the container is a
        // blur fragment after a back-stack change, one more entry is popped.
        childFragmentManager.addOnBackStackChangedListener {
            val fragment = childFragmentManager.findFragmentById(R.id.container)
            if (fragment is EmergencyOverlayBlurBackgroundFragment) {
                childFragmentManager.popBackStack()
            }
        }

        val tag = EmergencyOverlayStatusFragment::class.java.simpleName

        val startFragment = EmergencyOverlayStatusFragment.newInstance(fastForward = fastForward)

        startFragment(startFragment, tag)
    }

    override fun startFragment(fragment: Fragment, tag: String) {
        childFragmentManager.commit {
            // First call: the count is 0, so only the fragment is added. A later call with tag T:
            // the count is 1, so a blur fragment tagged EmergencyOverlayBlurBackgroundFragment_T
            // goes in first, beneath the new fragment.
            if (childFragmentManager.backStackEntryCount > 0) {
                val blur = EmergencyOverlayBlurBackgroundFragment()

                add(R.id.container, blur, "${EmergencyOverlayBlurBackgroundFragment::class.java.simpleName}_$tag")
            }
            add(R.id.container, fragment, tag)
            addToBackStack(tag)
        }
    }

    override fun startFragmentForResult(
        fragment: Fragment,
        requestKey: String,
        tag: String,
        resultCallback: (result: Bundle) -> Unit
    ) {
        // Registered before the child starts, tied to the view lifecycle and cleared on the first
        // result, so resultCallback runs at most once per request.
        childFragmentManager.setFragmentResultListener(requestKey, viewLifecycleOwner) { _, bundle ->
            childFragmentManager.clearFragmentResultListener(requestKey)

            resultCallback(bundle)
        }

        startFragment(fragment, tag)
    }

    override fun finish() {
        dismiss()
    }
}
