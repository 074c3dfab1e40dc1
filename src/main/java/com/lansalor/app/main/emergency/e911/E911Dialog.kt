/*
 * Shows a bottom sheet that asks the user to slide to place an emergency 911 call and names the
 * address of the current emergency location. The presenter is built from the currently selected
 * emergency location. On bind, the presenter reads the view's router, registers itself as the
 * action listener and pushes the address text. When the slide completes, the dialog vibrates,
 * reports the confirmation to the listener (which opens the call screen) and then dismisses
 * itself.
 */
package com.lansalor.app.main.emergency.e911

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lansalor.app.databinding.ConfirmationDialogBinding
import com.lansalor.app.e911.E911LocationStorage
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.locations.domain.GetCurrentSelectedEmergencyLocationInteractor
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.commonresources.R
import com.lansalor.ui.mvp.BaseViewBottomSheetDialogFragment
import com.lansalor.ui.view.visible
import com.github.romychab.slidetounlock.renderers.ScaleRenderer
import com.github.romychab.slidetounlock.sliders.HorizontalSlider

class E911Dialog : BaseViewBottomSheetDialogFragment<E911View, E911Presenter>(), E911View {

    /**
     * Set only between onCreateView and onDestroyView and null outside that span, so later view
     * updates use safe calls and are skipped once the view is gone.
     */
    private var viewBinding: ConfirmationDialogBinding? = null
    /**
     * Set by the presenter during bind; if it was never set, a finished slide still dismisses the
     * dialog but opens nothing.
     */
    private var onE911ActionListener: E911View.OnE911ActionListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = ConfirmationDialogBinding.inflate(inflater, container, false)
        return viewBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding?.run {
            dialogTitle.setText(R.string.e911_dialog_title_call_911)
            dialogTitle.visible()

            dialogSubtitle.visible()

            sliderText.setText("${getString(R.string.activity_swipe_to_call)} ${getString(R.string.account_settings_title_e911)}")
            sliderIcon.setImageResource(com.lansalor.app.R.drawable.img_emergencypanel_e911_enabled)

            confirmSlider.run {
                setSlider(HorizontalSlider())
                setRenderer(ScaleRenderer())
                setChildId(com.lansalor.app.R.id.slide_child)
                setHapticFeedbackEnabled(true)
                // Only a completed slide, where isFinished is true, counts as confirmation; any
                // other callback is ignored.
                addSlideListener { _, isFinished ->
                    if (isFinished) {
                        // FLAG_IGNORE_GLOBAL_SETTING makes the vibration happen even when the user
                        // has turned haptic feedback off system-wide.
                        performHapticFeedback(
                            HapticFeedbackConstants.VIRTUAL_KEY,
                            HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                        )
                        // Notifies before dismissing, so the call screen is requested while the
                        // fragment is still attached.
                        onE911ActionListener?.onE911ActivationConfirmed()
                        // State-loss-tolerant dismissal, so a confirmation that arrives after the
                        // activity has saved its state does not throw.
                        dismissAllowingStateLoss()
                    }
                }
            }
        }
    }

    /**
     * Each read builds a new router from requireContext(), so it must only be read while the
     * fragment is attached.
     */
    override val router: E911RouterImpl
        get() = E911RouterImpl(requireContext())

    override fun createPresenter(): E911Presenter {
        val userLocationsRepository = provideUserLocationsRepository()
        val currentSelectedLocationIdRepository = provideCurrentSelectedLocationIdRepository()
        val locationStorage = E911LocationStorage.getInstance()
        // The location is resolved once, when the presenter is created, and the presenter keeps
        // that value, possibly null, for its whole lifetime.
        val location = GetCurrentSelectedEmergencyLocationInteractor(
            currentSelectedLocationIdRepository,
            userLocationsRepository,
            locationStorage
        ).invoke()

        return E911Presenter(location)
    }

    override fun setLocationAddress(address: String) {
        // The address is inserted into the template, then the full text and the address are handed
        // to applyStyleSpan with a bold style.
        val text = resources.getString(R.string.e911_dialog_text, address)
        val message = SpannableString(text)
        VuezoneModel.applyStyleSpan(message, address, Typeface.BOLD)
        viewBinding?.dialogSubtitle?.text = message
    }

    override fun setE911ActionListener(listener: E911View.OnE911ActionListener) {
        onE911ActionListener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not retained while the fragment
        // instance lives on.
        viewBinding = null
    }

    companion object {
        private const val LOCATION_ID = "LOCATION_ID"

        fun getInstance(
            locationId: String?
        ): E911Dialog {
            val dialog = E911Dialog()
            // The id is stored under LOCATION_ID and may be null.
            dialog.arguments = bundleOf(LOCATION_ID to locationId)
            return dialog
        }
    }
}
