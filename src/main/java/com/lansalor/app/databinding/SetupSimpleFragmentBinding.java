/*
 * Gives typed access to twenty child views of the simple setup screen layout, whose root is a
 * RelativeLayout. These are six images, eight custom text views, three linear layouts, one custom
 * button, one plain view and one frame layout. Both inflate methods end in bind, which looks the
 * children up in a fixed order and builds the binding only when all twenty are found, so every
 * public field is non-null for the binding's lifetime. A layout that lacks any one of these ids,
 * or gives one of them a view of another type, cannot be bound.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

public final class SetupSimpleFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a RelativeLayout rather than a
   * plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final LinearLayout setupBaseFragmentBottomContent;

  @NonNull
  public final LinearLayout setupBaseFragmentTopContent;

  @NonNull
  public final ImageView setupDescriptionIcon;

  @NonNull
  public final ArloButton setupFragmentButtonContinue;

  @NonNull
  public final LinearLayout setupFragmentMainContentContainer;

  @NonNull
  public final ArloTextView setupFragmentTextActionTopContent;

  @NonNull
  public final ArloTextView setupFragmentTextSecondaryAction;

  @NonNull
  public final ArloTextView setupFragmentTextTertiaryAction;

  @NonNull
  public final ImageView setupImageBack;

  @NonNull
  public final ImageView setupImageHelp;

  /**
   * Typed as plain View, so the layout may use any view class for this id without breaking bind.
   */
  @NonNull
  public final View setupMainContentDivider;

  @NonNull
  public final ArloTextView setupTextDescription;

  @NonNull
  public final ArloTextView setupTextHeader;

  @NonNull
  public final ArloTextView setupTextLearnMore;

  @NonNull
  public final ArloTextView setupTextTitle;

  @NonNull
  public final ArloTextView setupTip;

  @NonNull
  public final ImageView setupTipIcon;

  @NonNull
  public final FrameLayout setupYoutubeLayout;

  /**
   * Most parameters share a type with at least one other parameter, so the argument order in bind
   * must match this list exactly. A swap between two text views compiles and silently binds the
   * wrong view.
   */
  private SetupSimpleFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView headerImage, @NonNull ImageView ivAdd,
      @NonNull LinearLayout setupBaseFragmentBottomContent,
      @NonNull LinearLayout setupBaseFragmentTopContent, @NonNull ImageView setupDescriptionIcon,
      @NonNull ArloButton setupFragmentButtonContinue,
      @NonNull LinearLayout setupFragmentMainContentContainer,
      @NonNull ArloTextView setupFragmentTextActionTopContent,
      @NonNull ArloTextView setupFragmentTextSecondaryAction,
      @NonNull ArloTextView setupFragmentTextTertiaryAction, @NonNull ImageView setupImageBack,
      @NonNull ImageView setupImageHelp, @NonNull View setupMainContentDivider,
      @NonNull ArloTextView setupTextDescription, @NonNull ArloTextView setupTextHeader,
      @NonNull ArloTextView setupTextLearnMore, @NonNull ArloTextView setupTextTitle,
      @NonNull ArloTextView setupTip, @NonNull ImageView setupTipIcon,
      @NonNull FrameLayout setupYoutubeLayout) {
    this.rootView = rootView;
    this.headerImage = headerImage;
    this.ivAdd = ivAdd;
    this.setupBaseFragmentBottomContent = setupBaseFragmentBottomContent;
    this.setupBaseFragmentTopContent = setupBaseFragmentTopContent;
    this.setupDescriptionIcon = setupDescriptionIcon;
    this.setupFragmentButtonContinue = setupFragmentButtonContinue;
    this.setupFragmentMainContentContainer = setupFragmentMainContentContainer;
    this.setupFragmentTextActionTopContent = setupFragmentTextActionTopContent;
    this.setupFragmentTextSecondaryAction = setupFragmentTextSecondaryAction;
    this.setupFragmentTextTertiaryAction = setupFragmentTextTertiaryAction;
    this.setupImageBack = setupImageBack;
    this.setupImageHelp = setupImageHelp;
    this.setupMainContentDivider = setupMainContentDivider;
    this.setupTextDescription = setupTextDescription;
    this.setupTextHeader = setupTextHeader;
    this.setupTextLearnMore = setupTextLearnMore;
    this.setupTextTitle = setupTextTitle;
    this.setupTip = setupTip;
    this.setupTipIcon = setupTipIcon;
    this.setupYoutubeLayout = setupYoutubeLayout;
  }

  /**
   * Overrides the ViewBinding method with a narrower return type, so callers get the
   * RelativeLayout without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupSimpleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached; the caller must place getRoot() in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupSimpleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the RelativeLayout root rather than parent,
    // which bind needs. addView below requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.setup_simple_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind repeats every lookup, so a root from this method and one passed to bind directly are
    // checked in the same way.
    return bind(root);
  }

  @NonNull
  public static SetupSimpleFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first lookup that returns null breaks to the throw, skipping all later ones. With
    // header_image and ivAdd present but setup_base_fragment_bottom_content absent, id holds
    // R.id.setup_base_fragment_bottom_content at the break, and that name goes into the message.
    missingId: {
      id = R.id.header_image;
      // The search covers views below rootView; if an id is used more than once there, the first
      // match found is bound.
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.ivAdd;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.setup_base_fragment_bottom_content;
      LinearLayout setupBaseFragmentBottomContent = ViewBindings.findChildViewById(rootView, id);
      if (setupBaseFragmentBottomContent == null) {
        break missingId;
      }

      id = R.id.setup_base_fragment_top_content;
      LinearLayout setupBaseFragmentTopContent = ViewBindings.findChildViewById(rootView, id);
      if (setupBaseFragmentTopContent == null) {
        break missingId;
      }

      id = R.id.setup_description_icon;
      ImageView setupDescriptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (setupDescriptionIcon == null) {
        break missingId;
      }

      id = R.id.setup_fragment_button_continue;
      // If the view with this id is not of the custom button type, the assignment throws
      // ClassCastException instead of breaking to the missing-view path.
      ArloButton setupFragmentButtonContinue = ViewBindings.findChildViewById(rootView, id);
      if (setupFragmentButtonContinue == null) {
        break missingId;
      }

      id = R.id.setup_fragment_main_content_container;
      LinearLayout setupFragmentMainContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (setupFragmentMainContentContainer == null) {
        break missingId;
      }

      id = R.id.setup_fragment_text_action_top_content;
      ArloTextView setupFragmentTextActionTopContent = ViewBindings.findChildViewById(rootView, id);
      if (setupFragmentTextActionTopContent == null) {
        break missingId;
      }

      id = R.id.setup_fragment_text_secondary_action;
      ArloTextView setupFragmentTextSecondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (setupFragmentTextSecondaryAction == null) {
        break missingId;
      }

      id = R.id.setup_fragment_text_tertiary_action;
      ArloTextView setupFragmentTextTertiaryAction = ViewBindings.findChildViewById(rootView, id);
      if (setupFragmentTextTertiaryAction == null) {
        break missingId;
      }

      id = R.id.setup_image_back;
      ImageView setupImageBack = ViewBindings.findChildViewById(rootView, id);
      if (setupImageBack == null) {
        break missingId;
      }

      id = R.id.setup_image_help;
      ImageView setupImageHelp = ViewBindings.findChildViewById(rootView, id);
      if (setupImageHelp == null) {
        break missingId;
      }

      id = R.id.setup_main_content_divider;
      View setupMainContentDivider = ViewBindings.findChildViewById(rootView, id);
      if (setupMainContentDivider == null) {
        break missingId;
      }

      id = R.id.setup_text_description;
      ArloTextView setupTextDescription = ViewBindings.findChildViewById(rootView, id);
      if (setupTextDescription == null) {
        break missingId;
      }

      id = R.id.setup_text_header;
      ArloTextView setupTextHeader = ViewBindings.findChildViewById(rootView, id);
      if (setupTextHeader == null) {
        break missingId;
      }

      id = R.id.setup_text_learn_more;
      ArloTextView setupTextLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (setupTextLearnMore == null) {
        break missingId;
      }

      id = R.id.setup_text_title;
      ArloTextView setupTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (setupTextTitle == null) {
        break missingId;
      }

      id = R.id.setup_tip;
      ArloTextView setupTip = ViewBindings.findChildViewById(rootView, id);
      if (setupTip == null) {
        break missingId;
      }

      id = R.id.setup_tip_icon;
      ImageView setupTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (setupTipIcon == null) {
        break missingId;
      }

      id = R.id.setup_youtube_layout;
      // This is the last lookup, so falling past it means all twenty views exist.
      FrameLayout setupYoutubeLayout = ViewBindings.findChildViewById(rootView, id);
      if (setupYoutubeLayout == null) {
        break missingId;
      }

      // The root cast comes only after every child is found, so a root that is not a
      // RelativeLayout is reported as a ClassCastException, not as a missing id.
      return new SetupSimpleFragmentBinding((RelativeLayout) rootView, headerImage, ivAdd,
          setupBaseFragmentBottomContent, setupBaseFragmentTopContent, setupDescriptionIcon,
          setupFragmentButtonContinue, setupFragmentMainContentContainer,
          setupFragmentTextActionTopContent, setupFragmentTextSecondaryAction,
          setupFragmentTextTertiaryAction, setupImageBack, setupImageHelp, setupMainContentDivider,
          setupTextDescription, setupTextHeader, setupTextLearnMore, setupTextTitle, setupTip,
          setupTipIcon, setupYoutubeLayout);
    }
    // getResourceName maps the id left by the failed lookup to its full resource name, package and
    // type included, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
