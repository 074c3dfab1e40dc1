/*
 * Help screen for faces. It inflates the help layout through the base faces fragment, binds a
 * presenter that only does the base binding, and opens a web support popup for the face-detection
 * education article when the learn-more text is tapped.
 */
package com.lansalor.app.settings.faces.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansalor.app.R;
import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.faces.base.BaseFacesFragment;
import com.lansalor.app.settings.faces.help.presenter.HeplFacesPresenter;
import com.lansalor.app.settings.faces.models.SetupTopNotificationLayout;
import com.lansalor.app.setup.enums.ArloSmartArticles;
import com.lansalor.app.setup.widget.PopupWebSupportDialog;
import com.lansalor.devices.setup.DeviceSupport;

public class HelpFacesFragment extends BaseFacesFragment implements HelpFacesView, View.OnClickListener {

  public HelpFacesFragment() {
    // The layout id goes to the base fragment, whose onCreateView inflates and returns the view
    // used below.
    super(R.layout.help_faces);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // Only this view routes clicks here, so onClick handles a single id.
    view.findViewById(R.id.known_faces_text_learn_more).setOnClickListener(this);
    return view;
  }

  @Override
  public SettingsPresenter createPresenter(Bundle bundle) {
    return new HeplFacesPresenter();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.known_faces_text_learn_more:
        // The article is looked up by the enum constant's string form, and the popup gets a null
        // first argument.
        displayDialog(PopupWebSupportDialog.newInstance(null,
            DeviceSupport.getInstance().getSmartKbArticle(ArloSmartArticles.FACE_DETECT_EDUCATION.toString())));
        break;
    }
  }

  @Override
  public SetupTopNotificationLayout getSetupTopNotificationView() {
    // Returns null because this screen has no top notification area.
    return null;
  }
}
