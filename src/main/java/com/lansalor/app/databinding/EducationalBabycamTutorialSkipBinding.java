/*
 * Holds typed references to the views of the educational_babycam_tutorial_skip layout: a
 * RelativeLayout root with a toolbar, a title, a description and a list inside a linear layout.
 * Callers either use one of the two inflate methods, which both end in bind, or pass an already
 * inflated root straight to bind. bind looks up each required child by id and stops at the first
 * one that is absent, so a returned binding always has every field set. The fields are final, so a
 * binding keeps pointing at the views it was built from.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class EducationalBabycamTutorialSkipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ArloTextView tutorialDescription;

  @NonNull
  public final ListView tutorialListview;

  @NonNull
  public final LinearLayout tutorialListviewLayout;

  @NonNull
  public final ArloTextView tutorialTitle;

  /**
   * Private so that instances come only from bind, which has already checked that none of the
   * arguments is null.
   */
  private EducationalBabycamTutorialSkipBinding(@NonNull RelativeLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull RelativeLayout container,
      @NonNull ArloTextView tutorialDescription, @NonNull ListView tutorialListview,
      @NonNull LinearLayout tutorialListviewLayout, @NonNull ArloTextView tutorialTitle) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.container = container;
    this.tutorialDescription = tutorialDescription;
    this.tutorialListview = tutorialListview;
    this.tutorialListviewLayout = tutorialListviewLayout;
    this.tutorialTitle = tutorialTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EducationalBabycamTutorialSkipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EducationalBabycamTutorialSkipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root; false stops the
    // inflater from attaching it, and the next step attaches it only when asked. parent must be
    // non-null when attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.educational_babycam_tutorial_skip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EducationalBabycamTutorialSkipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each lookup searches the descendants of rootView. id is set just before each lookup so
      // that a failed one leaves it naming the view that was missing; if tutorial_description and
      // tutorial_title are both absent, the exception names tutorial_description, the earlier
      // check.
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      // container is the root itself, not a child, so no lookup is needed. A root that is not a
      // RelativeLayout throws ClassCastException here instead of the missing-view error.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.tutorial_description;
      ArloTextView tutorialDescription = ViewBindings.findChildViewById(rootView, id);
      if (tutorialDescription == null) {
        break missingId;
      }

      id = R.id.tutorial_listview;
      ListView tutorialListview = ViewBindings.findChildViewById(rootView, id);
      if (tutorialListview == null) {
        break missingId;
      }

      id = R.id.tutorial_listview_layout;
      LinearLayout tutorialListviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (tutorialListviewLayout == null) {
        break missingId;
      }

      id = R.id.tutorial_title;
      ArloTextView tutorialTitle = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTitle == null) {
        break missingId;
      }

      return new EducationalBabycamTutorialSkipBinding((RelativeLayout) rootView, arloToolbar,
          container, tutorialDescription, tutorialListview, tutorialListviewLayout, tutorialTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a view id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
