/*
 * Confirmation screen where the user slides a control to trigger an emergency action for one
 * location. The action, stored as an enum ordinal, and the location come from the arguments set by
 * newInstance, and every title, drawable and slide outcome is chosen from that action. A completed
 * slide either asks the presenter to activate the siren, which later calls setLoading and
 * backToEmergencyPanel, or navigates through an EmergencyRouter built for each view. Views are
 * reached through a nullable binding, and the listener and router are cleared in onDestroyView, so
 * navigation requested after the view is gone is skipped.
 */
package com.lansalor.ui.presentation.fragment.confirm

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.lansalor.commonresources.R as CommonR
import com.lansalor.emergencyresponse.R
import com.lansalor.emergencyresponse.databinding.FragmentEmergencyConfirmBinding
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.di.component.EmergencyResponseUiComponentHolder
import com.lansalor.ui.presentation.dialog.EmergencyErrorDialog
import com.lansalor.ui.presentation.fragment.BaseEmergencyFragment
import com.lansalor.ui.presentation.model.EmergencyResponseLocation
import com.lansalor.ui.presentation.navigation.EmergencyRouter
import com.lansalor.ui.presentation.router.e911.E911Router
import com.lansalor.ui.presentation.state.EmergencyAction
import com.lansalor.ui.utils.createAddressSentences
import com.lansalor.ui.utils.createAddressString
import com.github.romychab.slidetounlock.ISlideListener
import com.github.romychab.slidetounlock.SlideLayout
import com.github.romychab.slidetounlock.renderers.TranslateRenderer
import com.github.romychab.slidetounlock.sliders.HorizontalSlider
import javax.inject.Inject

