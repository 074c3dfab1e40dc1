/*
 * Maps each education type to the string, drawable and button resources the dialog shows. The when
 * has no else, so a new constant will not compile until a branch is added here.
 */
package com.lansalor.routines.ui.automations.education

import com.lansalor.base.function.Adapter
import com.lansalor.commonresources.R
import com.lansalor.routines.ui.automations.education.model.AutomationEducationType
import com.lansalor.routines.ui.automations.education.model.AutomationEducationViewInfo

internal class AutomationEducationViewInfoAdapter : Adapter<AutomationEducationType, AutomationEducationViewInfo> {

    override fun convert(input: AutomationEducationType) =
            when (input) {
                // In both branches the first and last arguments are the same string resource.
                AutomationEducationType.ARRIVE_LEAVE ->
                    AutomationEducationViewInfo(
                            R.string.a39f8e3ed5d9230e303760f409b72922e,
                            R.string.a62a00c6fb81d945e8f751e5460df60bb,
                            R.string.aaeade6388141beb45b0864526e49db63,
                            R.string.afc81b61478a6e77cf251e4d55a7caec8,
                            R.drawable.migration_illustration_arrive_leave,
                        R.string.a39f8e3ed5d9230e303760f409b72922e
                    )
                // In this branch the drawable comes from the routines module's R, while the
                // arrive-leave image and all strings come from the common resources R imported
                // above.
                AutomationEducationType.SCHEDULE ->
                    AutomationEducationViewInfo(
                            R.string.ad1b9a87cc56d24af88d76427d12d5780,
                            R.string.accdb7bf9d93e5652b57cabcc8c41e061,
                            R.string.adc45eb03488cafda81286cea1dee902b,
                            R.string.a157f27153e5e011385d1e60fc8b4aae8,
                        com.lansalor.routines.R.drawable.add_schedule_image,
                        R.string.ad1b9a87cc56d24af88d76427d12d5780
                    )
            }
}
