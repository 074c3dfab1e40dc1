/*
 * Presenter that, each time the view becomes visible, converts its educational type into a
 * RuleForViewInfo through the injected adapter and hands it to the view.
 */
package com.lansalor.routines.ui.modes.settings.dialog

import com.lansalor.base.function.Adapter
import com.lansalor.routines.ui.modes.settings.dialog.model.EducationalModeType
import com.lansalor.routines.ui.modes.settings.dialog.model.RuleForViewInfo

class RulesForModeSettingsPresenter(
    educationalModeType: EducationalModeType,
    private val adapter: Adapter<EducationalModeType, RuleForViewInfo> = RuleForViewInfoAdapter()
) : RulesForModeContract.Presenter(educationalModeType) {

    override fun onViewVisible() {
        super.onViewVisible()
        // getView may return null, in which case nothing is set; the conversion is redone on every
        // visibility.
        getView()?.setRulesEducationViewInfo(adapter.convert(educationalModeType))
    }
}
