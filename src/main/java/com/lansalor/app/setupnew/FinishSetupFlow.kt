/*
 * Defines the closing step of setup as a flow with one informational page: a title, a confirmation
 * image and a finish button, with back navigation turned off. It reports no product type, so it is
 * not tied to a particular device kind.
 */
package com.lansalor.app.setupnew

import android.content.res.Resources

import com.lansalor.app.R
import com.lansalor.app.setupnew.enums.ProductType
import com.lansalor.app.setupnew.enums.SetupPageType
import com.lansalor.app.setupnew.flow.SetupFlow
import com.lansalor.app.setupnew.flow.SetupFlowHandler
import com.lansalor.app.setupnew.fragments.SetupInformationalFragment
import com.lansalor.app.setupnew.models.SetupSessionModel

class FinishSetupFlow(resources: Resources, setupSessionModel: SetupSessionModel, setupFlowHandler: SetupFlowHandler)
  : SetupFlow(resources, setupSessionModel, setupFlowHandler)
{
  override fun getProductType(): ProductType? = null

  override fun getInitialSetupPageModel(): SetupPageModel?
  {
    return this.getInformationPage()
  }

  /**
   * Builds a new page model through the builder on each call, reading the title and button strings
   * from the resources held by the base flow.
   */
  private fun getInformationPage(): SetupPageModel
  {
    return SetupPageModel.Builder(SetupPageType.finish, SetupInformationalFragment::class.java)
        .setTitle(this.resources.getString(R.string.setup_cam_title_arlo_cam_activated))
        .setImageResourceId(R.drawable.img_onboarding_confirm)
        .setBackNavigationAvailable(false)
        .setButtonText(this.resources.getString(R.string.activity_finish))
        .create()
  }
}
