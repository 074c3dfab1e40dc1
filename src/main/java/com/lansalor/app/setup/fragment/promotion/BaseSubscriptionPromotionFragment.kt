package com.lansalor.app.setup.fragment.promotion

import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import com.lansalor.app.R
import com.lansalor.app.setup.fragment.SetupSimpleFragment
import com.lansalor.app.setup.widget.ServicePlanCapabilitiesWidget

/**
 * Promotion page: a warning naming the devices the offer applies to, the plan capabilities list
 * with its title and notes, and an underlined "enter smart code" link. Subclasses fill the data
 * from onViewCreated, after super has set the content view.
 */
abstract class BaseSubscriptionPromotionFragment : SetupSimpleFragment() {

    private var warningTextView: TextView? = null
    private var capabilitiesWidget: ServicePlanCapabilitiesWidget? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val contentView = View.inflate(context, R.layout.view_setup_falcon_trial_new, null)
        warningTextView = contentView.findViewById(R.id.falcon_trial_warning_textview)
        capabilitiesWidget = contentView.findViewById(R.id.falcon_trial_capabilities)

        val enterSmartCode = SpannableString(getString(R.string.a2e7252a7f055c4ded41e5220cd2ea2c7))
        enterSmartCode.setSpan(UnderlineSpan(), 0, enterSmartCode.length, 0)
        contentView.findViewById<TextView>(R.id.falcon_trial_enter_arlo_smart_code).apply {
            text = enterSmartCode
            setOnClickListener { onEnterSmartCodeClick() }
        }
        setMainContentView(contentView)
    }

    override fun onDestroyView() {
        warningTextView = null
        capabilitiesWidget = null
        super.onDestroyView()
    }

    /**
     * Names are joined with ", " into the warning text.
     */
    protected fun setAvailableDeviceNames(names: List<String>) {
        warningTextView?.text = getString(R.string.a678c43a003f65f02a7aa00550e2f8fff, names.joinToString(", "))
    }

    protected fun setPlanDataItems(items: List<PlanItem>) {
        capabilitiesWidget?.setListData(items)
    }

    protected fun setPlanDataListTitle(title: String) {
        capabilitiesWidget?.setTitle(title)
    }

    /**
     * Notes are shown one per line under the list.
     */
    protected fun setPlanDataListNotes(notes: List<String>) {
        capabilitiesWidget?.setNotes(notes.joinToString("\n"))
    }

    protected abstract fun onEnterSmartCodeClick()
}
