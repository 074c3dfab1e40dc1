/*
 * Fills a promotion screen for new subscribers of a bundled service. On view creation it asks the
 * current setup flow, only when it is a SubscriptionPromotionFlow, for device names, plan items
 * and whether a device note applies, and passes them to the base-class setters. Click handlers
 * forward to that same flow. When the flow is of another type, every list comes out empty and the
 * flow calls are skipped.
 */
package com.lansalor.app.setup.fragment.promotion

import android.os.Bundle
import android.view.View
import com.lansalor.app.setup.flow.promotion.freetrial.SubscriptionPromotionFlow
import com.lansalor.app.setup.fragment.promotion.util.AsteriskedStrings
import com.lansalor.commonresources.R

class BundledServiceNewSubscriberFragment : BaseSubscriptionPromotionFragment() {

  /**
   * Null whenever setupFlow is not a SubscriptionPromotionFlow; each caller below treats null as
   * an empty list, false, or no call.
   */
  private val promotionFlow: SubscriptionPromotionFlow?
    get() = setupFlow as? SubscriptionPromotionFlow

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setAvailableDeviceNames(createCameraNamesList())
    setPlanDataItems(createPlanItems())
    setPlanDataListTitle(getString(R.string.aa6a93f3165f0502d538c105a30b449b5))
    // The notes list is built and passed even when it stays empty, which happens when the flow
    // reports no smoke/CO alarm detection.
    val asterisksHelper = AsteriskedStrings(AsteriskedStrings.Type.PREFIX)
    val noteStrings = ArrayList<String>()
    if (shouldDisplayCertainDevicesNote()) {
      noteStrings.add(asterisksHelper.getString(getString(R.string.aa500299273dcc375be3e80d550758cbb)))
    }
    setPlanDataListNotes(noteStrings)
  }

  override fun onEnterSmartCodeClick() {
    promotionFlow?.navigateToEnterSmartCode()
  }

  private fun createPlanItems(): List<PlanItem> {
    val promotionFlow = promotionFlow ?: return emptyList()
    return SmartPromotionPlanItemsFactory(requireContext(), promotionFlow, true).create() ?: emptyList()
  }

  override fun onNextClick() {
    // The flow is told the scenario finished before the base class handles the click.
    promotionFlow?.onScenarioFinish()
    super.onNextClick()
  }

  private fun createCameraNamesList(): List<String> {
    val promotionFlow = promotionFlow ?: return emptyList()
    // Devices with a null deviceName are dropped, and a null applicableDevices yields an empty
    // list.
    return promotionFlow.applicableDevices?.mapNotNull { it.deviceName }?.toList() ?: return emptyList()
  }

  private fun shouldDisplayCertainDevicesNote(): Boolean {
    return promotionFlow?.isSmokeCoAlarmDetectionAvailable ?: false
  }
}
