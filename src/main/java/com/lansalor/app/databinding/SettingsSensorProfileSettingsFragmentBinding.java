/*
 * Gives typed, final access to the toolbar, header, help and informational text views and the
 * settings list of the settings_sensor_profile_settings_fragment layout. inflate builds the tree
 * without letting the inflater attach it and passes the root to bind. bind finds each of the 11
 * required views by id in a fixed order, then calls the private constructor. If any one is absent,
 * no instance is created and a NullPointerException names the first missing id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsSensorProfileSettingsFragmentBinding implements ViewBinding {
  /**
   * The layout's top-level element must be a ScrollView: bind casts rootView to it after all
   * lookups pass, and getRoot returns it with that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final TextView header;

  @NonNull
  public final ImageView help;

  @NonNull
  public final TextView helpDesc;

  @NonNull
  public final TextView helpLink;

  @NonNull
  public final TextView learnMore;

  @NonNull
  public final TextView placementTips;

  @NonNull
  public final TextView primaryInformationalItem;

  @NonNull
  public final TextView secondaryInformationalItem;

  @NonNull
  public final AutoHeightListView settingsListview;

  @NonNull
  public final TextView tertiaryInformationalItem;

  /**
   * Only bind calls this, after each argument has passed its null check, so no field is ever null.
   * Eight of the eleven views are TextViews, so the compiler cannot catch a mismatch between this
   * argument order and the call in bind.
   */
  private SettingsSensorProfileSettingsFragmentBinding(@NonNull ScrollView rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull TextView header, @NonNull ImageView help,
      @NonNull TextView helpDesc, @NonNull TextView helpLink, @NonNull TextView learnMore,
      @NonNull TextView placementTips, @NonNull TextView primaryInformationalItem,
      @NonNull TextView secondaryInformationalItem, @NonNull AutoHeightListView settingsListview,
      @NonNull TextView tertiaryInformationalItem) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.header = header;
    this.help = help;
    this.helpDesc = helpDesc;
    this.helpLink = helpLink;
    this.learnMore = learnMore;
    this.placementTips = placementTips;
    this.primaryInformationalItem = primaryInformationalItem;
    this.secondaryInformationalItem = secondaryInformationalItem;
    this.settingsListview = settingsListview;
    this.tertiaryInformationalItem = tertiaryInformationalItem;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsSensorProfileSettingsFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsSensorProfileSettingsFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here because attachToRoot is false. When
    // attachToParent is true, parent must be non-null, and it receives the root through addView
    // before bind runs.
    View root = inflater.inflate(R.layout.settings_sensor_profile_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: with arlo_toolbar, header and help present but help_desc absent, id is R.id.help_desc
   * when the block is left and the exception reports that name; help_link and the ids after it are
   * not searched.
   */
  @NonNull
  public static SettingsSensorProfileSettingsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.help;
      ImageView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.help_desc;
      TextView helpDesc = ViewBindings.findChildViewById(rootView, id);
      if (helpDesc == null) {
        break missingId;
      }

      id = R.id.help_link;
      TextView helpLink = ViewBindings.findChildViewById(rootView, id);
      if (helpLink == null) {
        break missingId;
      }

      id = R.id.learn_more;
      TextView learnMore = ViewBindings.findChildViewById(rootView, id);
      if (learnMore == null) {
        break missingId;
      }

      id = R.id.placement_tips;
      TextView placementTips = ViewBindings.findChildViewById(rootView, id);
      if (placementTips == null) {
        break missingId;
      }

      id = R.id.primary_informational_item;
      TextView primaryInformationalItem = ViewBindings.findChildViewById(rootView, id);
      if (primaryInformationalItem == null) {
        break missingId;
      }

      id = R.id.secondary_informational_item;
      TextView secondaryInformationalItem = ViewBindings.findChildViewById(rootView, id);
      if (secondaryInformationalItem == null) {
        break missingId;
      }

      id = R.id.settings_listview;
      // settings_listview must be an AutoHeightListView or a subclass. The generic result is cast
      // at this assignment, so a view of another class with this id throws ClassCastException
      // rather than being reported as missing.
      AutoHeightListView settingsListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsListview == null) {
        break missingId;
      }

      id = R.id.tertiary_informational_item;
      TextView tertiaryInformationalItem = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryInformationalItem == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; a root that is not a ScrollView still
      // fails at this cast.
      return new SettingsSensorProfileSettingsFragmentBinding((ScrollView) rootView, arloToolbar,
          header, help, helpDesc, helpLink, learnMore, placementTips, primaryInformationalItem,
          secondaryInformationalItem, settingsListview, tertiaryInformationalItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
