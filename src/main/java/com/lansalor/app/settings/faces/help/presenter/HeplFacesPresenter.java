/*
 * Presenter for the help screen. Binding only delegates to the base SettingsPresenter, so it adds
 * no behavior of its own.
 */
package com.lansalor.app.settings.faces.help.presenter;

import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.faces.help.HelpFacesView;

public class HeplFacesPresenter extends SettingsPresenter<HelpFacesView> {

  @Override
  public void bind(HelpFacesView view) {
    super.bind(view);
  }
}
