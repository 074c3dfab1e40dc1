/*
 * Holds the seven named views of the fragment_emergency_confirm layout under a ScrollView root,
 * among them an address TextView and a SlideLayout with its frame, icon, progress bar and text.
 * Both inflate overloads build the tree and pass it to bind, which looks up each view by id in a
 * fixed order and alone creates instances through the private constructor. The fields are final,
 * so a binding always points at the views found when it was made.
 */
package com.lansalor.emergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.emergencyresponse.R;
import com.github.romychab.slidetounlock.SlideLayout;

public final class FragmentEmergencyConfirmBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final SlideLayout confirmSlider;

  /**
   * Found through the id slide_child, so an error message for this field names slide_child rather
   * than slideChild.
   */
  @NonNull
  public final FrameLayout slideChild;

  @NonNull
  public final ImageView sliderIcon;

  @NonNull
  public final ProgressBar sliderProgress;

  @NonNull
  public final TextView sliderText;

  @NonNull
  public final TextView title;

  private FragmentEmergencyConfirmBinding(@NonNull ScrollView rootView, @NonNull TextView address,
      @NonNull SlideLayout confirmSlider, @NonNull FrameLayout slideChild,
      @NonNull ImageView sliderIcon, @NonNull ProgressBar sliderProgress,
      @NonNull TextView sliderText, @NonNull TextView title) {
    this.rootView = rootView;
    this.address = address;
    this.confirmSlider = confirmSlider;
    this.slideChild = slideChild;
    this.sliderIcon = sliderIcon;
    this.sliderProgress = sliderProgress;
    this.sliderText = sliderText;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmergencyConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmergencyConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params from it; attaching happens below, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_emergency_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmergencyConfirmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run address, confirmSlider, slide_child, sliderIcon, sliderProgress, sliderText,
    // title; if sliderIcon is absent, the first three succeed, id is left at R.id.sliderIcon and
    // the last three are never checked.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.confirmSlider;
      SlideLayout confirmSlider = ViewBindings.findChildViewById(rootView, id);
      if (confirmSlider == null) {
        break missingId;
      }

      id = R.id.slide_child;
      FrameLayout slideChild = ViewBindings.findChildViewById(rootView, id);
      if (slideChild == null) {
        break missingId;
      }

      id = R.id.sliderIcon;
      ImageView sliderIcon = ViewBindings.findChildViewById(rootView, id);
      if (sliderIcon == null) {
        break missingId;
      }

      id = R.id.sliderProgress;
      ProgressBar sliderProgress = ViewBindings.findChildViewById(rootView, id);
      if (sliderProgress == null) {
        break missingId;
      }

      id = R.id.sliderText;
      TextView sliderText = ViewBindings.findChildViewById(rootView, id);
      if (sliderText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout's root is a ScrollView.
      return new FragmentEmergencyConfirmBinding((ScrollView) rootView, address, confirmSlider,
          slideChild, sliderIcon, sliderProgress, sliderText, title);
    }
    // Only the first missing view is reported, by resource name, as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
