/*
 * Binds a mode settings screen whose ConstraintLayout root holds text views, an icon, an
 * exit-delay control, a RecyclerView of items and an included progress layout. inflate creates the
 * tree and hands it to bind, which resolves seven children in a fixed order and fails on the first
 * id it cannot find. The included progress layout is exposed as its own ProgressLayoutBinding
 * rather than as a raw view.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;

public final class ModeSettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final FrameLayout exitDelayContainer;

  @NonNull
  public final Button exitDelayDuration;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RecyclerView modeSettingItemContainer;

  /**
   * Nested binding for the included progress layout, built in bind from the view found under
   * R.id.progressLayout.
   */
  @NonNull
  public final ProgressLayoutBinding progressLayout;

  @NonNull
  public final TextView title;

  private ModeSettingsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull FrameLayout exitDelayContainer,
      @NonNull Button exitDelayDuration, @NonNull ImageView icon,
      @NonNull RecyclerView modeSettingItemContainer, @NonNull ProgressLayoutBinding progressLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.exitDelayContainer = exitDelayContainer;
    this.exitDelayDuration = exitDelayDuration;
    this.icon = icon;
    this.modeSettingItemContainer = modeSettingItemContainer;
    this.progressLayout = progressLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModeSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModeSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, which may be null, only provides layout params. Attaching happens below, and it
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.mode_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModeSettingsFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id first and breaks out of the labeled block on a null result. The code
    // after the block therefore runs only on failure, and it always reports the id of the first
    // missing view.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.exit_delay_container;
      FrameLayout exitDelayContainer = ViewBindings.findChildViewById(rootView, id);
      if (exitDelayContainer == null) {
        break missingId;
      }

      id = R.id.exit_delay_duration;
      Button exitDelayDuration = ViewBindings.findChildViewById(rootView, id);
      if (exitDelayDuration == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.mode_setting_item_container;
      RecyclerView modeSettingItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (modeSettingItemContainer == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      // Fetched as a plain View because it is wrapped in ProgressLayoutBinding next. The wrapping
      // happens only after the null check, so that bind is never called with null.
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast to ConstraintLayout fails with
      // ClassCastException for any other root type.
      return new ModeSettingsFragmentBinding((ConstraintLayout) rootView, description,
          exitDelayContainer, exitDelayDuration, icon, modeSettingItemContainer,
          binding_progressLayout, title);
    }
    // getResourceName turns the int id back into a readable name of the form package:type/entry.
    // For example, a missing title yields a message ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
