/*
 * Binds the five bar views of an audio meter layout that is inflated straight into a parent the
 * caller supplies. This file has a single inflate form, and in it the parent is required and
 * becomes the binding's root. bind searches beneath that parent for bar1 to bar5 and stores them
 * next to it.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class AudioMeterViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View bar1;

  @NonNull
  public final View bar2;

  @NonNull
  public final View bar3;

  @NonNull
  public final View bar4;

  @NonNull
  public final View bar5;

  private AudioMeterViewBinding(@NonNull View rootView, @NonNull View bar1, @NonNull View bar2,
      @NonNull View bar3, @NonNull View bar4, @NonNull View bar5) {
    this.rootView = rootView;
    this.bar1 = bar1;
    this.bar2 = bar2;
    this.bar3 = bar3;
    this.bar4 = bar4;
    this.bar5 = bar5;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioMeterViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so a null parent is rejected here with the message
    // parent before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A non-null root and no attach flag means the inflated content is added to parent right away.
    // The return value is ignored because the lookups start from parent.
    inflater.inflate(R.layout.audio_meter_view, parent);
    // bind receives parent, not the inflated view, so getRoot later returns the caller's own
    // ViewGroup.
    return bind(parent);
  }

  @NonNull
  public static AudioMeterViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.bar1;
      View bar1 = ViewBindings.findChildViewById(rootView, id);
      if (bar1 == null) {
        break missingId;
      }

      id = R.id.bar2;
      View bar2 = ViewBindings.findChildViewById(rootView, id);
      if (bar2 == null) {
        break missingId;
      }

      id = R.id.bar3;
      View bar3 = ViewBindings.findChildViewById(rootView, id);
      if (bar3 == null) {
        break missingId;
      }

      id = R.id.bar4;
      View bar4 = ViewBindings.findChildViewById(rootView, id);
      if (bar4 == null) {
        break missingId;
      }

      id = R.id.bar5;
      View bar5 = ViewBindings.findChildViewById(rootView, id);
      if (bar5 == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so any ViewGroup works as root as long as
      // all five bars are found beneath it.
      return new AudioMeterViewBinding(rootView, bar1, bar2, bar3, bar4, bar5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
