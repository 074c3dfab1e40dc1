/*
 * Bottom sheet dialog showing the rules for one educational mode type. Its presenter is built from
 * the navigation argument and pushes a RuleForViewInfo back through setRulesEducationViewInfo,
 * which binds the title, description and icon resources; the exit button dismisses the sheet.
 */
package com.lansalor.routines.ui.modes.settings.dialog

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.lansalor.routines.R
import com.lansalor.routines.databinding.DialogRulesForModeBinding
import com.lansalor.routines.ui.common.widget.RoundedBottomSheetDialogFragment
import com.lansalor.routines.ui.modes.settings.dialog.model.RuleForViewInfo
import com.lansalor.ui.binding.viewBinding

class RulesForModeSettingsDialog :
    RoundedBottomSheetDialogFragment<RulesForModeContract.View, RulesForModeContract.Presenter>(R.layout.dialog_rules_for_mode),
    RulesForModeContract.View {

    /**
     * The binding is nullable, so view updates are skipped whenever it is null.
     */
    private val binding by viewBinding { DialogRulesForModeBinding.bind(it) }
    private val args by navArgs<RulesForModeSettingsDialogArgs>()

    override fun createPresenter(): RulesForModeContract.Presenter = RulesForModeSettingsPresenter(
        educationalModeType = args.educationalModeType
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            // exit is nullable in the binding, so no listener is set where the layout lacks it.
            exit?.setOnClickListener {
                dismiss()
            }
        }
    }

    override fun setRulesEducationViewInfo(viewState: RuleForViewInfo) {
        binding?.run {
            title.setText(viewState.titleRes)
            description.setText(viewState.descriptionRes)
            icon.setImageResource(viewState.iconRes)
        }
    }

    /**
     * This dialog has no loading state, so both loading callbacks do nothing.
     */
    override fun startLoading() {
        // no - op
    }

    override fun stopLoading() {
        // no - op
    }
}
