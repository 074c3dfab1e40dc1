/*
 * Binds the image, subtitle and title views of the geo_mode_gateway_item layout under its
 * ConstraintLayout root. inflate produces a detached view tree, attaches it when asked, and passes
 * it to bind. bind looks up image, subtitle and title in that order, then either builds the
 * binding or throws a NullPointerException with the first missing id's resource name.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class GeoModeGatewayItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView geofencingModeItemImage;

  @NonNull
  public final TextView geofencingModeItemSubtitle;

  @NonNull
  public final TextView geofencingModeItemTitle;

  /**
   * Only bind calls this, after every view has passed its null check.
   */
  private GeoModeGatewayItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView geofencingModeItemImage, @NonNull TextView geofencingModeItemSubtitle,
      @NonNull TextView geofencingModeItemTitle) {
    this.rootView = rootView;
    this.geofencingModeItemImage = geofencingModeItemImage;
    this.geofencingModeItemSubtitle = geofencingModeItemSubtitle;
    this.geofencingModeItemTitle = geofencingModeItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeoModeGatewayItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is left unattached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeoModeGatewayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the item root.
    View root = inflater.inflate(R.layout.geo_mode_gateway_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeoModeGatewayItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.geofencing_mode_item_image;
      // The lookup searches rootView's child subtrees, not rootView itself, and yields null when
      // the id is absent.
      ImageView geofencingModeItemImage = ViewBindings.findChildViewById(rootView, id);
      if (geofencingModeItemImage == null) {
        break missingId;
      }

      id = R.id.geofencing_mode_item_subtitle;
      TextView geofencingModeItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (geofencingModeItemSubtitle == null) {
        break missingId;
      }

      id = R.id.geofencing_mode_item_title;
      TextView geofencingModeItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (geofencingModeItemTitle == null) {
        break missingId;
      }

      return new GeoModeGatewayItemBinding((ConstraintLayout) rootView, geofencingModeItemImage,
          geofencingModeItemSubtitle, geofencingModeItemTitle);
    }
    // If only the title is missing, id was last set to geofencing_mode_item_title before the
    // break, so that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