class ConfirmEmergencyFragment :
    BaseEmergencyFragment<ConfirmEmergencyView, ConfirmEmergencyPresenter>(R.layout.fragment_emergency_confirm), ISlideListener, ConfirmEmergencyView {

    companion object {
        private const val EMERGENCY_ACTION_TYPE_KEY = "emergency_action_type_key"
        private const val LOCATION_KEY = "location_key"

        /**
         * Callers pass an EmergencyAction ordinal, and the location is stored as a Parcelable so
         * that the location getter can read it back.
         */
        fun newInstance(actionType: Int, location: EmergencyResponseLocation): ConfirmEmergencyFragment =
            ConfirmEmergencyFragment().apply {
                arguments = bundleOf(
                    EMERGENCY_ACTION_TYPE_KEY to actionType,
                    LOCATION_KEY to location,
                )
            }
    }

    /**
     * Nullable, so every access uses safe calls and is silently skipped when no binding is
     * available.
     */
    private val binding: FragmentEmergencyConfirmBinding? by viewBinding { FragmentEmergencyConfirmBinding.bind(it) }
    /**
     * Set by the presenter through setActionListener during its bind and cleared in onDestroyView.
     */
    private var actionListener: ConfirmEmergencyView.ActionListener? = null

    @Inject
    lateinit var confirmEmergencyPresenter: ConfirmEmergencyPresenter

    @Inject
    lateinit var e911Router: E911Router

    private var router: EmergencyRouter? = null

    // The action type is passed as the ordinal of EmergencyAction.
    private val actionType: EmergencyAction
        get() = requireNotNull(arguments?.getInt(EMERGENCY_ACTION_TYPE_KEY)).let {
            EmergencyAction.values()[it]
        }

    /**
     * Re-read from the arguments on every access, and throws IllegalArgumentException if no
     * location was stored.
     */
    private val location: EmergencyResponseLocation
        get() = requireNotNull(arguments?.getParcelable(LOCATION_KEY))

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // createPresenter returns the lateinit presenter field, so injection must happen before
        // the presenter is requested.
        EmergencyResponseUiComponentHolder.internal.inject(this)
    }

    override fun createPresenter() = confirmEmergencyPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initNavigation()
        initViews()
    }

    /**
     * Slides that end without completing are ignored. Siren activation is asynchronous and
     * finishes through setLoading and backToEmergencyPanel. E911 opens its confirmation and then
     * pops this screen. All other actions go straight to the activated screen.
     */
    override fun onSlideDone(slider: SlideLayout?, done: Boolean) {
        if (!done) return
        when (actionType) {
            EmergencyAction.SIREN -> {
                actionListener?.activateSiren()
            }
            EmergencyAction.E911 -> {
                router?.startE911Confirmation(requireContext(), location.locationId, e911Router)
                router?.back()
            }
            else -> {
                router?.startActivatedScreen(actionType, location, true)
            }
        }
    }

    override fun onDestroyView() {
        actionListener = null
        router = null
        super.onDestroyView()
    }

    /**
     * While loading, the title shows loading text and the progress indicator replaces the slider
     * text. When loading ends, the action title is restored and the slider is reset so it can be
     * slid again, for example after an error.
     */
    override fun setLoading(isActivated: Boolean) {
        if (isActivated) {
            binding?.title?.text = getString(CommonR.string.loading_title)
        } else {
            initTitle()
            binding?.confirmSlider?.reset()
        }
        binding?.sliderText?.isVisible = !isActivated
        binding?.sliderProgress?.isVisible = isActivated
    }

    override fun backToEmergencyPanel() {
        router?.back()
    }

    private fun initViews() {
        initTitle()
        initAddress()
        initSlider()
    }

    private fun initAddress() {
        binding?.address?.text = createAddressSentences(location.locationName, createAddressString(location))
    }

    private fun initNavigation() {
        // A fresh router for each view, bound to the base fragment's containerId and to the parent
        // fragment manager.
        router = EmergencyRouter(containerId, parentFragmentManager)
    }

    private fun initTitle() {
        // There is no else branch, so a new EmergencyAction constant must also be handled here and
        // in both when expressions of initSlider.
        binding?.title?.text =
            getString(
                when (actionType) {
                    EmergencyAction.SIREN -> CommonR.string.confirm_siren_emergency_title
                    EmergencyAction.E911 -> CommonR.string.confirm_e911_emergency_title
                    EmergencyAction.PANIC -> CommonR.string.confirm_panic_emergency_title
                    EmergencyAction.MEDICAL -> CommonR.string.confirm_medical_emergency_title
                    EmergencyAction.FIRE -> CommonR.string.confirm_fire_emergency_title
                    EmergencyAction.POLICE -> CommonR.string.confirm_police_emergency_title
                },
            )
    }

    private fun initSlider() {
        binding?.let { binding ->
            binding.confirmSlider.let {
                it.setRenderer(TranslateRenderer())
                it.setSlider(HorizontalSlider())
                it.addSlideListener(this@ConfirmEmergencyFragment)
                it.setChildId(R.id.slide_child)
                it.isHapticFeedbackEnabled = true

                it.background =
                    ContextCompat.getDrawable(
                        requireContext(),
                        when (actionType) {
                            // SIREN, E911, PANIC and MEDICAL share the medical background, and
                            // only FIRE and POLICE get their own.
                            EmergencyAction.SIREN, EmergencyAction.E911, EmergencyAction.PANIC, EmergencyAction.MEDICAL -> R.drawable.emergency_slider_background_medical
                            EmergencyAction.FIRE -> R.drawable.emergency_slider_background_fire
                            EmergencyAction.POLICE -> R.drawable.emergency_slider_background_police
                        },
                    )
            }

            binding.sliderIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    when (actionType) {
                        // SIREN and PANIC share the siren icon.
                        EmergencyAction.SIREN, EmergencyAction.PANIC -> R.drawable.emergency_slider_siren
                        EmergencyAction.E911 -> R.drawable.emergency_slider_e911
                        EmergencyAction.MEDICAL -> R.drawable.emergency_slider_medical
                        EmergencyAction.FIRE -> R.drawable.emergency_slider_fire
                        EmergencyAction.POLICE -> R.drawable.emergency_slider_police
                    },
                ),
            )
        }
    }

    override fun showErrorDialog() {
        // Needs an attached context, because requireContext throws otherwise.
        EmergencyErrorDialog(requireContext()).showDialog()
    }

    override fun setActionListener(actionListener: ConfirmEmergencyView.ActionListener) {
        this.actionListener = actionListener
    }
}
