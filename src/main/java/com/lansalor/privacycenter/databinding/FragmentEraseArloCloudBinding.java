/*
 * Binds a layout with a banner image, text views, two buttons, a ConstraintLayout Group and a
 * shared progress section under a ConstraintLayout root. An inflate overload builds the root view
 * and passes it to bind. bind looks up nine children by id in order, wraps the progress section in
 * a LayoutProgressBinding, and returns an instance only when all nine are present. Otherwise it
 * throws naming the first id that was missing.
 */
package com.lansalor.privacycenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.privacycenter.R;

public final class FragmentEraseArloCloudBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView banner;

  /**
   * A ConstraintLayout Group is a helper view whose visibility setting applies to every view it
   * references. It is looked up like any other child.
   */
  @NonNull
  public final Group contentGroup;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView descriptionNote;

  @NonNull
  public final Button eraseAll;

  @NonNull
  public final TextView noContentDescription;

  @NonNull
  public final Button noContentLearnMore;

  /**
   * Nested binding over the included progress section. Its views are reached through this object.
   */
  @NonNull
  public final LayoutProgressBinding progressLayout;

  @NonNull
  public final TextView title;

  private FragmentEraseArloCloudBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView banner, @NonNull Group contentGroup,
      @NonNull TextView description, @NonNull TextView descriptionNote, @NonNull Button eraseAll,
      @NonNull TextView noContentDescription, @NonNull Button noContentLearnMore,
      @NonNull LayoutProgressBinding progressLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.banner = banner;
    this.contentGroup = contentGroup;
    this.description = description;
    this.descriptionNote = descriptionNote;
    this.eraseAll = eraseAll;
    this.noContentDescription = noContentDescription;
    this.noContentLearnMore = noContentLearnMore;
    this.progressLayout = progressLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root that holds all bound views, including the Group.
    return rootView;
  }

  @NonNull
  public static FragmentEraseArloCloudBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEraseArloCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout parameters only. Because attaching is deferred, bind receives the
    // inflated root, not the parent.
    View root = inflater.inflate(R.layout.fragment_erase_arlo_cloud, parent, false);
    // A true flag needs a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEraseArloCloudBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // Each null breaks to the throw, skipping later lookups. Example: if banner, contentGroup and
    // description are found but descriptionNote is not, id is R.id.descriptionNote at the break,
    // and eraseAll onward is never searched.
    missingId: {
      id = R.id.banner;
      AppCompatImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.contentGroup;
      Group contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.descriptionNote;
      TextView descriptionNote = ViewBindings.findChildViewById(rootView, id);
      if (descriptionNote == null) {
        break missingId;
      }

      id = R.id.eraseAll;
      Button eraseAll = ViewBindings.findChildViewById(rootView, id);
      if (eraseAll == null) {
        break missingId;
      }

      id = R.id.noContentDescription;
      TextView noContentDescription = ViewBindings.findChildViewById(rootView, id);
      if (noContentDescription == null) {
        break missingId;
      }

      id = R.id.noContentLearnMore;
      Button noContentLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (noContentLearnMore == null) {
        break missingId;
      }

      // Held as a plain View because it is handed to LayoutProgressBinding.bind on the next step,
      // not stored directly.
      View progressLayout;
      id = R.id.progressLayout;
      progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      LayoutProgressBinding binding_progressLayout = LayoutProgressBinding.bind(progressLayout);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All nine lookups have succeeded by this point. Only the cast to ConstraintLayout can still
      // fail.
      return new FragmentEraseArloCloudBinding((ConstraintLayout) rootView, banner, contentGroup,
          description, descriptionNote, eraseAll, noContentDescription, noContentLearnMore,
          binding_progressLayout, title);
    }
    // Reports the missing view by its package:type/entry resource name rather than its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
