/*
 * Binds the image, subtitle and title views of the geo_gateway_item layout into public fields,
 * giving one ConstraintLayout-rooted binding per inflated item. inflate creates the view tree
 * detached from any parent, optionally adds it, then passes it to bind. bind fetches the three
 * views in order and throws a NullPointerException naming the first one that is absent.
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

public final class GeoGatewayItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView geofencingItemImage;

  @NonNull
  public final TextView geofencingItemSubtitle;

  @NonNull
  public final TextView geofencingItemTitle;

  /**
   * Private: instances are built only by bind, after all three views are found.
   */
  private GeoGatewayItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView geofencingItemImage, @NonNull TextView geofencingItemSubtitle,
      @NonNull TextView geofencingItemTitle) {
    this.rootView = rootView;
    this.geofencingItemImage = geofencingItemImage;
    this.geofencingItemSubtitle = geofencingItemSubtitle;
    this.geofencingItemTitle = geofencingItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeoGatewayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeoGatewayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item root; when attachToParent is true the
    // root is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.geo_gateway_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeoGatewayItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.geofencing_item_image;
      // findChildViewById searches rootView's children and their subtrees, not rootView itself,
      // and returns null when nothing matches rather than throwing.
      ImageView geofencingItemImage = ViewBindings.findChildViewById(rootView, id);
      if (geofencingItemImage == null) {
        break missingId;
      }

      id = R.id.geofencing_item_subtitle;
      TextView geofencingItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (geofencingItemSubtitle == null) {
        break missingId;
      }

      id = R.id.geofencing_item_title;
      TextView geofencingItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (geofencingItemTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; a different root fails here
      // with ClassCastException.
      return new GeoGatewayItemBinding((ConstraintLayout) rootView, geofencingItemImage,
          geofencingItemSubtitle, geofencingItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
