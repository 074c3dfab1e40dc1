/*
 * Collects the views of the settings_traditional_chime layout under a ConstraintLayout root: a
 * toolbar, an auto-height settings list and three text views. inflate builds the layout and
 * delegates to bind, which finds all five children in a fixed order. A binding is returned only
 * when every view exists. Otherwise bind throws with the name of the first missing id, so callers
 * can use each field without a null check.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsTraditionalChimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView listViewSettings;

  @NonNull
  public final ArloTextView textViewPowerKitXMessage;

  @NonNull
  public final ArloTextView textViewTradChimeNotConnectedDescription;

  @NonNull
  public final ArloTextView textViewTradChimeNotConnectedTitle;

  /**
   * Only bind calls this, after confirming each argument is non-null.
   */
  private SettingsTraditionalChimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull AutoHeightListView listViewSettings,
      @NonNull ArloTextView textViewPowerKitXMessage,
      @NonNull ArloTextView textViewTradChimeNotConnectedDescription,
      @NonNull ArloTextView textViewTradChimeNotConnectedTitle) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.listViewSettings = listViewSettings;
    this.textViewPowerKitXMessage = textViewPowerKitXMessage;
    this.textViewTradChimeNotConnectedDescription = textViewTradChimeNotConnectedDescription;
    this.textViewTradChimeNotConnectedTitle = textViewTradChimeNotConnectedTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsTraditionalChimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsTraditionalChimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is kept false so the inflater only reads layout params from parent. When
    // attachToParent is true, addView attaches the root, and parent must then be non-null.
    View root = inflater.inflate(R.layout.settings_traditional_chime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsTraditionalChimeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id, so the break carries out the id that failed. For example, a
    // layout lacking textViewTradChimeNotConnectedTitle clears the first four checks and breaks at
    // the fifth with id set to R.id.textViewTradChimeNotConnectedTitle.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.listView_settings;
      AutoHeightListView listViewSettings = ViewBindings.findChildViewById(rootView, id);
      if (listViewSettings == null) {
        break missingId;
      }

      id = R.id.textViewPowerKitXMessage;
      ArloTextView textViewPowerKitXMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewPowerKitXMessage == null) {
        break missingId;
      }

      id = R.id.textViewTradChimeNotConnectedDescription;
      ArloTextView textViewTradChimeNotConnectedDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewTradChimeNotConnectedDescription == null) {
        break missingId;
      }

      id = R.id.textViewTradChimeNotConnectedTitle;
      ArloTextView textViewTradChimeNotConnectedTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTradChimeNotConnectedTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout.
      return new SettingsTraditionalChimeBinding((ConstraintLayout) rootView, arloToolbar,
          listViewSettings, textViewPowerKitXMessage, textViewTradChimeNotConnectedDescription,
          textViewTradChimeNotConnectedTitle);
    }
    // Runs only after a break and names the missing view by resource name in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
