/*
 * A dialog fragment asks the user to confirm an action by sliding a control, with subclasses
 * supplying the body view and the action to run. The view binding is created in onCreateView, used
 * by the setup and view callbacks, and cleared in onDestroyView, so those callbacks only work
 * while the view exists. The look (icon, title, subtitle, slider text) comes from a
 * ConfirmationDialogModel passed in the arguments under ARG_SETUP_MODEL. The presenter drives
 * progress, slider state and error alerts through the ConfirmationDialogView methods, and a
 * finished slide calls confirm().
 */
package com.lansalor.app.main.emergency.confirmationdialog.base

import android.content.res.Resources
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.lansalor.app.R
import com.lansalor.app.databinding.ConfirmationDialogBinding
import com.lansalor.app.main.emergency.confirmationdialog.base.models.ConfirmationDialogModel
import com.lansalor.base.IsUx4EnabledInteractor
import com.lansalor.ui.mvp.BaseViewDialogFragment
import com.github.romychab.slidetounlock.ISlideListener
import com.github.romychab.slidetounlock.SlideLayout
import com.github.romychab.slidetounlock.renderers.ScaleRenderer
import com.github.romychab.slidetounlock.sliders.HorizontalSlider

abstract class ConfirmationDialog :
    BaseViewDialogFragment<ConfirmationDialogView, ConfirmationDialogPresenter>(
        R.layout.confirmation_dialog
    ),
    ISlideListener,
    ConfirmationDialogView {
    private var _binding: ConfirmationDialogBinding? = null
    /**
     * Throws IllegalArgumentException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = requireNotNull(_binding)

    /**
     * Called from onSlideDone once the slider reaches its end.
     */
    abstract fun confirm()

    /**
     * Called once per onViewCreated and added to contentContainer, so the returned view must not
     * already have a parent, or addView throws.
     */
    abstract fun getContentView(): View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the dialog is built, which is why it sits in onCreate; the result of
        // IsUx4EnabledInteractor picks between the two translucent bottom-dialog themes.
        setStyle(
            STYLE_NO_FRAME,
            if (IsUx4EnabledInteractor().invoke()) {
                com.lansalor.commonresources.R.style.Theme_AppCompat_Arloblue_NoActionBar_TranslucentBottomDialog
            } else {
                com.lansalor.commonresources.R.style.Theme_AppCompat_Arlogreen_NoActionBar_TranslucentBottomDialog
            }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is only created when the base class returns a view.
        return super.onCreateView(inflater, container, savedInstanceState)?.also {
            _binding = ConfirmationDialogBinding.bind(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A tap on the outer container closes the dialog.
        binding.dialogContainer.setOnClickListener { dismiss() }
        binding.contentContainer.addView(getContentView())
        binding.confirmSlider.setRenderer(ScaleRenderer())
        binding.confirmSlider.setSlider(HorizontalSlider())
        binding.confirmSlider.addSlideListener(this)
        binding.confirmSlider.setChildId(R.id.slide_child)
        binding.confirmSlider.isHapticFeedbackEnabled = true

        // The arguments must hold a ConfirmationDialogModel under ARG_SETUP_MODEL; a missing value
        // makes this cast throw.
        updateView(arguments?.getSerializable(ARG_SETUP_MODEL) as ConfirmationDialogModel)

        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Enabled means alpha 1.0 and disabled means alpha 0.4, so a blocked slider looks faded as
     * well as ignoring touches.
     */
    override fun setSliderEnabled(enable: Boolean) {
        if (enable) {
            binding.confirmSlider.isEnabled = true
            binding.confirmSlider.alpha = ALPHA_QUANTITY_SLIDER_ENABLED
        } else {
            binding.confirmSlider.isEnabled = false
            binding.confirmSlider.alpha = ALPHA_QUANTITY_SLIDER_DISABLED
        }
    }

    /**
     * A null field leaves its view as the layout defines it; only non-null values are applied and
     * made visible, and buttonText changes the text but not the visibility.
     */
    private fun updateView(model: ConfirmationDialogModel) {
        model.iconId?.let {
            binding.sliderIcon.setImageResource(it)
            binding.sliderIcon.visibility = View.VISIBLE
        }

        model.title?.let {
            binding.dialogTitle.setText(it)
            binding.dialogTitle.visibility = View.VISIBLE
        }

        model.subtitle?.let {
            binding.dialogSubtitle.setText(it)
            binding.dialogSubtitle.visibility = View.VISIBLE
        }

        model.buttonText?.let {
            binding.sliderText.setText(it)
        }
    }

    /**
     * The icon and the spinner swap places in the slider, so exactly one of them is visible.
     */
    override fun setProgressVisible(showProgress: Boolean) {
        if (showProgress) {
            binding.sliderIcon.visibility = View.GONE
            binding.sliderProgress.visibility = View.VISIBLE
        } else {
            binding.sliderIcon.visibility = View.VISIBLE
            binding.sliderProgress.visibility = View.GONE
        }
    }

    /**
     * The alert cannot be cancelled by tapping outside or pressing back; only its negative button
     * closes it. The slider is reset so the user can slide again.
     */
    override fun showFailedAlertDialog(message: String) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(com.lansalor.commonresources.R.string.a4bd3d6448e2c0350128cef6df302ae9b)
        builder.setMessage(message)
        builder.setCancelable(false)
        binding.confirmSlider.reset()
        builder.setNegativeButton(R.string.cam_action_maybe_later) { dialog, _ -> dialog.dismiss() }
        val alert = builder.create()
        alert.show()
    }

    /**
     * A slide that ends with done false is ignored. FLAG_IGNORE_GLOBAL_SETTING plays the haptic
     * even if the system haptic setting is off.
     */
    override fun onSlideDone(slider: SlideLayout?, done: Boolean) {
        if (done) {
            binding.confirmSlider.performHapticFeedback(
                HapticFeedbackConstants.VIRTUAL_KEY,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
            )
            confirm()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so no view references outlive the view.
        _binding = null
    }

    /**
     * Lets the presenter read string resources through the view.
     */
    override fun getAndroidResources(): Resources = resources

    companion object {
        const val ARG_SETUP_MODEL = "ARG_SETUP_MODEL"
        const val ALPHA_QUANTITY_SLIDER_ENABLED = 1f
        const val ALPHA_QUANTITY_SLIDER_DISABLED = 0.4f
    }
}
