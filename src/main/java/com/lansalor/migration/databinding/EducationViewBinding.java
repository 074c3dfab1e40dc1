/*
 * View binding for the education_view layout. The root is kept as a plain View with no cast. Four
 * children are required: action (Button), banner (LottieAnimationView), description and title. Two
 * are optional: contentContainer and contentScroll, which may be null. bind() checks the required
 * views in that order and throws NullPointerException naming the first one missing.
 */
package com.lansalor.migration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lansalor.migration.R;

public final class EducationViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button action;

  @NonNull
  public final LottieAnimationView banner;

  /**
   * Null when the inflated layout has no view with this id; callers must check before using it.
   */
  @Nullable
  public final LinearLayout contentContainer;

  /**
   * Same rule as contentContainer: may be null, so every use needs a null check.
   */
  @Nullable
  public final ScrollView contentScroll;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  private EducationViewBinding(@NonNull View rootView, @NonNull Button action,
      @NonNull LottieAnimationView banner, @Nullable LinearLayout contentContainer,
      @Nullable ScrollView contentScroll, @NonNull TextView description, @NonNull TextView title) {
    this.rootView = rootView;
    this.action = action;
    this.banner = banner;
    this.contentContainer = contentContainer;
    this.contentScroll = contentScroll;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EducationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EducationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so bind() gets this layout's root rather than the parent.
    View root = inflater.inflate(R.layout.education_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EducationViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action;
      Button action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.banner;
      LottieAnimationView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      // Optional views: may be absent in some layout variants
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, R.id.contentContainer);

      // Like contentContainer, looked up without assigning id, because a null here never reaches
      // the error path.
      ScrollView contentScroll = ViewBindings.findChildViewById(rootView, R.id.contentScroll);

      // id is set again here; without this, a missing description would be reported under banner's
      // id, the last required lookup.
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is passed without a cast, unlike the other bindings that narrow it to a layout
      // class.
      return new EducationViewBinding(rootView, action, banner, contentContainer, contentScroll,
          description, title);
    }
    // Only the four required views can lead here; the optional ones never do.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
