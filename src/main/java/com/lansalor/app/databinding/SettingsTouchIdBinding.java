/*
 * Exposes the views of the settings_touch_id layout, a toolbar, a logout Button and a ListView
 * under a LinearLayout root, as typed fields. A binding comes from inflate, which builds the
 * layout and calls bind, or from bind on an existing root. bind looks up the three children in
 * order. Instead of returning a partly filled binding, it throws and names the first missing one.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsTouchIdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final Button btnTouchIDSettingsLogout;

  @NonNull
  public final ListView listViewSettingTouchIdList;

  /**
   * Private. bind is the only caller and passes views it has already checked for null.
   */
  private SettingsTouchIdBinding(@NonNull LinearLayout rootView, @NonNull ArloToolbar arloToolbar,
      @NonNull Button btnTouchIDSettingsLogout, @NonNull ListView listViewSettingTouchIdList) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.btnTouchIDSettingsLogout = btnTouchIDSettingsLogout;
    this.listViewSettingTouchIdList = listViewSettingTouchIdList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsTouchIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsTouchIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params here, and attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.settings_touch_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsTouchIdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If btnTouchIDSettingsLogout is absent, the block breaks at the second step with id set to
    // R.id.btnTouchIDSettingsLogout, and the list view is not looked up.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.btnTouchIDSettingsLogout;
      Button btnTouchIDSettingsLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnTouchIDSettingsLogout == null) {
        break missingId;
      }

      id = R.id.listView_setting_touch_id_list;
      ListView listViewSettingTouchIdList = ViewBindings.findChildViewById(rootView, id);
      if (listViewSettingTouchIdList == null) {
        break missingId;
      }

      return new SettingsTouchIdBinding((LinearLayout) rootView, arloToolbar,
          btnTouchIDSettingsLogout, listViewSettingTouchIdList);
    }
    // getResourceName turns the int id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
