/*
 * A bottom sheet that asks the user to confirm switching a siren on by dragging a horizontal
 * slide-to-confirm control. createPresenter reads the device id that getInstance put in the
 * arguments, finds the siren and builds a presenter around a set-state interactor. The presenter
 * registers itself as the action listener, and a completed slide reaches it through that listener.
 * The presenter answers through setSirenActivationState: Loading swaps the slider for a progress
 * view, Idle and Error restore the slider, and Activated dismisses the sheet. The binding exists
 * only between onCreateView and onDestroyView, so every view access goes through the nullable
 * binding.
 */
package com.lansalor.app.main.siren.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.R
import com.lansalor.app.databinding.SirenActivationOverlayDialogBinding
import com.lansalor.app.main.siren.model.SirenActivationState
import com.lansalor.app.settings.siren.domain.SirenManualActivationEventInteractor
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.SetSirenStateInteractor
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.UpdateSirenSwitchingToStateInteractor
import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.ui.mvp.BaseViewBottomSheetDialogFragment
import com.github.romychab.slidetounlock.ISlideChangeListener
import com.github.romychab.slidetounlock.SlideLayout
import com.github.romychab.slidetounlock.renderers.TranslateRenderer
import com.github.romychab.slidetounlock.sliders.HorizontalSlider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class SirenActivationDialog :
    BaseViewBottomSheetDialogFragment<SirenActivationDialogContract.View, SirenActivationDialogPresenter>(),
    SirenActivationDialogContract.View,
    ISlideChangeListener {

    /**
     * The presenter sets this when it binds. While it is null, a finished slide does nothing.
     */
    private var actionListener: SirenActivationDialogContract.ActionListener? = null
    private var binding: SirenActivationOverlayDialogBinding? = null
    /**
     * Holds the description text captured the first time Loading is shown, so that a later Idle or
     * Error can put it back. It stays null until then.
     */
    private var initialDescription: CharSequence? = null

    // Expands the bottom sheet once the dialog is shown.
    private val showListener = DialogInterface.OnShowListener {
        ((it as? BottomSheetDialog)?.behavior ?: return@OnShowListener)
            .state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun createPresenter(): SirenActivationDialogPresenter {
        // Throws if the dialog was created without the argument that getInstance supplies.
        val uniqueId = requireNotNull(arguments?.getString("com.lansalor.app.UNIQUE_ID"))
        val securitySirenInfo = DeviceUtils.getInstance().getDeviceByUniqueId(
            uniqueId,
            SecuritySirenInfo::class.java
        )
        val sirenManualActivationEventInteractor = SirenManualActivationEventInteractor(AppSingleton.getLogger())
        val updateSirenSwitchingToStateInteractor = UpdateSirenSwitchingToStateInteractor()
        val setSirenStateInteractor = SetSirenStateInteractor(
            sirenManualActivationEventInteractor,
            updateSirenSwitchingToStateInteractor
        )

        // Throws if no device has this id or if the device has no siren module.
        return SirenActivationDialogPresenter(
            siren = requireNotNull(securitySirenInfo?.securitySirenModule),
            setSirenStateInteractor = setSirenStateInteractor
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The listener is set before the dialog shows, so the sheet opens fully expanded.
        dialog?.setOnShowListener(showListener)
        return SirenActivationOverlayDialogBinding.inflate(inflater, container, false).let { binding ->
            this.binding = binding

            initSlider()
            // Dragging is switched off, so the sheet cannot be swiped down or collapsed by hand.
            lockBottomSheetDialog()

            binding.root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Once the binding is cleared, later state updates do nothing, because every access uses
        // binding?.
        binding = null
    }

    override fun getTheme(): Int = R.style.AppTheme_BottomSheetDialogTheme

    private fun lockBottomSheetDialog() {
        ((dialog as? BottomSheetDialog)?.behavior ?: return).apply {
            isDraggable = false
        }
    }

    private fun initSlider() {
        binding?.confirmSlider?.apply {
            setRenderer(TranslateRenderer())
            setSlider(HorizontalSlider())

            addSlideChangeListener(this@SirenActivationDialog)

            setChildId(R.id.slide_child)

            isHapticFeedbackEnabled = true
        }
    }

    override fun setActionListener(actionListener: SirenActivationDialogContract.ActionListener) {
        this.actionListener = actionListener
    }

    override fun setSirenActivationState(sirenActivationState: SirenActivationState) {
        when (sirenActivationState) {
            SirenActivationState.Idle -> resetSlider()
            SirenActivationState.Activated -> dialog?.dismiss()
            SirenActivationState.Loading -> confirmUi()
            // The slider is reset so the user can slide again. The description text set by
            // confirmUi is restored to the text shown before it.
            SirenActivationState.Error -> resetSlider()
        }
    }

    private fun confirmUi() {
        binding?.apply {
            // Only the first Loading captures the text. A second Loading therefore cannot save the
            // loading title as the original.
            if (initialDescription == null) initialDescription = description.text
            description.text = getString(R.string.siren_fixme_loading_title)
            sliderText.visibility = View.GONE
            sliderProgress.visibility = View.VISIBLE
            slideChild.visibility = View.GONE
        }
    }

    private fun resetSlider() {
        binding?.apply {
            confirmSlider.reset()
            // If Loading was never shown, the description keeps its text from the layout.
            initialDescription?.let { description.text = it }
            slideChild.visibility = View.VISIBLE
            sliderText.visibility = View.VISIBLE
            sliderProgress.visibility = View.GONE
        }
    }

    // region ISlideChangeListener
    override fun onSlideStart(slider: SlideLayout) = Unit

    override fun onSlideChanged(slider: SlideLayout, percentage: Float) {
        // Fades the hint as the drag moves along. For example, at 0.25 the alpha is 1 - 0.25 =
        // 0.75, and at 1 it is 0.
        binding?.sliderText?.alpha = MINIMUM_SLIDER_TEXT_ALPHA - percentage
    }

    override fun onSlideFinished(slider: SlideLayout, done: Boolean) {
        // Only a slide that reaches the end confirms. A partial slide that is let go does nothing
        // here.
        if (done) {
            actionListener?.onSirenActivationConfirmed()
        }
    }
    // endregion

    companion object {
        /**
         * Alpha of the hint text when the slider sits at its start. The slide fraction is
         * subtracted from it.
         */
        private const val MINIMUM_SLIDER_TEXT_ALPHA = 1

        @JvmStatic
        fun getInstance(uniqueId: String): SirenActivationDialog {
            // The id travels in the arguments bundle, and createPresenter reads it back from
            // there.
            val args = Bundle().apply {
                putString("com.lansalor.app.UNIQUE_ID", uniqueId)
            }
            return SirenActivationDialog().apply {
                arguments = args
            }
        }
    }
}
