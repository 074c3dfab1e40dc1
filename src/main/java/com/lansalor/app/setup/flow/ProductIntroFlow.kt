/*
 * Picks the product introduction page for a setup session by testing the session's added devices
 * against a fixed, ordered list of model checks. Each check either compares modelId
 * case-insensitively with literal IDs or asks DeviceModelUtils about the device. The first check
 * that any device passes decides the page, and that branch also sets a matching intro-shown flag
 * in the shared preferences manager. Every page has the productIntroduction type and the same
 * continue and accessibility strings; the pages differ in fragment class, and one branch adds a
 * secondary action. No product type is reported.
 */
package com.lansalor.app.setup.flow

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.bellchime.SetupVideoDoorbellProductIntroFragment
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.SetupVideoDoorbellWireFreeProductIntroFragment
import com.lansalor.app.setup.camera.cuckoo.SetupCuckooProductIntroFragment
import com.lansalor.app.setup.camera.gen5.SetupUltraProductIntroFragment
import com.lansalor.app.setup.camera.kingfisher.SetupKingfisherProductIntroFragment
import com.lansalor.app.setup.camera.pro3.SetupPro3ProductIntroFragment
import com.lansalor.app.setup.camera.pro4.mode.ap.SetupPro4ApModeProductIntroFragment
import com.lansalor.app.setup.camera.pro4.mode.bs.SetupPro4BsModeProductIntroFragment
import com.lansalor.app.setup.camera.pro5.mode.ap.SetupPro5ApModeProductIntroFragment
import com.lansalor.app.setup.camera.pro5.mode.bs.SetupPro5BsModeProductIntroFragment
import com.lansalor.app.setup.camera.roadrunner.SetupRoadRunnerProductIntroFragment
import com.lansalor.app.setup.camera.sparrow.SetupSparrowProductIntroFragment
import com.lansalor.app.setup.fragment.chimev2.SetupChimeV2ProductIntroFragment
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.devices.utils.device.DeviceModelUtils

class ProductIntroFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler
) : SetupFlow(resources, setupSessionModel, setupFlowHandler) {

  /**
   * The order of the branches sets the priority. A session holding both a VMC4040p and a VMC5040
   * device gets only the Pro3 intro, because the first branch returns before the second is tested.
   * Each any() call walks the device list again, so a session with no match runs up to thirteen
   * passes before falling to the default.
   */
  override fun getInitialSetupPageModel(): SetupPageModel {
    // The literal is the receiver, so a device with a null modelId compares as false instead of
    // throwing. Case is ignored, so "vmc4040P" also matches.
    return if (setupSessionModel.addedDevices.any {
          "VMC4040p".equals(it.modelId, ignoreCase = true)
        }) {
      // The flag is written while the page model is built, so it is set as soon as this method
      // picks this branch, whether or not the page is later displayed.
      PreferencesManagerProvider.getPreferencesManager().isPro3IntroShown = true
      // The button text, button description and content description are the same three resources
      // in all fourteen builders, so changing one label means changing every builder.
      SetupPageModel.Builder(SetupPageType.productIntroduction,
          SetupPro3ProductIntroFragment::class.java)
          .setButtonText(resources.getString(R.string.activity_continue))
          .setButtonContentDescription(resources.getString(R.string.auto_continue))
          .setContentDescription(resources.getString(R.string.auto_product_intro))
          .create()
    } else if (setupSessionModel.addedDevices.any {
          "VMC5040".equals(it.modelId, ignoreCase = true)
        }) {
      PreferencesManagerProvider.getPreferencesManager().isUltraIntroShown = true
      SetupPageModel.Builder(SetupPageType.productIntroduction,
          SetupUltraProductIntroFragment::class.java)
          .setButtonText(resources.getString(R.string.activity_continue))
          .setButtonContentDescription(resources.getString(R.string.auto_continue))
          .setContentDescription(resources.getString(R.string.auto_product_intro))
          .create()
    } else if (setupSessionModel.addedDevices.any {
          // The cast throws ClassCastException if a device tested here is not a
          // BaseArloDeviceModule. This check is reached only when neither model-ID test above
          // matched.
          DeviceModelUtils.isSparrow(it as BaseArloDeviceModule)
        }) {
      PreferencesManagerProvider.getPreferencesManager().isSparrowIntroShown = true
      SetupPageModel.Builder(SetupPageType.productIntroduction,
          SetupSparrowProductIntroFragment::class.java)
          .setButtonText(resources.getString(R.string.activity_continue))
          .setButtonContentDescription(resources.getString(R.string.auto_continue))
          .setContentDescription(resources.getString(R.string.auto_product_intro))
          .create()
    } else if (setupSessionModel.addedDevices.any {
          "VMC2030B".equals(it.modelId, ignoreCase = true) || "VMC2030A".equals(it.modelId,
              ignoreCase = true)
        }) {
      // VMC2030B and VMC2030A both lead to the same RoadRunner intro and flag.
      PreferencesManagerProvider.getPreferencesManager().isRoadRunnerIntroShown = true
      SetupPageModel.Builder(SetupPageType.productIntroduction,
          SetupRoadRunnerProductIntroFragment::class.java)
          .setButtonText(resources.getString(R.string.activity_continue))
          .setButtonContentDescription(resources.getString(R.string.auto_continue))
          .setContentDescription(resources.getString(R.string.auto_product_intro))
          .create()
    } else if (setupSessionModel.addedDevices.any {
          // This uses the same cast as the Sparrow check and is reached only when every earlier
          // check failed.
          DeviceModelUtils.isEssentialCuckoo(it as BaseArloDeviceModule)
        }) {
      PreferencesManagerProvider.getPreferencesManager().isCuckooIntroShown = true
      SetupPageModel.Builder(SetupPageType.productIntroduction,
          SetupCuckooProductIntroFragment::class.java)
          .setButtonText(resources.getString(R.string.activity_continue))
          .setButtonContentDescription(resources.getString(R.string.auto_continue))
          .setContentDescription(resources.getString(R.string.auto_product_intro))
          .create()
    } else if (setupSessionModel.addedDevices.any {
          "AVD2001A".equals(it.modelId, ignoreCase = true) || "AVD2001B".equals(it.modelId,
              ignoreCase = true)
        }) {
      // AVD2001A/B set the same wire-free flag and use the same fragment as the AVD3001/AVD4001
      // branch below; the two branches differ only in the IDs they test.
      PreferencesManagerProvider.getPreferencesManager().isVideoDoorbellWireFreeIntroShown = true
      SetupPageModel.Builder(SetupPageType.productIntroduction,
          SetupVideoDoorbellWireFreeProductIntroFragment::class.java)
          .setButtonText(resources.getString(R.string.activity_continue))
          .setButtonContentDescription(resources.getString(R.string.auto_continue))
          .setContentDescription(resources.getString(R.string.auto_product_intro))
          .create()
    } else if (setupSessionModel.addedDevices.any {
          "AVD3001A".equals(it.modelId, ignoreCase = true) || "AVD3001B".equals(it.modelId,
              ignoreCase = true) || "AVD4001A".equals(it.modelId,
              ignoreCase = true) || "AVD4001B".equals(it.modelId, ignoreCase = true)
        }) {
      PreferencesManagerProvider.getPreferencesManager().isVideoDoorbellWireFreeIntroShown = true
      SetupPageModel.Builder(SetupPageType.productIntroduction,
          SetupVideoDoorbellWireFreeProductIntroFragment::class.java)
          .setButtonText(resources.getString(R.string.activity_continue))
          .setButtonContentDescription(resources.getString(R.string.auto_continue))
          .setContentDescription(resources.getString(R.string.auto_product_intro))
          .create()
    } else if (setupSessionModel.addedDevices.any {
          "VMC4041PB".equals(it.modelId, ignoreCase = true)
        }) {
      // The VMC4041 and VMC4060 pairs each share one intro flag per family but get different
      // fragments. The PB/B suffix picks the BsMode fragment and the PA/A suffix picks ApMode. A
      // session with both variants gets BsMode, because that variant is tested first.
      PreferencesManagerProvider.getPreferencesManager().isPro4IntroShown = true
      SetupPageModel.Builder(SetupPageType.productIntroduction,
          SetupPro4BsModeProductIntroFragment::class.java)
          .setButtonText(resources.getString(R.string.activity_continue))
          .setButtonContentDescription(resources.getString(R.string.auto_continue))
          .setContentDescription(resources.getString(R.string.auto_product_intro))
          .create()
    } else if (setupSessionModel.addedDevices.any {
          "VMC4041PA".equals(it.modelId, ignoreCase = true)
        }) {
      PreferencesManagerProvider.getPreferencesManager().isPro4IntroShown = true
      SetupPageModel.Builder(SetupPageType.productIntroduction,
          SetupPro4ApModeProductIntroFragment::class.java)
          .setButtonText(resources.getString(R.string.activity_continue))
          .setButtonContentDescription(resources.getString(R.string.auto_continue))
          .setContentDescription(resources.getString(R.string.auto_product_intro))
          .create()
    } else if (setupSessionModel.addedDevices.any {
          "VMC4060B".equals(it.modelId, ignoreCase = true)
        }) {
      PreferencesManagerProvider.getPreferencesManager().isPro5IntroShown = true
      SetupPageModel.Builder(SetupPageType.productIntroduction,
          SetupPro5BsModeProductIntroFragment::class.java)
          .setButtonText(resources.getString(R.string.activity_continue))
          .setButtonContentDescription(resources.getString(R.string.auto_continue))
          .setContentDescription(resources.getString(R.string.auto_product_intro))
          .create()
    } else if (setupSessionModel.addedDevices.any {
          "VMC4060A".equals(it.modelId, ignoreCase = true)
        }) {
      PreferencesManagerProvider.getPreferencesManager().isPro5IntroShown = true
      SetupPageModel.Builder(SetupPageType.productIntroduction,
          SetupPro5ApModeProductIntroFragment::class.java)
          .setButtonText(resources.getString(R.string.activity_continue))
          .setButtonContentDescription(resources.getString(R.string.auto_continue))
          .setContentDescription(resources.getString(R.string.auto_product_intro))
          .create()
    } else if (setupSessionModel.addedDevices.any {
          // This cast has the same exception risk as the checks above, and it is reached only
          // after twelve checks fail.
          DeviceModelUtils.isChimeV2(it as BaseArloDeviceModule)
        }) {
      PreferencesManagerProvider.getPreferencesManager().isChimeV2IntroShown = true
      SetupPageModel.Builder(SetupPageType.productIntroduction,
          SetupChimeV2ProductIntroFragment::class.java)
          .setButtonText(resources.getString(R.string.activity_continue))
          .setButtonContentDescription(resources.getString(R.string.auto_continue))
          .setContentDescription(resources.getString(R.string.auto_product_intro)).create()
    } else if (setupSessionModel.addedDevices.any {
          // A device accepted by isGoV2 sets the Kingfisher flag and page.
          DeviceModelUtils.isGoV2(it as BaseArloDeviceModule)
        }) {
      PreferencesManagerProvider.getPreferencesManager().isKingfisherIntroShown = true
      // Only this builder adds secondary action text, and it takes that text from the common
      // resources module instead of the app's R.
      SetupPageModel.Builder(SetupPageType.productIntroduction,
          SetupKingfisherProductIntroFragment::class.java)
          .setButtonText(resources.getString(R.string.activity_continue))
          .setButtonContentDescription(resources.getString(R.string.auto_continue))
          .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.activity_learn_more))
          .setContentDescription(resources.getString(R.string.auto_product_intro))
          .create()
    } else {
      // This branch runs when no check matches, including for an empty addedDevices list, since
      // any() on an empty list is false. So the plain video doorbell intro is the default, and its
      // flag is set.
      PreferencesManagerProvider.getPreferencesManager().isVideoDoorbellIntroShown = true
      SetupPageModel.Builder(SetupPageType.productIntroduction,
          SetupVideoDoorbellProductIntroFragment::class.java)
          .setButtonText(resources.getString(R.string.activity_continue))
          .setButtonContentDescription(resources.getString(R.string.auto_continue))
          .setContentDescription(resources.getString(R.string.auto_product_intro))
          .create()
    }
  }

  /**
   * Returns null; unlike the LTE/Wi-Fi flow, this class takes no ProductType when it is built.
   */
  override fun getProductType(): ProductType? {
    return null
  }
}
