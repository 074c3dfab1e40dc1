/*
 * Holds the 22 named views of the fragment_emergency_panel layout under a ScrollView root: two
 * ConstraintLayout Groups, five action FrameLayouts with their caption TextViews and, for four of
 * them, an empty-state ImageView, a SirenActionButton and further TextViews. Both inflate
 * overloads build the tree and hand it to bind, which looks up every view by id and alone creates
 * instances through the private constructor. Since all fields are final and set once there, a
 * binding keeps pointing at the views of the tree it was made from; inflating again needs a new
 * binding.
 */
package com.lansalor.emergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.emergencyresponse.R;
import com.lansalor.ui.presentation.view.SirenActionButton;

public final class FragmentEmergencyPanelBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * A ConstraintLayout Group; setting its visibility applies to each view it references.
   */
  @NonNull
  public final Group actions;

  /**
   * The call-a-friend, fire, medical and police actions each have an Action FrameLayout, a Caption
   * TextView and an EmptyState ImageView, bound as separate fields.
   */
  @NonNull
  public final FrameLayout callAFriendAction;

  @NonNull
  public final TextView callAFriendCaption;

  @NonNull
  public final ImageView callAFriendEmptyState;

  @NonNull
  public final TextView callAFriendLearnMore;

  @NonNull
  public final TextView deactivatedSiren;

  /**
   * The e911 set has Action, Caption and SetUp views but, unlike the other four action sets, no
   * EmptyState ImageView.
   */
  @NonNull
  public final FrameLayout e911Action;

  @NonNull
  public final TextView e911Caption;

  @NonNull
  public final TextView e911SetUp;

  @NonNull
  public final TextView emergencyResponseLearnMore;

  /**
   * Second Group; the field and id keep the spelling emergencyResposeButtons, so code and layout
   * must use it exactly.
   */
  @NonNull
  public final Group emergencyResposeButtons;

  @NonNull
  public final FrameLayout fireAction;

  @NonNull
  public final TextView fireCaption;

  @NonNull
  public final ImageView fireEmptyState;

  @NonNull
  public final FrameLayout medicalAction;

  @NonNull
  public final TextView medicalCaption;

  @NonNull
  public final ImageView medicalEmptyState;

  @NonNull
  public final FrameLayout policeAction;

  @NonNull
  public final TextView policeCaption;

  @NonNull
  public final ImageView policeEmptyState;

  @NonNull
  public final SirenActionButton sirenAction;

  @NonNull
  public final TextView titleEmergency;

  /**
   * Takes the 22 views in the same order bind finds them; being private, only bind can supply
   * them.
   */
  private FragmentEmergencyPanelBinding(@NonNull ScrollView rootView, @NonNull Group actions,
      @NonNull FrameLayout callAFriendAction, @NonNull TextView callAFriendCaption,
      @NonNull ImageView callAFriendEmptyState, @NonNull TextView callAFriendLearnMore,
      @NonNull TextView deactivatedSiren, @NonNull FrameLayout e911Action,
      @NonNull TextView e911Caption, @NonNull TextView e911SetUp,
      @NonNull TextView emergencyResponseLearnMore, @NonNull Group emergencyResposeButtons,
      @NonNull FrameLayout fireAction, @NonNull TextView fireCaption,
      @NonNull ImageView fireEmptyState, @NonNull FrameLayout medicalAction,
      @NonNull TextView medicalCaption, @NonNull ImageView medicalEmptyState,
      @NonNull FrameLayout policeAction, @NonNull TextView policeCaption,
      @NonNull ImageView policeEmptyState, @NonNull SirenActionButton sirenAction,
      @NonNull TextView titleEmergency) {
    this.rootView = rootView;
    this.actions = actions;
    this.callAFriendAction = callAFriendAction;
    this.callAFriendCaption = callAFriendCaption;
    this.callAFriendEmptyState = callAFriendEmptyState;
    this.callAFriendLearnMore = callAFriendLearnMore;
    this.deactivatedSiren = deactivatedSiren;
    this.e911Action = e911Action;
    this.e911Caption = e911Caption;
    this.e911SetUp = e911SetUp;
    this.emergencyResponseLearnMore = emergencyResponseLearnMore;
    this.emergencyResposeButtons = emergencyResposeButtons;
    this.fireAction = fireAction;
    this.fireCaption = fireCaption;
    this.fireEmptyState = fireEmptyState;
    this.medicalAction = medicalAction;
    this.medicalCaption = medicalCaption;
    this.medicalEmptyState = medicalEmptyState;
    this.policeAction = policeAction;
    this.policeCaption = policeCaption;
    this.policeEmptyState = policeEmptyState;
    this.sirenAction = sirenAction;
    this.titleEmergency = titleEmergency;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent layout params and is attached nowhere.
   */
  @NonNull
  public static FragmentEmergencyPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmergencyPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params; the add below runs when attachToParent is true and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_emergency_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a tree inflated elsewhere, as long as every one of the 22 ids is found under
   * rootView and rootView is a ScrollView.
   */
  @NonNull
  public static FragmentEmergencyPanelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The 22 lookups run in alphabetical order of id name, from actions to titleEmergency; if
    // fireCaption and policeCaption were both absent, id would stop at R.id.fireCaption after 12
    // successful lookups and policeCaption would go unchecked.
    missingId: {
      id = R.id.actions;
      Group actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      id = R.id.callAFriendAction;
      FrameLayout callAFriendAction = ViewBindings.findChildViewById(rootView, id);
      if (callAFriendAction == null) {
        break missingId;
      }

      id = R.id.callAFriendCaption;
      TextView callAFriendCaption = ViewBindings.findChildViewById(rootView, id);
      if (callAFriendCaption == null) {
        break missingId;
      }

      id = R.id.callAFriendEmptyState;
      ImageView callAFriendEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (callAFriendEmptyState == null) {
        break missingId;
      }

      id = R.id.callAFriendLearnMore;
      TextView callAFriendLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (callAFriendLearnMore == null) {
        break missingId;
      }

      id = R.id.deactivatedSiren;
      TextView deactivatedSiren = ViewBindings.findChildViewById(rootView, id);
      if (deactivatedSiren == null) {
        break missingId;
      }

      id = R.id.e911Action;
      FrameLayout e911Action = ViewBindings.findChildViewById(rootView, id);
      if (e911Action == null) {
        break missingId;
      }

      id = R.id.e911Caption;
      TextView e911Caption = ViewBindings.findChildViewById(rootView, id);
      if (e911Caption == null) {
        break missingId;
      }

      id = R.id.e911SetUp;
      TextView e911SetUp = ViewBindings.findChildViewById(rootView, id);
      if (e911SetUp == null) {
        break missingId;
      }

      id = R.id.emergencyResponseLearnMore;
      TextView emergencyResponseLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (emergencyResponseLearnMore == null) {
        break missingId;
      }

      id = R.id.emergencyResposeButtons;
      Group emergencyResposeButtons = ViewBindings.findChildViewById(rootView, id);
      if (emergencyResposeButtons == null) {
        break missingId;
      }

      id = R.id.fireAction;
      FrameLayout fireAction = ViewBindings.findChildViewById(rootView, id);
      if (fireAction == null) {
        break missingId;
      }

      id = R.id.fireCaption;
      TextView fireCaption = ViewBindings.findChildViewById(rootView, id);
      if (fireCaption == null) {
        break missingId;
      }

      id = R.id.fireEmptyState;
      ImageView fireEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (fireEmptyState == null) {
        break missingId;
      }

      id = R.id.medicalAction;
      FrameLayout medicalAction = ViewBindings.findChildViewById(rootView, id);
      if (medicalAction == null) {
        break missingId;
      }

      id = R.id.medicalCaption;
      TextView medicalCaption = ViewBindings.findChildViewById(rootView, id);
      if (medicalCaption == null) {
        break missingId;
      }

      id = R.id.medicalEmptyState;
      ImageView medicalEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (medicalEmptyState == null) {
        break missingId;
      }

      id = R.id.policeAction;
      FrameLayout policeAction = ViewBindings.findChildViewById(rootView, id);
      if (policeAction == null) {
        break missingId;
      }

      id = R.id.policeCaption;
      TextView policeCaption = ViewBindings.findChildViewById(rootView, id);
      if (policeCaption == null) {
        break missingId;
      }

      id = R.id.policeEmptyState;
      ImageView policeEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (policeEmptyState == null) {
        break missingId;
      }

      id = R.id.sirenAction;
      // findChildViewById infers its return type from this variable, so a view with this id of
      // another type fails with ClassCastException on assignment rather than yielding null.
      SirenActionButton sirenAction = ViewBindings.findChildViewById(rootView, id);
      if (sirenAction == null) {
        break missingId;
      }

      id = R.id.titleEmergency;
      TextView titleEmergency = ViewBindings.findChildViewById(rootView, id);
      if (titleEmergency == null) {
        break missingId;
      }

      // Reached only when all 22 lookups returned non-null; the cast throws ClassCastException
      // unless the root is a ScrollView.
      return new FragmentEmergencyPanelBinding((ScrollView) rootView, actions, callAFriendAction,
          callAFriendCaption, callAFriendEmptyState, callAFriendLearnMore, deactivatedSiren,
          e911Action, e911Caption, e911SetUp, emergencyResponseLearnMore, emergencyResposeButtons,
          fireAction, fireCaption, fireEmptyState, medicalAction, medicalCaption, medicalEmptyState,
          policeAction, policeCaption, policeEmptyState, sirenAction, titleEmergency);
    }
    // The message names just the first missing id, so restoring one absent view can reveal the
    // next one on the following run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
