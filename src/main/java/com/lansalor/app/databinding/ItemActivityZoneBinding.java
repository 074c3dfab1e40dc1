/*
 * Maps the activity zone list item layout, a CardView root, onto typed fields: a
 * DeviceZonesImageView, an editable name with its label, and two edit images. Each inflate
 * overload creates the card and passes it to bind. bind finds the five children in order and
 * either constructs the binding or throws, naming the first one absent. Fields are final and set
 * only by the private constructor.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.DeviceZonesImageView;

public final class ItemActivityZoneBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * This is one of two ImageView fields with similar names. They use distinct IDs,
   * item_activity_zone_edit_image and item_zone_edit_image, and both must be present.
   */
  @NonNull
  public final ImageView itemActivityZoneEditImage;

  /**
   * Declared as the app's DeviceZonesImageView, so the view at this ID must be that class or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final DeviceZonesImageView itemActivityZoneImage;

  @NonNull
  public final EditText itemActivityZoneName;

  @NonNull
  public final TextView itemActivityZoneNameLabel;

  @NonNull
  public final ImageView itemZoneEditImage;

  private ItemActivityZoneBinding(@NonNull CardView rootView,
      @NonNull ImageView itemActivityZoneEditImage,
      @NonNull DeviceZonesImageView itemActivityZoneImage, @NonNull EditText itemActivityZoneName,
      @NonNull TextView itemActivityZoneNameLabel, @NonNull ImageView itemZoneEditImage) {
    this.rootView = rootView;
    this.itemActivityZoneEditImage = itemActivityZoneEditImage;
    this.itemActivityZoneImage = itemActivityZoneImage;
    this.itemActivityZoneName = itemActivityZoneName;
    this.itemActivityZoneNameLabel = itemActivityZoneNameLabel;
    this.itemZoneEditImage = itemZoneEditImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_activity_zone, parent, false);
    if (attachToParent) {
      // Requires a non-null parent. inflate itself never attaches, which leaves parent only to
      // supply layout params for the card.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivityZoneBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.item_activity_zone_edit_image;
      ImageView itemActivityZoneEditImage = ViewBindings.findChildViewById(rootView, id);
      if (itemActivityZoneEditImage == null) {
        break missingId;
      }

      id = R.id.item_activity_zone_image;
      DeviceZonesImageView itemActivityZoneImage = ViewBindings.findChildViewById(rootView, id);
      if (itemActivityZoneImage == null) {
        break missingId;
      }

      id = R.id.item_activity_zone_name;
      EditText itemActivityZoneName = ViewBindings.findChildViewById(rootView, id);
      if (itemActivityZoneName == null) {
        break missingId;
      }

      id = R.id.item_activity_zone_name_label;
      TextView itemActivityZoneNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemActivityZoneNameLabel == null) {
        break missingId;
      }

      // The last lookup uses the shorter item_zone prefix; its absence is reported only after the
      // four earlier lookups pass.
      id = R.id.item_zone_edit_image;
      ImageView itemZoneEditImage = ViewBindings.findChildViewById(rootView, id);
      if (itemZoneEditImage == null) {
        break missingId;
      }

      // The root must be a CardView; any other root type throws ClassCastException here.
      return new ItemActivityZoneBinding((CardView) rootView, itemActivityZoneEditImage,
          itemActivityZoneImage, itemActivityZoneName, itemActivityZoneNameLabel, itemZoneEditImage);
    }
    // Example: if item_activity_zone_name is absent, id stops at R.id.item_activity_zone_name, and
    // the label and second edit image are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
