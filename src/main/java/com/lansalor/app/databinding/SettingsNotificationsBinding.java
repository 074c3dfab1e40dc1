/*
 * Builds a typed holder for the settings_notifications layout: its LinearLayout root plus four
 * required child views. Both inflate overloads inflate the layout and pass its root to bind. bind
 * looks up each id below that root in a fixed order, then either builds the immutable holder or
 * throws, naming the first id it could not find. The holder keeps no state beyond its final
 * fields, so callers read the views straight from them once inflate or bind returns.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsNotificationsBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to LinearLayout and returned by getRoot; it is never searched
   * for an id itself, only its descendants are.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final LinearLayout settingsNotificationsEditFromSettingsLayout;

  @NonNull
  public final ArloButton settingsNotificationsGoToSettingsButton;

  @NonNull
  public final AutoHeightListView settingsNotificationsListview;

  /**
   * Private, so every instance comes from bind, which has already rejected a null for each of the
   * four views.
   */
  private SettingsNotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar,
      @NonNull LinearLayout settingsNotificationsEditFromSettingsLayout,
      @NonNull ArloButton settingsNotificationsGoToSettingsButton,
      @NonNull AutoHeightListView settingsNotificationsListview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.settingsNotificationsEditFromSettingsLayout = settingsNotificationsEditFromSettingsLayout;
    this.settingsNotificationsGoToSettingsButton = settingsNotificationsGoToSettingsButton;
    this.settingsNotificationsListview = settingsNotificationsListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and false, so the root gets no layout
    // params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the inflater returns the layout's own root rather than
    // parent; bind needs that root both to search and to cast.
    View root = inflater.inflate(R.layout.settings_notifications, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsNotificationsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.settings_notifications_edit_from_settings_layout;
      LinearLayout settingsNotificationsEditFromSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsNotificationsEditFromSettingsLayout == null) {
        break missingId;
      }

      id = R.id.settings_notifications_go_to_settings_button;
      ArloButton settingsNotificationsGoToSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsNotificationsGoToSettingsButton == null) {
        break missingId;
      }

      id = R.id.settings_notifications_listview;
      AutoHeightListView settingsNotificationsListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsNotificationsListview == null) {
        break missingId;
      }

      // The cast holds only when rootView is the layout's LinearLayout root; binding any other
      // view type throws ClassCastException here even if all four ids were found.
      return new SettingsNotificationsBinding((LinearLayout) rootView, arloToolbar,
          settingsNotificationsEditFromSettingsLayout, settingsNotificationsGoToSettingsButton,
          settingsNotificationsListview);
    }
    // Reached only through a break, so id still holds the first lookup that failed; with no
    // toolbar, the message ends in the getResourceName form package:id/arlo_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
