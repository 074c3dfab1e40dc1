/*
 * Builds SetUpVideoVerificationEducationPresenter objects from a router given by the caller. The
 * factory has no fields, so each factory from create holds no state.
 */
package com.lansalor.settings.emergency.ui.setup.videoverification.education;

public final class SetUpVideoVerificationEducationPresenter_Factory {
  public SetUpVideoVerificationEducationPresenter_Factory() {
  }

  /**
   * Passes the router straight through to the constructor, so each call returns a new presenter
   * built with that router.
   */
  public SetUpVideoVerificationEducationPresenter get(SetUpVideoVerificationEducationContract.Router router) {
    return newInstance(router);
  }

  public static SetUpVideoVerificationEducationPresenter_Factory create() {
    return new SetUpVideoVerificationEducationPresenter_Factory();
  }

  public static SetUpVideoVerificationEducationPresenter newInstance(
      SetUpVideoVerificationEducationContract.Router router) {
    return new SetUpVideoVerificationEducationPresenter(router);
  }
}
