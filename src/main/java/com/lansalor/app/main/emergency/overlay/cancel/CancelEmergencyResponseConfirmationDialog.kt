/*
 * Works as the view of an MVP pair. The presenter is built from the alarm and the emergency access
 * module's alarm state repository. It hands over its actions listener through init and drives the
 * screen through the loading and network-error methods. The cancel button forwards to that
 * listener, while the decline button only dismisses. During loading every way out of the dialog is
 * blocked and the cancel button shows a spinner.
 */
package com.lansalor.app.main.emergency.overlay.cancel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog

import com.lansalor.app.R
import com.lansalor.app.databinding.CancelEmergencyResponseConfirmationDialogBinding
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.blur.BlurFactory
import com.lansalor.base.IsUx4EnabledInteractor
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.lansalor.ui.mvp.BaseViewDialogFragment
import com.lansalor.ui.utils.AttrUtil
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress

/**
 * Asks the user to confirm cancelling an emergency response. The background is a blurred image of
 * previousFragmentRootView. An instance the system recreates (rotation, process restore) has no
 * inputs and closes itself.
 */
class CancelEmergencyResponseConfirmationDialog(
    private val alarm: Alarm.EmergencyResponse? = null,
    private val previousFragmentRootView: View? = null,
) : BaseViewDialogFragment<CancelEmergencyResponseConfirmationView, CancelEmergencyResponseConfirmationPresenter<CancelEmergencyResponseConfirmationView>>(R.layout.cancel_emergency_response_confirmation_dialog),
    CancelEmergencyResponseConfirmationView {
    private var _binding: CancelEmergencyResponseConfirmationDialogBinding? = null
    /**
     * Valid only once onCreateView has inflated the layout; reading it earlier throws.
     */
    private val binding
        get() = _binding!!

    /**
     * Set through init; a cancel tap before that throws UninitializedPropertyAccessException.
     */
    private lateinit var actionsListener: CancelEmergencyResponseConfirmationView.ActionsListener

    /**
     * Lazy because requireContext only works once the fragment is attached; it is first used in
     * onViewCreated.
     */
    private val blurFactory by lazy { BlurFactory(requireContext()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // showsDialog = false keeps a dialog window from being created, and the state-loss variant
        // does not throw if state has already been saved.
        if (alarm == null || previousFragmentRootView == null) {
            showsDialog = false
            dismissAllowingStateLoss()
        }

        val style = if (IsUx4EnabledInteractor().invoke()) {
            com.lansalor.commonresources.R.style.Theme_AppCompat_Arloblue_NoActionBarTranslucent
        } else {
            com.lansalor.commonresources.R.style.Theme_AppCompat_Arlogreen_NoActionBarTranslucent
        }
        // Called after super.onCreate, which still comes before onCreateDialog, so the theme
        // applies to the dialog window.
        setStyle(STYLE_NO_FRAME, style)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = CancelEmergencyResponseConfirmationDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The tint from the theme attribute is laid over the blurred snapshot of the previous
        // screen.
        val blur =
            blurFactory.createDrawable(
                previousFragmentRootView!!,
                tintColor = AttrUtil.getColorFromAttr(requireContext(), R.attr.emergencyDialogBackgroundDarkTintColor),
            )
        view.background = blur

        // Binding is needed before showProgress or hideProgress can be used on the button.
        bindProgressButton(binding.cancel)

        binding.cancel.setOnClickListener {
            actionsListener.onCancelAlarmRequested()
        }

        binding.declineCancel.setOnClickListener {
            dismiss()
        }
    }

    override fun createPresenter(): CancelEmergencyResponseConfirmationPresenter<CancelEmergencyResponseConfirmationView> {
        with(AppSingleton.getInstance().moduleProvider.emergencyAccessModule) {
            return CancelEmergencyResponseConfirmationPresenter(
                alarm!!,
                emergencyAlarmStateRepository,
            )
        }
    }

    override fun init(actionsListener: CancelEmergencyResponseConfirmationView.ActionsListener) {
        this.actionsListener = actionsListener
    }

    /**
     * With true, both buttons stop taking clicks, decline fades to half alpha, back and outside
     * taps no longer cancel the dialog, and a spinner replaces the cancel label. With false, each
     * of these is undone.
     */
    override fun showCancelEmergencyResponseLoading(isLoading: Boolean) {
        binding.cancel.isClickable = !isLoading
        isCancelable = !isLoading
        binding.declineCancel.isClickable = !isLoading
        binding.declineCancel.alpha = if (isLoading) 0.5f else 1f

        if (isLoading) {
            binding.cancel.showProgress {
                progressColorRes = AttrUtil.getResourceFromAttr(requireContext(), ir.mahdi.mzip.R.attr.colorAccent)
                progressRadiusRes = R.dimen.emergency_button_progress_bar_radius
                progressStrokeRes = R.dimen.emergency_button_progress_bar_stroke
            }
        } else {
            // Restores the button text from this string resource in place of the spinner.
            binding.cancel.hideProgress(com.lansalor.commonresources.R.string.a756c09425e0a877e0b17fd139816f736)
        }
    }

    override fun showNetworkError() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(com.lansalor.commonresources.R.string.a4bd3d6448e2c0350128cef6df302ae9b)
        builder.setMessage(com.lansalor.commonresources.R.string.ae625506b3a2254400a721807bd59f982)
        // Back or outside taps cannot close this alert; only its negative button does, and this
        // dialog stays open underneath.
        builder.setCancelable(false)
        builder.setNegativeButton(R.string.cam_action_maybe_later) { dialogInterface, _ ->
            dialogInterface.dismiss()
        }
        builder.create().show()
    }
}
