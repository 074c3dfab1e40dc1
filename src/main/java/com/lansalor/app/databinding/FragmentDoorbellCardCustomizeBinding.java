/*
 * Binds the doorbell card customisation screen, a LinearLayout root with a toolbar, two doorbell
 * card widgets and a small separator. inflate loads the layout resource and passes the root to
 * bind. bind resolves the four children by ID in order and fails on the first one that is absent.
 * The widgets are exposed as their own custom types, so callers can use their methods directly
 * through the binding's public final fields.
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
import com.lansalor.app.widget.doorbell.card.DoorbellCardChimeSettingsWidget;
import com.lansalor.app.widget.doorbell.card.DoorbellCardSilentModeWidget;
import com.lansalor.ui.view.ArloToolbar;

public final class FragmentDoorbellCardCustomizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final DoorbellCardChimeSettingsWidget doorbellCardChimeSettingsWidget;

  @NonNull
  public final DoorbellCardSilentModeWidget doorbellCardSilentModeWidget;

  /**
   * Typed as plain View, so any view class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View separatorSmall;

  private FragmentDoorbellCardCustomizeBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar,
      @NonNull DoorbellCardChimeSettingsWidget doorbellCardChimeSettingsWidget,
      @NonNull DoorbellCardSilentModeWidget doorbellCardSilentModeWidget,
      @NonNull View separatorSmall) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.doorbellCardChimeSettingsWidget = doorbellCardChimeSettingsWidget;
    this.doorbellCardSilentModeWidget = doorbellCardSilentModeWidget;
    this.separatorSmall = separatorSmall;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDoorbellCardCustomizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDoorbellCardCustomizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root. Whether the root is added to it
    // is decided by the check that follows.
    View root = inflater.inflate(R.layout.fragment_doorbell_card_customize, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDoorbellCardCustomizeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so breaking out leaves the ID of the first
    // absent child for the error below.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.doorbell_card_chime_settings_widget;
      DoorbellCardChimeSettingsWidget doorbellCardChimeSettingsWidget = ViewBindings.findChildViewById(rootView, id);
      if (doorbellCardChimeSettingsWidget == null) {
        break missingId;
      }

      id = R.id.doorbell_card_silent_mode_widget;
      DoorbellCardSilentModeWidget doorbellCardSilentModeWidget = ViewBindings.findChildViewById(rootView, id);
      if (doorbellCardSilentModeWidget == null) {
        break missingId;
      }

      id = R.id.separator_small;
      View separatorSmall = ViewBindings.findChildViewById(rootView, id);
      if (separatorSmall == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child is found.
      return new FragmentDoorbellCardCustomizeBinding((LinearLayout) rootView, arloToolbar,
          doorbellCardChimeSettingsWidget, doorbellCardSilentModeWidget, separatorSmall);
    }
    // If the toolbar is present but the chime settings widget is not, id is
    // R.id.doorbell_card_chime_settings_widget, and the message gives that resource's name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
