/*
 * Binds the modes screen, whose root is a ScrollView holding a description, a custom
 * ModesEducationBannersView, a RecyclerView of modes and an included progress layout. inflate
 * builds the tree detached and passes its root to bind. bind checks the four children in order and
 * wraps the progress layout in its own ProgressLayoutBinding.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;
import com.lansalor.routines.ui.modes.education.widget.ModesEducationBannersView;

public final class ModesFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView description;

  /**
   * Typed as the custom banners view, so the layout must place that class at
   * R.id.education_banners. Because the lookup has a generic return type, a view of a different
   * class would fail at the assignment with ClassCastException.
   */
  @NonNull
  public final ModesEducationBannersView educationBanners;

  @NonNull
  public final RecyclerView modes;

  @NonNull
  public final ProgressLayoutBinding progressLayout;

  private ModesFragmentBinding(@NonNull ScrollView rootView, @NonNull TextView description,
      @NonNull ModesEducationBannersView educationBanners, @NonNull RecyclerView modes,
      @NonNull ProgressLayoutBinding progressLayout) {
    this.rootView = rootView;
    this.description = description;
    this.educationBanners = educationBanners;
    this.modes = modes;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false makes the call return the inflated root itself, which bind casts
    // to ScrollView. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.modes_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModesFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.education_banners;
      ModesEducationBannersView educationBanners = ViewBindings.findChildViewById(rootView, id);
      if (educationBanners == null) {
        break missingId;
      }

      id = R.id.modes;
      RecyclerView modes = ViewBindings.findChildViewById(rootView, id);
      if (modes == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      // Looked up as a plain View and wrapped only after the null check. A missing include is
      // therefore reported as progressLayout here instead of reaching ProgressLayoutBinding.bind.
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      // The cast requires the layout root to be a ScrollView; otherwise ClassCastException is
      // thrown.
      return new ModesFragmentBinding((ScrollView) rootView, description, educationBanners, modes,
          binding_progressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
