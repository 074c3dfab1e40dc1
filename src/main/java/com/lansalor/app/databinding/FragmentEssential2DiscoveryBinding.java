/*
 * Binds the essential2 discovery fragment layout, under a ConstraintLayout root, to seven typed
 * view fields. These cover a battery image, percentage text and circular progress indicator, plus
 * a description, an image, a setup button and a title. inflate builds the tree and delegates to
 * bind. bind checks each id in order and either returns a fully populated binding or throws a
 * NullPointerException naming the first missing id.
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
import com.lansalor.ui.view.ArloButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentEssential2DiscoveryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView batteryImage;

  @NonNull
  public final TextView batteryPercent;

  @NonNull
  public final CircularProgressIndicator batteryProgress;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ArloButton setup;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, after confirming that each of the seven views exists, so no argument is
   * null here.
   */
  private FragmentEssential2DiscoveryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView batteryImage, @NonNull TextView batteryPercent,
      @NonNull CircularProgressIndicator batteryProgress, @NonNull TextView description,
      @NonNull ImageView image, @NonNull ArloButton setup, @NonNull TextView title) {
    this.rootView = rootView;
    this.batteryImage = batteryImage;
    this.batteryPercent = batteryPercent;
    this.batteryProgress = batteryProgress;
    this.description = description;
    this.image = image;
    this.setup = setup;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEssential2DiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root's layout_ attributes from the XML
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEssential2DiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_essential2_discovery, parent, false);
    // With attachToParent true and a null parent, this reaches parent.addView and fails. Callers
    // that attach must pass a container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEssential2DiscoveryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    missingId: {
      // Ids are tried in the listed order. When several views are absent, the battery views are
      // reported before the description, image, setup or title.
      id = R.id.battery_image;
      ImageView batteryImage = ViewBindings.findChildViewById(rootView, id);
      if (batteryImage == null) {
        break missingId;
      }

      id = R.id.battery_percent;
      TextView batteryPercent = ViewBindings.findChildViewById(rootView, id);
      if (batteryPercent == null) {
        break missingId;
      }

      id = R.id.battery_progress;
      CircularProgressIndicator batteryProgress = ViewBindings.findChildViewById(rootView, id);
      if (batteryProgress == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.setup;
      // The generic lookup casts to the declared type on assignment. A view with the id setup but
      // of another class causes a ClassCastException, not the missing-view message.
      ArloButton setup = ViewBindings.findChildViewById(rootView, id);
      if (setup == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentEssential2DiscoveryBinding((ConstraintLayout) rootView, batteryImage,
          batteryPercent, batteryProgress, description, image, setup, title);
    }
    // The numeric id is resolved to its full resource name, so the message names the missing view,
    // for example "<package>:id/title", rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
