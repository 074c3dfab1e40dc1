/*
 * Dialog asking to turn off known faces. It fills the shared dialog layout from three fixed string
 * resources and reports under its simple class name as tag.
 */
package com.lansalor.app.settings.faces.dialog;

import com.lansalor.commonresources.R;

public class DisableKnownFacesDialog extends DefaultArloDialog {

  /**
   * Listeners compare the tag they receive against this value to know which dialog answered.
   */
  public static String TAG = DisableKnownFacesDialog.class.getSimpleName();

  @Override
  String getTitleResource() {
    return getString(R.string.aa2613da8688be2900b04f25f2eec2d50);
  }

  @Override
  String getTextResource() {
    return getString(R.string.a0b5d000029663e6c3746bfef4d1449ad);
  }

  @Override
  String getButtonTextResource() {
    return getString(R.string.a3e8c90dd0f3c867c50a2e06f514c82fb);
  }

  @Override
  String getDialogTag() {
    return TAG;
  }
}
