/*
 * Shows a full-screen dialog that asks the user to confirm cancelling a direct-dispatch alarm,
 * over a tinted blur of the screen behind it. The presenter built in createPresenter passes a
 * listener back through init, and a tap on cancel goes to that listener. The presenter then uses
 * showCancelDirectDispatchLoading and showNetworkError to drive this dialog while the deactivation
 * runs.
 */
package com.lansalor.app.main.emergency.overlay.cancel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.lansalor.app.R
import com.lansalor.app.databinding.CancelDirectDispatchConfirmationDialogBinding
import com.lansalor.app.utils.AppSingleton
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.app.utils.blur.BlurFactory
import com.lansalor.app.utils.mvp.BaseViewDialogFragment
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress

class CancelDirectDispatchConfirmationDialog(private val alarm: Alarm.DirectDispatch, private val previousFragmentRootView: View) :
    BaseViewDialogFragment<CancelDirectDispatchConfirmationView, CancelDirectDispatchConfirmationPresenter<CancelDirectDispatchConfirmationView>>(R.layout.cancel_direct_dispatch_confirmation_dialog), CancelDirectDispatchConfirmationView {

    private var _binding: CancelDirectDispatchConfirmationDialogBinding? = null
    /**
     * Throws if read before onCreateView has set the backing field.
     */
    private val binding get() = _binding!!
    /**
     * Lazy, so requireContext runs on first use in onViewCreated, once the fragment is attached.
     */
    private val blurFactory: BlurFactory by lazy { BlurFactory(requireContext()) }
    /**
     * Set only by init, so a tap on cancel before init has run throws an uninitialized-property
     * error.
     */
    private lateinit var actionsListener: CancelDirectDispatchConfirmationView.ActionsListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the frameless translucent theme applies when the dialog window is
        // created.
        setStyle(STYLE_NO_FRAME, R.style.Theme_AppCompat_Arlogreen_NoActionBarTranslucent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = CancelDirectDispatchConfirmationDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        // Blurs the root view that was passed in, so the screen behind shows through the dialog
        // dimmed by the theme's dark tint.
        view.background = blurFactory.createDrawable(this@CancelDirectDispatchConfirmationDialog.previousFragmentRootView,
            tintColor = AttrUtil.getColorFromAttr(context, R.attr.emergencyDialogBackgroundDarkTintColor))
        // Registers the cancel button with the progress-button library, which must happen before
        // the showProgress and hideProgress calls below.
        bindProgressButton(binding.cancel)
        binding.cancel.setOnClickListener {
            actionsListener.onCancelAlarmRequested()
        }
        binding.declineCancel.setOnClickListener {
            dismiss()
        }
    }

    override fun createPresenter(): CancelDirectDispatchConfirmationPresenter<CancelDirectDispatchConfirmationView> {
        return CancelDirectDispatchConfirmationPresenter(alarm,
            AppSingleton.getInstance().moduleProvider.emergencyAccessModule.emergencyAlarmStateRepository)
    }

    override fun init(actionsListener: CancelDirectDispatchConfirmationView.ActionsListener) {
        this.actionsListener = actionsListener
    }

    /**
     * While loading, both buttons ignore taps, back and outside taps cannot dismiss the dialog,
     * and decline is drawn at half opacity; passing false restores all four.
     */
    override fun showCancelDirectDispatchLoading(isLoading: Boolean) {
        binding.cancel.isClickable = !isLoading
        isCancelable = !isLoading
        binding.declineCancel.isClickable = !isLoading
        binding.declineCancel.alpha = if (isLoading) .5f else 1f
        if (isLoading) binding.cancel.showProgress {
            val context = requireContext()
            progressColorRes  = AttrUtil.getResourceFromAttr(context, R.attr.colorAccent)
            progressRadiusRes = R.dimen.emergency_button_progress_bar_radius
            progressStrokeRes = R.dimen.emergency_button_progress_bar_stroke
        } else binding.cancel.hideProgress(R.string.a756c09425e0a877e0b17fd139816f736)
    }

    /**
     * The alert cannot be cancelled by back or an outside tap and closes only from its button,
     * leaving this confirmation dialog open for a retry.
     */
    override fun showNetworkError() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.a4bd3d6448e2c0350128cef6df302ae9b)
            .setMessage(R.string.ae625506b3a2254400a721807bd59f982)
            .setCancelable(false)
            .setNegativeButton(R.string.activity_dismiss) { di, _ -> di.dismiss() }
            .create()
            .show()
    }

}
