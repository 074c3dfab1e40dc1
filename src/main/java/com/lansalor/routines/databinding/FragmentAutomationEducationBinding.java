/*
 * Binds the fragment_automation_education layout to seven typed views under a LinearLayout root:
 * back and image ImageViews, header, title, description and sample TextViews, and an exit button.
 * inflate builds the layout detached, adds it to parent only when asked, and then calls bind. bind
 * resolves each id in field order and throws a NullPointerException naming the first absent id.
 * Unlike most of the bindings above, it has no nested include binding, so every field is a plain
 * view.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;

/**
 * Binding for fragment_automation_education.
 */
public final class FragmentAutomationEducationBinding implements ViewBinding {
  /**
   * Root view returned by getRoot; bind sets it by casting the view it was given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView sample;

  @NonNull
  public final ImageView image;

  @NonNull
  public final Button exit;

  private FragmentAutomationEducationBinding(@NonNull LinearLayout rootView, @NonNull ImageView back, @NonNull TextView header, @NonNull TextView title, @NonNull TextView description, @NonNull TextView sample, @NonNull ImageView image, @NonNull Button exit) {
    this.rootView = rootView;
    this.back = back;
    this.header = header;
    this.title = title;
    this.description = description;
    this.sample = sample;
    this.image = image;
    this.exit = exit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutomationEducationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutomationEducationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated without attaching; when attachToParent is true, parent must be
    // non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_automation_education, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAutomationEducationBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups share this exit; id is updated before each search, so the error path names
    // whichever one failed first.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // Example: if back, header, title and description exist but sample does not, id is
      // R.id.sample at the break, image and exit are not searched, and the message names the
      // sample resource.
      id = R.id.sample;
      TextView sample = ViewBindings.findChildViewById(rootView, id);
      if (sample == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.exit;
      Button exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      // Reached only when all seven views were found; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new FragmentAutomationEducationBinding((LinearLayout) rootView, back, header, title, description, sample, image, exit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
