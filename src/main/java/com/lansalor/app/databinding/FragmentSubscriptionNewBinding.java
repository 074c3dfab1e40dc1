/*
 * Binds the subscription layout to typed fields. Its ConstraintLayout root holds a header
 * guideline and image, a spacing view, a continue button, a secondary action text, title and
 * description texts, and a service plan capabilities widget. The inflate overloads build the view
 * tree and defer to bind. bind resolves the eight children in a fixed order and either builds the
 * binding with all of them or throws, naming the first one it could not find. The only instance
 * state is these final references, set once in the private constructor.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.setup.widget.ServicePlanCapabilitiesWidget;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

public final class FragmentSubscriptionNewBinding implements ViewBinding {
  /**
   * Private, exposed only through getRoot with its ConstraintLayout type kept.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline glImageHeader;

  @NonNull
  public final AppCompatImageView headerImage;

  @NonNull
  public final Space ovelapOffset;

  @NonNull
  public final ArloButton setupFragmentButtonContinue;

  @NonNull
  public final ArloTextView setupFragmentTextSecondaryAction;

  @NonNull
  public final ArloTextView setupTextDescription;

  @NonNull
  public final ArloTextView setupTextTitle;

  @NonNull
  public final ServicePlanCapabilitiesWidget subscriptionCapabilities;

  private FragmentSubscriptionNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline glImageHeader, @NonNull AppCompatImageView headerImage,
      @NonNull Space ovelapOffset, @NonNull ArloButton setupFragmentButtonContinue,
      @NonNull ArloTextView setupFragmentTextSecondaryAction,
      @NonNull ArloTextView setupTextDescription, @NonNull ArloTextView setupTextTitle,
      @NonNull ServicePlanCapabilitiesWidget subscriptionCapabilities) {
    this.rootView = rootView;
    this.glImageHeader = glImageHeader;
    this.headerImage = headerImage;
    this.ovelapOffset = ovelapOffset;
    this.setupFragmentButtonContinue = setupFragmentButtonContinue;
    this.setupFragmentTextSecondaryAction = setupFragmentTextSecondaryAction;
    this.setupTextDescription = setupTextDescription;
    this.setupTextTitle = setupTextTitle;
    this.subscriptionCapabilities = subscriptionCapabilities;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionNewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are ignored until the view is placed in
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so inflate returns the layout root itself, which bind
    // expects. Adding to parent happens afterwards, and that step requires parent to be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_subscription_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A break leaves this block with id set to the lookup that failed, and the code after the
    // block reports it. No lookups after the first failure run.
    missingId: {
      id = R.id.gl_image_header;
      Guideline glImageHeader = ViewBindings.findChildViewById(rootView, id);
      if (glImageHeader == null) {
        break missingId;
      }

      id = R.id.header_image;
      AppCompatImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.ovelap_offset;
      Space ovelapOffset = ViewBindings.findChildViewById(rootView, id);
      if (ovelapOffset == null) {
        break missingId;
      }

      id = R.id.setup_fragment_button_continue;
      ArloButton setupFragmentButtonContinue = ViewBindings.findChildViewById(rootView, id);
      if (setupFragmentButtonContinue == null) {
        break missingId;
      }

      id = R.id.setup_fragment_text_secondary_action;
      ArloTextView setupFragmentTextSecondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (setupFragmentTextSecondaryAction == null) {
        break missingId;
      }

      id = R.id.setup_text_description;
      ArloTextView setupTextDescription = ViewBindings.findChildViewById(rootView, id);
      if (setupTextDescription == null) {
        break missingId;
      }

      id = R.id.setup_text_title;
      ArloTextView setupTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (setupTextTitle == null) {
        break missingId;
      }

      id = R.id.subscription_capabilities;
      // The custom widget is found the same way as the platform views. The assignment casts
      // whatever view carries this id, so a view of another class throws ClassCastException.
      ServicePlanCapabilitiesWidget subscriptionCapabilities = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionCapabilities == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast requires the layout root to be a
      // ConstraintLayout.
      return new FragmentSubscriptionNewBinding((ConstraintLayout) rootView, glImageHeader,
          headerImage, ovelapOffset, setupFragmentButtonContinue, setupFragmentTextSecondaryAction,
          setupTextDescription, setupTextTitle, subscriptionCapabilities);
    }
    // The resource name of the failed id makes the message readable, for example naming the header
    // image entry instead of its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
