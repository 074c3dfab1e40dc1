/*
 * Collects typed references to the views of R.layout.emergency_fragment, whose root is a
 * LinearLayout. inflate builds the tree and passes its root to bind, which looks up each required
 * descendant by id in a fixed order and, only when none is missing, hands them all to the private
 * constructor. The views fall into groups that share a name prefix, such as activateSiren with its
 * icon and text, the fire, medical and police entries, and the setUp rows with a title and a link.
 * The root appears twice, as rootView behind getRoot and as the public root field, because bind
 * fills both from the same reference.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class EmergencyFragmentBinding implements ViewBinding {
  /**
   * Same object as the public root field; kept private and returned by getRoot to satisfy
   * ViewBinding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activateSiren;

  @NonNull
  public final AppCompatImageView activateSirenIcon;

  @NonNull
  public final TextView activateSirenText;

  @NonNull
  public final LinearLayout callAFriend;

  @NonNull
  public final AppCompatImageView callFriendIcon;

  @NonNull
  public final TextView callFriendText;

  @NonNull
  public final Button deactivateSiren;

  @NonNull
  public final LinearLayout e911;

  @NonNull
  public final LinearLayout e911Container;

  @NonNull
  public final AppCompatImageView e911Icon;

  @NonNull
  public final TextView e911Text;

  @NonNull
  public final ConstraintLayout emergencyResponseContainer;

  @NonNull
  public final TextView emergencyResponseTitle;

  /**
   * Typed only as View, so callers get just the View API for this entry; the same holds for
   * medical and police, while their icons and texts have concrete types.
   */
  @NonNull
  public final View fire;

  @NonNull
  public final AppCompatImageView fireIcon;

  @NonNull
  public final TextView fireText;

  @NonNull
  public final Button goBack;

  @NonNull
  public final View medical;

  @NonNull
  public final AppCompatImageView medicalIcon;

  @NonNull
  public final TextView medicalText;

  @NonNull
  public final View police;

  @NonNull
  public final AppCompatImageView policeIcon;

  @NonNull
  public final TextView policeText;

  /**
   * Not found by an id lookup: bind casts rootView into it, so it is the root view itself and
   * identical to rootView.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final View screenTopPadding;

  @NonNull
  public final LinearLayout setUpCallAFriend;

  @NonNull
  public final TextView setUpCallAFriendLink;

  @NonNull
  public final TextView setUpCallAFriendTitle;

  @NonNull
  public final TextView setUpE911Link;

  @NonNull
  public final TextView setUpE911Title;

  @NonNull
  public final LinearLayout setUpEmergencyResponse;

  @NonNull
  public final TextView setUpEmergencyResponseLink;

  @NonNull
  public final TextView setUpEmergencyResponseTitle;

  @NonNull
  public final LinearLayout signUpE911;

  /**
   * Called only from bind with every view already found, so the assignments need no null checks.
   * Argument order must match the call in bind exactly, because many neighbouring parameters share
   * a type and a swap would still compile.
   */
  private EmergencyFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activateSiren, @NonNull AppCompatImageView activateSirenIcon,
      @NonNull TextView activateSirenText, @NonNull LinearLayout callAFriend,
      @NonNull AppCompatImageView callFriendIcon, @NonNull TextView callFriendText,
      @NonNull Button deactivateSiren, @NonNull LinearLayout e911,
      @NonNull LinearLayout e911Container, @NonNull AppCompatImageView e911Icon,
      @NonNull TextView e911Text, @NonNull ConstraintLayout emergencyResponseContainer,
      @NonNull TextView emergencyResponseTitle, @NonNull View fire,
      @NonNull AppCompatImageView fireIcon, @NonNull TextView fireText, @NonNull Button goBack,
      @NonNull View medical, @NonNull AppCompatImageView medicalIcon,
      @NonNull TextView medicalText, @NonNull View police, @NonNull AppCompatImageView policeIcon,
      @NonNull TextView policeText, @NonNull LinearLayout root, @NonNull View screenTopPadding,
      @NonNull LinearLayout setUpCallAFriend, @NonNull TextView setUpCallAFriendLink,
      @NonNull TextView setUpCallAFriendTitle, @NonNull TextView setUpE911Link,
      @NonNull TextView setUpE911Title, @NonNull LinearLayout setUpEmergencyResponse,
      @NonNull TextView setUpEmergencyResponseLink, @NonNull TextView setUpEmergencyResponseTitle,
      @NonNull LinearLayout signUpE911) {
    this.rootView = rootView;
    this.activateSiren = activateSiren;
    this.activateSirenIcon = activateSirenIcon;
    this.activateSirenText = activateSirenText;
    this.callAFriend = callAFriend;
    this.callFriendIcon = callFriendIcon;
    this.callFriendText = callFriendText;
    this.deactivateSiren = deactivateSiren;
    this.e911 = e911;
    this.e911Container = e911Container;
    this.e911Icon = e911Icon;
    this.e911Text = e911Text;
    this.emergencyResponseContainer = emergencyResponseContainer;
    this.emergencyResponseTitle = emergencyResponseTitle;
    this.fire = fire;
    this.fireIcon = fireIcon;
    this.fireText = fireText;
    this.goBack = goBack;
    this.medical = medical;
    this.medicalIcon = medicalIcon;
    this.medicalText = medicalText;
    this.police = police;
    this.policeIcon = policeIcon;
    this.policeText = policeText;
    this.root = root;
    this.screenTopPadding = screenTopPadding;
    this.setUpCallAFriend = setUpCallAFriend;
    this.setUpCallAFriendLink = setUpCallAFriendLink;
    this.setUpCallAFriendTitle = setUpCallAFriendTitle;
    this.setUpE911Link = setUpE911Link;
    this.setUpE911Title = setUpE911Title;
    this.setUpEmergencyResponse = setUpEmergencyResponse;
    this.setUpEmergencyResponseLink = setUpEmergencyResponseLink;
    this.setUpEmergencyResponseTitle = setUpEmergencyResponseTitle;
    this.signUpE911 = signUpE911;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root, the same reference held in the root field.
    return rootView;
  }

  @NonNull
  public static EmergencyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmergencyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the root detached while still letting a non-null parent generate
    // its layout params; it is added below only if attachToParent is true, which then requires a
    // parent.
    View root = inflater.inflate(R.layout.emergency_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmergencyFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup assigns id first and then breaks out on null, so control reaches the throw with
    // id naming the first missing view. For example, if e911Text is absent, the ten lookups before
    // it succeed, id holds R.id.e911Text, and the later lookups never run.
    missingId: {
      id = R.id.activateSiren;
      // findChildViewById searches only the descendants of rootView and returns null when nothing
      // matches; its result is cast to the declared type, so a view with this id but another class
      // throws ClassCastException instead of reaching the null check.
      LinearLayout activateSiren = ViewBindings.findChildViewById(rootView, id);
      if (activateSiren == null) {
        break missingId;
      }

      id = R.id.activateSirenIcon;
      AppCompatImageView activateSirenIcon = ViewBindings.findChildViewById(rootView, id);
      if (activateSirenIcon == null) {
        break missingId;
      }

      id = R.id.activateSirenText;
      TextView activateSirenText = ViewBindings.findChildViewById(rootView, id);
      if (activateSirenText == null) {
        break missingId;
      }

      id = R.id.callAFriend;
      LinearLayout callAFriend = ViewBindings.findChildViewById(rootView, id);
      if (callAFriend == null) {
        break missingId;
      }

      id = R.id.callFriendIcon;
      AppCompatImageView callFriendIcon = ViewBindings.findChildViewById(rootView, id);
      if (callFriendIcon == null) {
        break missingId;
      }

      id = R.id.callFriendText;
      TextView callFriendText = ViewBindings.findChildViewById(rootView, id);
      if (callFriendText == null) {
        break missingId;
      }

      id = R.id.deactivateSiren;
      Button deactivateSiren = ViewBindings.findChildViewById(rootView, id);
      if (deactivateSiren == null) {
        break missingId;
      }

      id = R.id.e911;
      LinearLayout e911 = ViewBindings.findChildViewById(rootView, id);
      if (e911 == null) {
        break missingId;
      }

      id = R.id.e911_container;
      LinearLayout e911Container = ViewBindings.findChildViewById(rootView, id);
      if (e911Container == null) {
        break missingId;
      }

      id = R.id.e911Icon;
      AppCompatImageView e911Icon = ViewBindings.findChildViewById(rootView, id);
      if (e911Icon == null) {
        break missingId;
      }

      id = R.id.e911Text;
      TextView e911Text = ViewBindings.findChildViewById(rootView, id);
      if (e911Text == null) {
        break missingId;
      }

      id = R.id.emergency_response_container;
      ConstraintLayout emergencyResponseContainer = ViewBindings.findChildViewById(rootView, id);
      if (emergencyResponseContainer == null) {
        break missingId;
      }

      id = R.id.emergencyResponseTitle;
      TextView emergencyResponseTitle = ViewBindings.findChildViewById(rootView, id);
      if (emergencyResponseTitle == null) {
        break missingId;
      }

      id = R.id.fire;
      // Looked up as a plain View, so a view of any class with this id passes.
      View fire = ViewBindings.findChildViewById(rootView, id);
      if (fire == null) {
        break missingId;
      }

      id = R.id.fireIcon;
      AppCompatImageView fireIcon = ViewBindings.findChildViewById(rootView, id);
      if (fireIcon == null) {
        break missingId;
      }

      id = R.id.fireText;
      TextView fireText = ViewBindings.findChildViewById(rootView, id);
      if (fireText == null) {
        break missingId;
      }

      id = R.id.goBack;
      Button goBack = ViewBindings.findChildViewById(rootView, id);
      if (goBack == null) {
        break missingId;
      }

      id = R.id.medical;
      View medical = ViewBindings.findChildViewById(rootView, id);
      if (medical == null) {
        break missingId;
      }

      id = R.id.medicalIcon;
      AppCompatImageView medicalIcon = ViewBindings.findChildViewById(rootView, id);
      if (medicalIcon == null) {
        break missingId;
      }

      id = R.id.medicalText;
      TextView medicalText = ViewBindings.findChildViewById(rootView, id);
      if (medicalText == null) {
        break missingId;
      }

      id = R.id.police;
      View police = ViewBindings.findChildViewById(rootView, id);
      if (police == null) {
        break missingId;
      }

      id = R.id.policeIcon;
      AppCompatImageView policeIcon = ViewBindings.findChildViewById(rootView, id);
      if (policeIcon == null) {
        break missingId;
      }

      id = R.id.policeText;
      TextView policeText = ViewBindings.findChildViewById(rootView, id);
      if (policeText == null) {
        break missingId;
      }

      // The root is taken by cast instead of by lookup, because the child search does not examine
      // rootView itself; a root that is not a LinearLayout throws ClassCastException here, before
      // the remaining lookups run.
      LinearLayout root = (LinearLayout) rootView;

      // Lookups resume after the cast; a failure from here on still reports its own id, since the
      // cast does not touch id.
      id = R.id.screen_top_padding;
      View screenTopPadding = ViewBindings.findChildViewById(rootView, id);
      if (screenTopPadding == null) {
        break missingId;
      }

      id = R.id.setUpCallAFriend;
      LinearLayout setUpCallAFriend = ViewBindings.findChildViewById(rootView, id);
      if (setUpCallAFriend == null) {
        break missingId;
      }

      id = R.id.setUpCallAFriendLink;
      TextView setUpCallAFriendLink = ViewBindings.findChildViewById(rootView, id);
      if (setUpCallAFriendLink == null) {
        break missingId;
      }

      id = R.id.setUpCallAFriendTitle;
      TextView setUpCallAFriendTitle = ViewBindings.findChildViewById(rootView, id);
      if (setUpCallAFriendTitle == null) {
        break missingId;
      }

      id = R.id.setUpE911Link;
      TextView setUpE911Link = ViewBindings.findChildViewById(rootView, id);
      if (setUpE911Link == null) {
        break missingId;
      }

      id = R.id.setUpE911Title;
      TextView setUpE911Title = ViewBindings.findChildViewById(rootView, id);
      if (setUpE911Title == null) {
        break missingId;
      }

      id = R.id.setUpEmergencyResponse;
      LinearLayout setUpEmergencyResponse = ViewBindings.findChildViewById(rootView, id);
      if (setUpEmergencyResponse == null) {
        break missingId;
      }

      id = R.id.setUpEmergencyResponseLink;
      TextView setUpEmergencyResponseLink = ViewBindings.findChildViewById(rootView, id);
      if (setUpEmergencyResponseLink == null) {
        break missingId;
      }

      id = R.id.setUpEmergencyResponseTitle;
      TextView setUpEmergencyResponseTitle = ViewBindings.findChildViewById(rootView, id);
      if (setUpEmergencyResponseTitle == null) {
        break missingId;
      }

      id = R.id.signUpE911;
      LinearLayout signUpE911 = ViewBindings.findChildViewById(rootView, id);
      if (signUpE911 == null) {
        break missingId;
      }

      // Reached only after all 33 lookups succeed; rootView is cast again here for the private
      // field, giving the same object already stored in root.
      return new EmergencyFragmentBinding((LinearLayout) rootView, activateSiren, activateSirenIcon,
          activateSirenText, callAFriend, callFriendIcon, callFriendText, deactivateSiren, e911,
          e911Container, e911Icon, e911Text, emergencyResponseContainer, emergencyResponseTitle,
          fire, fireIcon, fireText, goBack, medical, medicalIcon, medicalText, police, policeIcon,
          policeText, root, screenTopPadding, setUpCallAFriend, setUpCallAFriendLink,
          setUpCallAFriendTitle, setUpE911Link, setUpE911Title, setUpEmergencyResponse,
          setUpEmergencyResponseLink, setUpEmergencyResponseTitle, signUpE911);
    }
    // Converts the numeric id into its resource name, in the form package:type/entry, so the
    // message names the missing view; getResourceName throws Resources.NotFoundException if the id
    // has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, so a caller that wants to handle it must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
