/*
 * Builds a setup screen that promotes a service trial. It inflates a content layout, fills a
 * warning text with the names of the applicable devices, and underlines a label that leads to
 * smart-code entry. It then hands a fixed list of seven icon-and-text plan items to a capabilities
 * widget. All calls into the promotion flow go through promotionFlow, which is null when the host
 * flow is not a SubscriptionPromotionFlow, so those steps then do nothing.
 */
package com.lansalor.app.setupnew.fragments.promotion.falcon.newuser

import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View

import com.lansalor.app.R
import com.lansalor.app.setup.flow.promotion.freetrial.SubscriptionPromotionFlow
import com.lansalor.app.setup.fragment.SetupSimpleFragment
import com.lansalor.app.setup.fragment.promotion.PlanItem
import com.lansalor.app.setup.widget.ServicePlanCapabilitiesWidget
import com.lansalor.app.widget.ArloTextView

class FalconTrialNewSubscriberFragment : SetupSimpleFragment() {

    /**
     * This is a getter, so the cast is redone on each access. It yields null when setupFlow is any
     * other type, which turns every flow call below into a no-op.
     */
    private val promotionFlow get() = setupFlow as? SubscriptionPromotionFlow

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The capabilities widget is looked up through requireView() below, so it is found only if
        // setMainContentView places this inflated layout inside the fragment's view.
        setMainContentView(createMainContentView())

        val data = createPlanItems()

        val capabilities: ServicePlanCapabilitiesWidget =
            requireView().findViewById(R.id.falcon_trial_capabilities)

        capabilities.setListData(data)
    }

    private fun createMainContentView(): View {
        val contentView = View.inflate(context, R.layout.view_setup_falcon_trial_new, null)
        val camerasString = createCamerasString()
        val warningTextView: ArloTextView =
            contentView.findViewById(R.id.falcon_trial_warning_textview)
        // The format argument is the comma-joined device list, which is empty when there is no
        // promotion flow or no devices.
        warningTextView.text = getString(R.string.a678c43a003f65f02a7aa00550e2f8fff, camerasString)

        val spannableString = SpannableString(getString(R.string.a2e7252a7f055c4ded41e5220cd2ea2c7))
        // The span runs from 0 to the full length with flags 0, so the whole label is underlined.
        spannableString.setSpan(
            UnderlineSpan(),
            0,
            spannableString.length,
            0
        )

        val enterSmartCodeTextView: ArloTextView =
            contentView.findViewById(R.id.falcon_trial_enter_arlo_smart_code)
        enterSmartCodeTextView.text = spannableString

        // This is the same view as enterSmartCodeTextView, looked up a second time to attach the
        // click handler.
        contentView.findViewById<ArloTextView>(R.id.falcon_trial_enter_arlo_smart_code)
            .setOnClickListener {
                promotionFlow?.navigateToEnterSmartCode()
            }

        return contentView
    }

    private fun createPlanItems(): List<PlanItem> {
        return listOf(
            PlanItem(
                R.drawable.ic_falcon_trial_cloud_recording,
                getString(R.string.ad51545e6a2a043cfc13feb76139358a1),
            ),
            PlanItem(
                R.drawable.ic_falcon_trial_2k,
                getString(R.string.aacee9d22a05b3915c75bbb969be1bfc5, "2k"),
            ),
            PlanItem(
                R.drawable.ic_falcon_trial_activity_zone,
                getString(R.string.ae8b2a9e462f23a73f65feed692925ae1),
            ),
            PlanItem(
                R.drawable.ic_falcon_trial_object_detection,
                getString(R.string.ab6ad0ee45ea5249ebbf7d2b5bcdeefd4),
            ),
            PlanItem(
                R.drawable.ic_falcon_trial_smoke_detection,
                getString(R.string.a10e5cb627e40531ea2ea9901230ab7d5),
            ),
            PlanItem(
                R.drawable.ic_falcon_trial_rich_notifications,
                getString(R.string.a4881114dc249b8031f99e8ffd439ed44),
            ),
            PlanItem(
                R.drawable.ic_falcon_trial_911,
                getString(R.string.a871517e2b0d75d1f60d97f41bb8eb9fe),
            ),
        )
    }

    /**
     * The flow is told the scenario finished before the base class handles the click.
     */
    override fun onNextClick() {
        promotionFlow?.onScenarioFinish()
        super.onNextClick()
    }

    private fun createCamerasString(): String {
        // A null device name becomes an empty entry, so names "Front", null and "Back" give
        // "Front, , Back". A missing flow or a null device list gives "".
        return promotionFlow?.applicableDevices?.joinToString(", ") { it.deviceName.orEmpty() } ?: ""
    }
}
