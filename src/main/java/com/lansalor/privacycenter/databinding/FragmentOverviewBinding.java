/*
 * Holds typed references to the seven named views of the fragment_overview layout together with
 * its ConstraintLayout root. The no-parent inflate forwards to the three-argument form, which
 * inflates the layout, optionally adds the root to a parent and calls bind. bind can also be
 * called directly on a view tree that already exists. Lookups run one after another and the first
 * missing id ends the search. A layout lacking several views therefore reports only the earliest
 * in the order banner, contentContainer, contentScroll, description, learnMoreButton,
 * privacyPolicyButton, title.
 */
package com.lansalor.privacycenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.privacycenter.R;

public final class FragmentOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView banner;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * Here the scroll view is a child of the root, found by id, unlike layouts in which the root
   * itself is the scroll view.
   */
  @NonNull
  public final ScrollView contentScroll;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button learnMoreButton;

  @NonNull
  public final Button privacyPolicyButton;

  @NonNull
  public final TextView title;

  private FragmentOverviewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView banner,
      @NonNull LinearLayout contentContainer, @NonNull ScrollView contentScroll,
      @NonNull TextView description, @NonNull Button learnMoreButton,
      @NonNull Button privacyPolicyButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.banner = banner;
    this.contentContainer = contentContainer;
    this.contentScroll = contentScroll;
    this.description = description;
    this.learnMoreButton = learnMoreButton;
    this.privacyPolicyButton = privacyPolicyButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to generate layout params from. The root's
    // layout_ attributes from the XML are dropped, and the root gets default params if it is later
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOverviewBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.banner;
      ImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.contentScroll;
      // findChildViewById returns whatever type the assignment asks for. A view with this id but
      // of a different class fails here with ClassCastException, not with the missing-view error.
      ScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.learnMoreButton;
      Button learnMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreButton == null) {
        break missingId;
      }

      id = R.id.privacyPolicyButton;
      Button privacyPolicyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentOverviewBinding((ConstraintLayout) rootView, banner, contentContainer,
          contentScroll, description, learnMoreButton, privacyPolicyButton, title);
    }
    // Reached only through a break, when id holds the id whose lookup returned null.
    // getResourceName turns it into a package:type/name string, so a missing title yields a
    // message ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
