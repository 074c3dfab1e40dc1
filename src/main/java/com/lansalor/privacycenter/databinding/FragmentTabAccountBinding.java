/*
 * Maps the fragment_tab_account layout, whose root is a ScrollView, onto eighteen public fields.
 * These are rows built from LinearLayouts with their titles and arrow icons, plus a banner,
 * description, title, learn-more button, a Space and the inner content container. inflate produces
 * the tree and passes its root to bind, which looks up seventeen children by id one by one and
 * takes the scroll view from the root itself. The first lookup that fails stops bind with an
 * exception naming that id, so either all fields are set or no instance is created.
 */
package com.lansalor.privacycenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.privacycenter.R;

public final class FragmentTabAccountBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout activeDeviceSessions;

  @NonNull
  public final TextView activeDeviceSessionsManageTitle;

  @NonNull
  public final TextView activeDeviceSessionsTitle;

  @NonNull
  public final ImageView banner;

  @NonNull
  public final ConstraintLayout contentContainer;

  /**
   * Same object as rootView. bind fills it by casting the root rather than by an id lookup, so no
   * missing-view error can come from this field.
   */
  @NonNull
  public final ScrollView contentScroll;

  @NonNull
  public final LinearLayout deleteArloAccount;

  @NonNull
  public final TextView deleteArloTitle;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView eraseArrow;

  @NonNull
  public final LinearLayout geofenceDevices;

  @NonNull
  public final ImageView geofenceDevicesArrow;

  @NonNull
  public final TextView geofenceDevicesTitle;

  @NonNull
  public final Button learnMoreButton;

  @NonNull
  public final TextView manage;

  @NonNull
  public final LinearLayout sharedUsersButton;

  /**
   * A Space draws nothing, yet bind still requires it, so removing it from the layout makes bind
   * throw.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final TextView title;

  /**
   * Stores references without checking them. It is private and reached only from bind, which has
   * already ruled out nulls.
   */
  private FragmentTabAccountBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout activeDeviceSessions,
      @NonNull TextView activeDeviceSessionsManageTitle,
      @NonNull TextView activeDeviceSessionsTitle, @NonNull ImageView banner,
      @NonNull ConstraintLayout contentContainer, @NonNull ScrollView contentScroll,
      @NonNull LinearLayout deleteArloAccount, @NonNull TextView deleteArloTitle,
      @NonNull TextView description, @NonNull ImageView eraseArrow,
      @NonNull LinearLayout geofenceDevices, @NonNull ImageView geofenceDevicesArrow,
      @NonNull TextView geofenceDevicesTitle, @NonNull Button learnMoreButton,
      @NonNull TextView manage, @NonNull LinearLayout sharedUsersButton, @NonNull Space space,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.activeDeviceSessions = activeDeviceSessions;
    this.activeDeviceSessionsManageTitle = activeDeviceSessionsManageTitle;
    this.activeDeviceSessionsTitle = activeDeviceSessionsTitle;
    this.banner = banner;
    this.contentContainer = contentContainer;
    this.contentScroll = contentScroll;
    this.deleteArloAccount = deleteArloAccount;
    this.deleteArloTitle = deleteArloTitle;
    this.description = description;
    this.eraseArrow = eraseArrow;
    this.geofenceDevices = geofenceDevices;
    this.geofenceDevicesArrow = geofenceDevicesArrow;
    this.geofenceDevicesTitle = geofenceDevicesTitle;
    this.learnMoreButton = learnMoreButton;
    this.manage = manage;
    this.sharedUsersButton = sharedUsersButton;
    this.space = space;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent may be true only with a non-null parent. Both inflate forms end in bind, so
   * inflating a layout that lacks any of the seventeen looked-up views throws rather than
   * returning.
   */
  @NonNull
  public static FragmentTabAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tab_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabAccountBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    // The labeled block lets any of the seventeen checks jump straight to the error path below
    // with id still set. Normal completion leaves the block only through the return.
    missingId: {
      id = R.id.activeDeviceSessions;
      LinearLayout activeDeviceSessions = ViewBindings.findChildViewById(rootView, id);
      if (activeDeviceSessions == null) {
        break missingId;
      }

      id = R.id.activeDeviceSessionsManageTitle;
      TextView activeDeviceSessionsManageTitle = ViewBindings.findChildViewById(rootView, id);
      if (activeDeviceSessionsManageTitle == null) {
        break missingId;
      }

      id = R.id.activeDeviceSessionsTitle;
      TextView activeDeviceSessionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (activeDeviceSessionsTitle == null) {
        break missingId;
      }

      id = R.id.banner;
      ImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // Placed in field order among the lookups, and it sets no id. A root that is not a
      // ScrollView throws ClassCastException here, after the first five lookups have succeeded.
      ScrollView contentScroll = (ScrollView) rootView;

      id = R.id.deleteArloAccount;
      LinearLayout deleteArloAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteArloAccount == null) {
        break missingId;
      }

      id = R.id.deleteArloTitle;
      TextView deleteArloTitle = ViewBindings.findChildViewById(rootView, id);
      if (deleteArloTitle == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.eraseArrow;
      ImageView eraseArrow = ViewBindings.findChildViewById(rootView, id);
      if (eraseArrow == null) {
        break missingId;
      }

      // The id is snake_case while the field is camelCase, so a missing view here is reported as
      // id/geofence_devices, not under the field name geofenceDevices.
      id = R.id.geofence_devices;
      LinearLayout geofenceDevices = ViewBindings.findChildViewById(rootView, id);
      if (geofenceDevices == null) {
        break missingId;
      }

      id = R.id.geofence_devices_arrow;
      ImageView geofenceDevicesArrow = ViewBindings.findChildViewById(rootView, id);
      if (geofenceDevicesArrow == null) {
        break missingId;
      }

      id = R.id.geofence_devices_title;
      TextView geofenceDevicesTitle = ViewBindings.findChildViewById(rootView, id);
      if (geofenceDevicesTitle == null) {
        break missingId;
      }

      id = R.id.learnMoreButton;
      Button learnMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreButton == null) {
        break missingId;
      }

      id = R.id.manage;
      TextView manage = ViewBindings.findChildViewById(rootView, id);
      if (manage == null) {
        break missingId;
      }

      id = R.id.sharedUsersButton;
      LinearLayout sharedUsersButton = ViewBindings.findChildViewById(rootView, id);
      if (sharedUsersButton == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The argument order matches the private constructor's parameters exactly. Nineteen
      // references are passed in total, with the root passed twice, as rootView and as
      // contentScroll.
      return new FragmentTabAccountBinding((ScrollView) rootView, activeDeviceSessions,
          activeDeviceSessionsManageTitle, activeDeviceSessionsTitle, banner, contentContainer,
          contentScroll, deleteArloAccount, deleteArloTitle, description, eraseArrow,
          geofenceDevices, geofenceDevicesArrow, geofenceDevicesTitle, learnMoreButton, manage,
          sharedUsersButton, space, title);
    }
    // getResourceName gives a package:type/name string, so a failure at R.id.space produces a
    // message ending in id/space.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
