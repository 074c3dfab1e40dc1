/*
 * Wraps the setup_sensor_intro_carousel_1 layout as a typed holder for its ScrollView root, an
 * ImageView and a TextView. Both inflate methods end in bind, which throws on the first of the two
 * ids it cannot find. The other two carousel holders look up the same two ids in their own
 * layouts.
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

public final class SetupSensorIntroCarousel1Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView textImageHeader;

  /**
   * Private; bind builds the instance only after both lookups succeed.
   */
  private SetupSensorIntroCarousel1Binding(@NonNull ScrollView rootView, @NonNull ImageView back,
      @NonNull TextView textImageHeader) {
    this.rootView = rootView;
    this.back = back;
    this.textImageHeader = textImageHeader;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupSensorIntroCarousel1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupSensorIntroCarousel1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False leaves attaching to the flag below, while a non-null parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.setup_sensor_intro_carousel_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupSensorIntroCarousel1Binding bind(@NonNull View rootView) {
    // Tracks the id of each lookup so the first missing view can be named.
    int id;
    // If back is missing, id stays R.id.back and textImageHeader is never searched; if only
    // textImageHeader is missing, the message names that id.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.textImageHeader;
      TextView textImageHeader = ViewBindings.findChildViewById(rootView, id);
      if (textImageHeader == null) {
        break missingId;
      }

      // Assumes a ScrollView root; another root type throws ClassCastException.
      return new SetupSensorIntroCarousel1Binding((ScrollView) rootView, back, textImageHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
