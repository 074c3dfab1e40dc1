/*
 * Binds the settings_locate_fragment layout, whose root is a CoordinatorLayout, to typed fields.
 * The fields are its toolbar, two checking-location text views, a locate button, a help text view
 * and an AutoHeightListView. inflate builds the tree and passes it to bind, which resolves the six
 * children in field order. bind returns a binding only when all six exist; otherwise it throws
 * naming the first absent ID.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsLocateFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final TextView checkingLocationBody;

  @NonNull
  public final TextView checkingLocationTitle;

  @NonNull
  public final ArloButton locateNow;

  @NonNull
  public final TextView needHelp;

  @NonNull
  public final AutoHeightListView settingsListview;

  private SettingsLocateFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull TextView checkingLocationBody,
      @NonNull TextView checkingLocationTitle, @NonNull ArloButton locateNow,
      @NonNull TextView needHelp, @NonNull AutoHeightListView settingsListview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.checkingLocationBody = checkingLocationBody;
    this.checkingLocationTitle = checkingLocationTitle;
    this.locateNow = locateNow;
    this.needHelp = needHelp;
    this.settingsListview = settingsListview;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsLocateFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params on the XML root are not applied; use the three-argument
    // overload to supply a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsLocateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so this call returns the CoordinatorLayout root itself; attaching, if
    // requested, happens on the next lines.
    View root = inflater.inflate(R.layout.settings_locate_fragment, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsLocateFragmentBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the first missing view.
    int id;
    missingId: {
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, R.id.arlo_toolbar);
      if (arloToolbar == null) {
        id = R.id.arlo_toolbar;
        break missingId;
      }

      // Plain TextView fields accept any TextView subclass under these IDs; an unrelated view type
      // under the ID fails with ClassCastException.
      TextView checkingLocationBody = ViewBindings.findChildViewById(rootView, R.id.checking_location_body);
      if (checkingLocationBody == null) {
        id = R.id.checking_location_body;
        break missingId;
      }

      TextView checkingLocationTitle = ViewBindings.findChildViewById(rootView, R.id.checking_location_title);
      if (checkingLocationTitle == null) {
        id = R.id.checking_location_title;
        break missingId;
      }

      ArloButton locateNow = ViewBindings.findChildViewById(rootView, R.id.locate_now);
      if (locateNow == null) {
        id = R.id.locate_now;
        break missingId;
      }

      TextView needHelp = ViewBindings.findChildViewById(rootView, R.id.need_help);
      if (needHelp == null) {
        id = R.id.need_help;
        break missingId;
      }

      AutoHeightListView settingsListview = ViewBindings.findChildViewById(rootView, R.id.settings_listview);
      if (settingsListview == null) {
        id = R.id.settings_listview;
        break missingId;
      }

      // This is reached only with all six views found; the root must be a CoordinatorLayout or
      // this cast throws ClassCastException.
      return new SettingsLocateFragmentBinding((CoordinatorLayout) rootView, arloToolbar,
          checkingLocationBody, checkingLocationTitle, locateNow, needHelp, settingsListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
