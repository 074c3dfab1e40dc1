/*
 * Binds an education banner whose content is inflated directly into a caller's parent, which makes
 * that parent the root. Besides plain views, it holds three ConstraintLayout Group references for
 * collapsed, expanded and migrated-mode items, which let callers toggle sets of views together.
 * bind resolves ten children in a fixed order and throws on the first one missing. inflate cannot
 * be used without a parent.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;

public final class ModesEducationBannerViewBinding implements ViewBinding {
  /**
   * Either the parent passed to inflate or any view handed to bind. It is not cast, so any View
   * type is accepted.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final TextView collapsedDescription;

  /**
   * Group is a ConstraintLayout helper that controls the visibility of the views it references, so
   * changing its visibility changes all of them at once; the same holds for expandedGroup and
   * migratedModeItemsGroup.
   */
  @NonNull
  public final Group collapsedGroup;

  @NonNull
  public final TextView description;

  @NonNull
  public final AppCompatButton dismiss;

  @NonNull
  public final Group expandedGroup;

  @NonNull
  public final ImageButton expansionArrow;

  @NonNull
  public final ImageView migratedModeIcon;

  @NonNull
  public final Group migratedModeItemsGroup;

  @NonNull
  public final ImageView modeIcon;

  private ModesEducationBannerViewBinding(@NonNull View rootView, @NonNull ImageView arrowIcon,
      @NonNull TextView collapsedDescription, @NonNull Group collapsedGroup,
      @NonNull TextView description, @NonNull AppCompatButton dismiss,
      @NonNull Group expandedGroup, @NonNull ImageButton expansionArrow,
      @NonNull ImageView migratedModeIcon, @NonNull Group migratedModeItemsGroup,
      @NonNull ImageView modeIcon) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.collapsedDescription = collapsedDescription;
    this.collapsedGroup = collapsedGroup;
    this.description = description;
    this.dismiss = dismiss;
    this.expandedGroup = expandedGroup;
    this.expansionArrow = expansionArrow;
    this.migratedModeIcon = migratedModeIcon;
    this.migratedModeItemsGroup = migratedModeItemsGroup;
    this.modeIcon = modeIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ModesEducationBannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit null check is needed because parent is both the inflate target and the root
    // passed to bind. A null parent fails here with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the banner's views to parent at once. Inflating twice into the same parent adds the
    // children twice.
    inflater.inflate(R.layout.modes_education_banner_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ModesEducationBannerViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // All ten lookups must succeed, and each stores its id beforehand. For example, with
    // arrow_icon present and collapsed_description absent, the break leaves id at
    // R.id.collapsed_description.
    missingId: {
      id = R.id.arrow_icon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.collapsed_description;
      TextView collapsedDescription = ViewBindings.findChildViewById(rootView, id);
      if (collapsedDescription == null) {
        break missingId;
      }

      id = R.id.collapsed_group;
      Group collapsedGroup = ViewBindings.findChildViewById(rootView, id);
      if (collapsedGroup == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.dismiss;
      AppCompatButton dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.expanded_group;
      Group expandedGroup = ViewBindings.findChildViewById(rootView, id);
      if (expandedGroup == null) {
        break missingId;
      }

      id = R.id.expansion_arrow;
      ImageButton expansionArrow = ViewBindings.findChildViewById(rootView, id);
      if (expansionArrow == null) {
        break missingId;
      }

      id = R.id.migrated_mode_icon;
      ImageView migratedModeIcon = ViewBindings.findChildViewById(rootView, id);
      if (migratedModeIcon == null) {
        break missingId;
      }

      id = R.id.migrated_mode_items_group;
      Group migratedModeItemsGroup = ViewBindings.findChildViewById(rootView, id);
      if (migratedModeItemsGroup == null) {
        break missingId;
      }

      id = R.id.mode_icon;
      ImageView modeIcon = ViewBindings.findChildViewById(rootView, id);
      if (modeIcon == null) {
        break missingId;
      }

      // Reached only after all ten views were found, so none of the public fields is null.
      return new ModesEducationBannerViewBinding(rootView, arrowIcon, collapsedDescription,
          collapsedGroup, description, dismiss, expandedGroup, expansionArrow, migratedModeIcon,
          migratedModeItemsGroup, modeIcon);
    }
    // Resources.getResourceName maps the int id back to a name such as package:id/dismiss, which
    // keeps the message readable instead of showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
