/*
 * Setup screen for an existing subscriber on the trial promotion that sets a warning label's text
 * when the view is created. On the primary action it first tells the flow that the scenario has
 * finished, if the flow is a SubscriptionPromotionFlow. It then lets the base class handle the
 * click.
 */
package com.lansalor.app.setupnew.fragments.promotion.falcon.existinguser

import android.os.Bundle
import android.view.View

import com.lansalor.app.R
import com.lansalor.app.setup.flow.promotion.freetrial.SubscriptionPromotionFlow
import com.lansalor.app.setup.fragment.SetupSimpleFragment
import com.lansalor.app.widget.ArloTextView

class FalconTrialExistingSubscriberFragment : SetupSimpleFragment() {

    override fun getLayoutResource() = R.layout.fragment_setup_falcon_trial_existing

    private val promotionFlow: SubscriptionPromotionFlow?
        get() = setupFlow as? SubscriptionPromotionFlow

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val warningText = requireView().findViewById<ArloTextView>(R.id.setup_text_warning_label)
        warningText.text = getString(R.string.a35ae07acf8a5465eb579747855ea7e8a)
    }

    override fun onNextClick() {
        promotionFlow?.onScenarioFinish()
        super.onNextClick()
    }

}
