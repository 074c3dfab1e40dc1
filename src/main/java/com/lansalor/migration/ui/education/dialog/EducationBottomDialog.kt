/*
 * Shows an EducationModel in a bottom sheet that opens fully expanded and reports outcomes to the
 * parent through fragment results. The model and an optional action request key travel in the
 * arguments Bundle built by getInstance. onCreateView binds the model and onViewCreated wires the
 * action listener. Tapping the action posts an empty result under the caller's key and dismisses.
 * Every dismissal, including one after the action, also posts EDUCATION_DIALOG_DISMISSED_KEY,
 * except when this instance was replaced by a configuration-change restart.
 */
package com.lansalor.migration.ui.education.dialog

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.migration.R
import com.lansalor.migration.databinding.EducationDialogBinding
import com.lansalor.migration.ui.education.view.EducationActionListener
import com.lansalor.migration.ui.education.view.EducationModel
import com.lansalor.ui.mvp.BaseViewBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class EducationBottomDialog : BaseViewBottomSheetDialogFragment<EducationDialogView, EducationDialogPresenter>() {

    private var binding: EducationDialogBinding? = null
    /**
     * Set once a replacement dialog has been shown, so this instance's onDismiss doesn't report a
     * dismissal to the parent.
     */
    private var isDialogRestarted = false
    /**
     * Expands the sheet fully on show; the safe cast makes this a no-op for any dialog that is not
     * a BottomSheetDialog.
     */
    private val showListener = DialogInterface.OnShowListener { di ->
        (di as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        restartDialog()
    }

    /**
     * Shows a new instance built from the same model and action key, then dismisses this one with
     * state loss allowed. If fragmentManager is null the flag stays false, so this dismissal is
     * still reported. Without a model argument nothing happens and the current sheet stays.
     */
    private fun restartDialog() {
        arguments?.let { bundle ->
            bundle.getParcelable<EducationModel>(MODEL_ARG_KEY)?.let { model ->
                getInstance(model, arguments?.getString(ACTION_ARG_KEY)).also { dialog ->
                    fragmentManager?.let {
                        dialog.show(it, getTAG())
                        isDialogRestarted = true
                    }
                }

                dismissAllowingStateLoss()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.educationView?.actionListener = (object : EducationActionListener {
            override fun onAction() {
                // With no action key no result is posted, but the sheet still closes.
                arguments?.getString(ACTION_ARG_KEY)?.let {
                    setFragmentResult(it, bundleOf())
                }
                dismiss()
            }

        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The DialogFragment's dialog is created before onCreateView, so the listener is attached
        // before the dialog is shown.
        dialog?.setOnShowListener(showListener)
        binding = EducationDialogBinding.inflate(inflater, container, false)
        arguments?.getParcelable<EducationModel>(MODEL_ARG_KEY)?.let {
            binding?.educationView?.setViewModule(it)
        }

        return binding?.root!!
    }

    override fun getTheme(): Int {
        return R.style.Theme_AppCompat_Arloblue_NoActionBar_BottomSheet
    }

    override fun createPresenter(): EducationDialogPresenter {
        return EducationDialogPresenter()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if(!isDialogRestarted) {
            setFragmentResult(EDUCATION_DIALOG_DISMISSED_KEY, bundleOf())
        }
    }

    companion object {

        private const val MODEL_ARG_KEY = "MODEL_ARG_KEY"
        private const val ACTION_ARG_KEY = "ACTION_ARG_KEY"
        const val EDUCATION_DIALOG_DISMISSED_KEY = "EDUCATION_DIALOG_DISMISSED"

        @JvmStatic
        fun getInstance(model: EducationModel, actionKey: String? = null): EducationBottomDialog {
            return EducationBottomDialog().apply {
                // A null actionKey is stored as a null entry, which getString then returns as
                // null.
                arguments = bundleOf(MODEL_ARG_KEY to model, ACTION_ARG_KEY to actionKey)
            }
        }
    }
}
