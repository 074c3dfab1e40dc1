/*
 * Binds a list row built on a ConstraintLayout with eight children: a Barrier, a Group, a
 * LinearLayout, two images and three text views. Both inflate overloads inflate the layout
 * detached, attach it only on request, then call bind. bind finds each child in a fixed order
 * before constructing, and throws at the first absent one. The Barrier and Group are constraint
 * helpers, yet bind requires them exactly like the visible children.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class ModeViewBasestationItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper, not a drawn view. bind still requires it, so removing it from the
   * layout makes binding fail.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final LinearLayout modeBsImageController;

  @NonNull
  public final ImageView modeBsImageIcon;

  @NonNull
  public final ImageView modeBsImageNext;

  /**
   * A ConstraintLayout Group applies its visibility to each view it references. Changing
   * visibility through this field can therefore affect several views at once.
   */
  @NonNull
  public final Group modeBsInfoContainer;

  @NonNull
  public final TextView modeBsTextActiveMode;

  @NonNull
  public final ArloTextView modeBsTextName;

  @NonNull
  public final TextView modeBsTextStatus;

  private ModeViewBasestationItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull LinearLayout modeBsImageController,
      @NonNull ImageView modeBsImageIcon, @NonNull ImageView modeBsImageNext,
      @NonNull Group modeBsInfoContainer, @NonNull TextView modeBsTextActiveMode,
      @NonNull ArloTextView modeBsTextName, @NonNull TextView modeBsTextStatus) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.modeBsImageController = modeBsImageController;
    this.modeBsImageIcon = modeBsImageIcon;
    this.modeBsImageNext = modeBsImageNext;
    this.modeBsInfoContainer = modeBsInfoContainer;
    this.modeBsTextActiveMode = modeBsTextActiveMode;
    this.modeBsTextName = modeBsTextName;
    this.modeBsTextStatus = modeBsTextStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModeViewBasestationItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false build the row without parent layout parameters and leave it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModeViewBasestationItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view. The addView below attaches it only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.mode_view_basestation_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModeViewBasestationItemLayoutBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // Eight lookups run from barrier to mode_bs_text_status, and each sets id before searching.
    // Example: if mode_bs_info_container is absent, id equals R.id.mode_bs_info_container at the
    // break. The three text views after it are never searched, and the message names that
    // container.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.mode_bs_image_controller;
      LinearLayout modeBsImageController = ViewBindings.findChildViewById(rootView, id);
      if (modeBsImageController == null) {
        break missingId;
      }

      id = R.id.mode_bs_image_icon;
      ImageView modeBsImageIcon = ViewBindings.findChildViewById(rootView, id);
      if (modeBsImageIcon == null) {
        break missingId;
      }

      id = R.id.mode_bs_image_next;
      ImageView modeBsImageNext = ViewBindings.findChildViewById(rootView, id);
      if (modeBsImageNext == null) {
        break missingId;
      }

      id = R.id.mode_bs_info_container;
      Group modeBsInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (modeBsInfoContainer == null) {
        break missingId;
      }

      id = R.id.mode_bs_text_active_mode;
      TextView modeBsTextActiveMode = ViewBindings.findChildViewById(rootView, id);
      if (modeBsTextActiveMode == null) {
        break missingId;
      }

      id = R.id.mode_bs_text_name;
      // This one is the custom text view type, while the active-mode and status views are plain
      // TextView. If a declared type does not match the layout, the assignment fails with a
      // ClassCastException.
      ArloTextView modeBsTextName = ViewBindings.findChildViewById(rootView, id);
      if (modeBsTextName == null) {
        break missingId;
      }

      id = R.id.mode_bs_text_status;
      TextView modeBsTextStatus = ViewBindings.findChildViewById(rootView, id);
      if (modeBsTextStatus == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, otherwise a ClassCastException is
      // thrown here.
      return new ModeViewBasestationItemLayoutBinding((ConstraintLayout) rootView, barrier,
          modeBsImageController, modeBsImageIcon, modeBsImageNext, modeBsInfoContainer,
          modeBsTextActiveMode, modeBsTextName, modeBsTextStatus);
    }
    // Resolves the id left by the failed lookup to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
