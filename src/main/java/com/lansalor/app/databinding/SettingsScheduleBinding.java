/*
 * Binds the settings_schedule layout to typed references for its LinearLayout root, a toolbar, a
 * LinearLayout and seven ScheduleListView children. inflate builds the tree and hands it to bind,
 * and bind can also be called on an existing tree. bind checks each id in sequence and either
 * returns an instance with all nine fields set or throws, naming the first id that was not found.
 * The object holds only these view references.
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
import com.lansalor.app.schedule.ScheduleListView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsScheduleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final LinearLayout settingsScheduleLinLayoutHours;

  /**
   * It has no number suffix, while its siblings run from 2 to 7. Each of the seven has its own id
   * and is looked up separately, so any one missing stops the whole bind.
   */
  @NonNull
  public final ScheduleListView settingsScheduleListview;

  @NonNull
  public final ScheduleListView settingsScheduleListview2;

  @NonNull
  public final ScheduleListView settingsScheduleListview3;

  @NonNull
  public final ScheduleListView settingsScheduleListview4;

  @NonNull
  public final ScheduleListView settingsScheduleListview5;

  @NonNull
  public final ScheduleListView settingsScheduleListview6;

  @NonNull
  public final ScheduleListView settingsScheduleListview7;

  /**
   * The constructor is private, so bind is the only caller, and it passes views that have already
   * been checked against null.
   */
  private SettingsScheduleBinding(@NonNull LinearLayout rootView, @NonNull ArloToolbar arloToolbar,
      @NonNull LinearLayout settingsScheduleLinLayoutHours,
      @NonNull ScheduleListView settingsScheduleListview,
      @NonNull ScheduleListView settingsScheduleListview2,
      @NonNull ScheduleListView settingsScheduleListview3,
      @NonNull ScheduleListView settingsScheduleListview4,
      @NonNull ScheduleListView settingsScheduleListview5,
      @NonNull ScheduleListView settingsScheduleListview6,
      @NonNull ScheduleListView settingsScheduleListview7) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.settingsScheduleLinLayoutHours = settingsScheduleLinLayoutHours;
    this.settingsScheduleListview = settingsScheduleListview;
    this.settingsScheduleListview2 = settingsScheduleListview2;
    this.settingsScheduleListview3 = settingsScheduleListview3;
    this.settingsScheduleListview4 = settingsScheduleListview4;
    this.settingsScheduleListview5 = settingsScheduleListview5;
    this.settingsScheduleListview6 = settingsScheduleListview6;
    this.settingsScheduleListview7 = settingsScheduleListview7;
  }

  /**
   * Returns the same LinearLayout that bind received, typed so that no cast is needed.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the returned tree is detached and has no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching happens below only when asked. Asking to attach with
    // a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.settings_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsScheduleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The id is written before each search, so whichever lookup breaks leaves its own id behind.
    // With settings_schedule_listview3 and settings_schedule_listview6 both missing, only the
    // first is named.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.settings_schedule_lin_layout_hours;
      LinearLayout settingsScheduleLinLayoutHours = ViewBindings.findChildViewById(rootView, id);
      if (settingsScheduleLinLayoutHours == null) {
        break missingId;
      }

      id = R.id.settings_schedule_listview;
      ScheduleListView settingsScheduleListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsScheduleListview == null) {
        break missingId;
      }

      id = R.id.settings_schedule_listview2;
      ScheduleListView settingsScheduleListview2 = ViewBindings.findChildViewById(rootView, id);
      if (settingsScheduleListview2 == null) {
        break missingId;
      }

      id = R.id.settings_schedule_listview3;
      ScheduleListView settingsScheduleListview3 = ViewBindings.findChildViewById(rootView, id);
      if (settingsScheduleListview3 == null) {
        break missingId;
      }

      id = R.id.settings_schedule_listview4;
      ScheduleListView settingsScheduleListview4 = ViewBindings.findChildViewById(rootView, id);
      if (settingsScheduleListview4 == null) {
        break missingId;
      }

      id = R.id.settings_schedule_listview5;
      ScheduleListView settingsScheduleListview5 = ViewBindings.findChildViewById(rootView, id);
      if (settingsScheduleListview5 == null) {
        break missingId;
      }

      id = R.id.settings_schedule_listview6;
      ScheduleListView settingsScheduleListview6 = ViewBindings.findChildViewById(rootView, id);
      if (settingsScheduleListview6 == null) {
        break missingId;
      }

      id = R.id.settings_schedule_listview7;
      ScheduleListView settingsScheduleListview7 = ViewBindings.findChildViewById(rootView, id);
      if (settingsScheduleListview7 == null) {
        break missingId;
      }

      // The cast to LinearLayout comes only after all nine lookups have passed, so a root of the
      // wrong type surfaces as a ClassCastException.
      return new SettingsScheduleBinding((LinearLayout) rootView, arloToolbar,
          settingsScheduleLinLayoutHours, settingsScheduleListview, settingsScheduleListview2,
          settingsScheduleListview3, settingsScheduleListview4, settingsScheduleListview5,
          settingsScheduleListview6, settingsScheduleListview7);
    }
    // Resolves the failing numeric id into its full resource name so the message says which view
    // the layout lacks. A NullPointerException is thrown instead of returning a partly filled
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
