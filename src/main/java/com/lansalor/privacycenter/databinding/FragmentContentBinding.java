/*
 * Binds the fragment_content layout, whose root is a ScrollView holding a ConstraintLayout with a
 * banner, title, description, a learn-more button, a spacer and two clickable rows, each row with
 * its own title and description. inflate creates the tree and calls bind, which looks up thirteen
 * children by id and reuses the root as the scroll view. Every field is final and non-null once
 * the binding exists; a single missing child makes bind throw with that child's resource name.
 * Changes to the layout must be matched here: each new view needs a field, a constructor
 * parameter, an assignment and a lookup.
 */
package com.lansalor.privacycenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.privacycenter.R;

public final class FragmentContentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView banner;

  /**
   * A Space view below the learn-more button; it draws nothing but still needs its id,
   * button_learn_bottom_space, to be found.
   */
  @NonNull
  public final Space buttonLearnBottomSpace;

  @NonNull
  public final ConstraintLayout contentContainer;

  /**
   * The same object as rootView, exposed as a public field because the root itself carries the
   * contentScroll id.
   */
  @NonNull
  public final ScrollView contentScroll;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView eraseAndResetDescription;

  /**
   * The row container; its title and description are separate fields, so a caller can change the
   * text without walking the row's children.
   */
  @NonNull
  public final LinearLayout eraseAndResetItem;

  @NonNull
  public final TextView eraseAndResetTitle;

  @NonNull
  public final ImageView eraseArrow;

  /**
   * Another row container, paired with eraseTitle, eraseDescription and eraseArrow.
   */
  @NonNull
  public final LinearLayout eraseCloudItem;

  @NonNull
  public final TextView eraseDescription;

  @NonNull
  public final TextView eraseTitle;

  @NonNull
  public final Button learnMoreButton;

  @NonNull
  public final TextView title;

  /**
   * Fifteen positional parameters, nine of them TextView, ImageView or LinearLayout pairs of the
   * same type; only their order ties each view to its field.
   */
  private FragmentContentBinding(@NonNull ScrollView rootView, @NonNull ImageView banner,
      @NonNull Space buttonLearnBottomSpace, @NonNull ConstraintLayout contentContainer,
      @NonNull ScrollView contentScroll, @NonNull TextView description,
      @NonNull TextView eraseAndResetDescription, @NonNull LinearLayout eraseAndResetItem,
      @NonNull TextView eraseAndResetTitle, @NonNull ImageView eraseArrow,
      @NonNull LinearLayout eraseCloudItem, @NonNull TextView eraseDescription,
      @NonNull TextView eraseTitle, @NonNull Button learnMoreButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.banner = banner;
    this.buttonLearnBottomSpace = buttonLearnBottomSpace;
    this.contentContainer = contentContainer;
    this.contentScroll = contentScroll;
    this.description = description;
    this.eraseAndResetDescription = eraseAndResetDescription;
    this.eraseAndResetItem = eraseAndResetItem;
    this.eraseAndResetTitle = eraseAndResetTitle;
    this.eraseArrow = eraseArrow;
    this.eraseCloudItem = eraseCloudItem;
    this.eraseDescription = eraseDescription;
    this.eraseTitle = eraseTitle;
    this.learnMoreButton = learnMoreButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the ScrollView root is returned and the parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.fragment_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentBinding bind(@NonNull View rootView) {
    // On the first missing child view, the block is left with its id for the error below.
    int id;
    // Lookups run in field order; with eraseArrow and title both missing, id holds R.id.eraseArrow
    // when the block is left, so the exception names eraseArrow only.
    missingId: {
      id = R.id.banner;
      ImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.button_learn_bottom_space;
      Space buttonLearnBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (buttonLearnBottomSpace == null) {
        break missingId;
      }

      // contentContainer is found by id anywhere under the root, not just as the ScrollView's
      // direct child.
      id = R.id.contentContainer;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // No lookup and no id update: the root is the ScrollView, so a later failure still reports
      // that later child's id; a root of another type throws ClassCastException here.
      ScrollView contentScroll = (ScrollView) rootView;

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.eraseAndResetDescription;
      TextView eraseAndResetDescription = ViewBindings.findChildViewById(rootView, id);
      if (eraseAndResetDescription == null) {
        break missingId;
      }

      id = R.id.eraseAndResetItem;
      LinearLayout eraseAndResetItem = ViewBindings.findChildViewById(rootView, id);
      if (eraseAndResetItem == null) {
        break missingId;
      }

      id = R.id.eraseAndResetTitle;
      TextView eraseAndResetTitle = ViewBindings.findChildViewById(rootView, id);
      if (eraseAndResetTitle == null) {
        break missingId;
      }

      // Lookups are by id only; a view with this id but not an ImageView throws ClassCastException
      // on assignment.
      id = R.id.eraseArrow;
      ImageView eraseArrow = ViewBindings.findChildViewById(rootView, id);
      if (eraseArrow == null) {
        break missingId;
      }

      id = R.id.eraseCloudItem;
      LinearLayout eraseCloudItem = ViewBindings.findChildViewById(rootView, id);
      if (eraseCloudItem == null) {
        break missingId;
      }

      id = R.id.eraseDescription;
      TextView eraseDescription = ViewBindings.findChildViewById(rootView, id);
      if (eraseDescription == null) {
        break missingId;
      }

      id = R.id.eraseTitle;
      TextView eraseTitle = ViewBindings.findChildViewById(rootView, id);
      if (eraseTitle == null) {
        break missingId;
      }

      // learnMoreButton must be a Button subclass; the generic lookup casts to that type.
      id = R.id.learnMoreButton;
      Button learnMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The arguments follow the constructor order exactly; contentScroll and the cast root are
      // the same ScrollView, passed twice.
      return new FragmentContentBinding((ScrollView) rootView, banner, buttonLearnBottomSpace,
          contentContainer, contentScroll, description, eraseAndResetDescription, eraseAndResetItem,
          eraseAndResetTitle, eraseArrow, eraseCloudItem, eraseDescription, eraseTitle,
          learnMoreButton, title);
    }
    // Reached only through a break, so id always names the child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
