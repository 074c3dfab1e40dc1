/*
 * Wraps the answer call layout, a ConstraintLayout root with accept and decline buttons, their
 * labels and a title, in a binding with typed fields. inflate creates the tree and passes it to
 * bind, which resolves the five views and builds the binding only when all of them are present.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class FragmentAnswerCallBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as ConstraintLayout, the layout's root class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton doorbellAnswerCallAcceptButton;

  @NonNull
  public final TextView doorbellAnswerCallAcceptText;

  @NonNull
  public final ImageButton doorbellAnswerCallDeclineButton;

  @NonNull
  public final TextView doorbellAnswerCallDeclineText;

  @NonNull
  public final TextView doorbellAnswerCallTitle;

  /**
   * Private; bind is the only route in, so the stored buttons and texts are always real views from
   * one tree.
   */
  private FragmentAnswerCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton doorbellAnswerCallAcceptButton,
      @NonNull TextView doorbellAnswerCallAcceptText,
      @NonNull ImageButton doorbellAnswerCallDeclineButton,
      @NonNull TextView doorbellAnswerCallDeclineText,
      @NonNull TextView doorbellAnswerCallTitle) {
    this.rootView = rootView;
    this.doorbellAnswerCallAcceptButton = doorbellAnswerCallAcceptButton;
    this.doorbellAnswerCallAcceptText = doorbellAnswerCallAcceptText;
    this.doorbellAnswerCallDeclineButton = doorbellAnswerCallDeclineButton;
    this.doorbellAnswerCallDeclineText = doorbellAnswerCallDeclineText;
    this.doorbellAnswerCallTitle = doorbellAnswerCallTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is detached and the layout_ attributes of its root
   * element are not applied.
   */
  @NonNull
  public static FragmentAnswerCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnswerCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the parent only shapes the layout params.
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_answer_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnswerCallBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error path with the id of the first missing view.
    int id;
    missingId: {
      // Each button and text id is searched below rootView in alphabetical order. If the found
      // view's class does not match the declared type, the assignment throws ClassCastException
      // rather than reaching the missing-view message.
      id = R.id.doorbell_answer_call_accept_button;
      ImageButton doorbellAnswerCallAcceptButton = ViewBindings.findChildViewById(rootView, id);
      if (doorbellAnswerCallAcceptButton == null) {
        break missingId;
      }

      id = R.id.doorbell_answer_call_accept_text;
      TextView doorbellAnswerCallAcceptText = ViewBindings.findChildViewById(rootView, id);
      if (doorbellAnswerCallAcceptText == null) {
        break missingId;
      }

      id = R.id.doorbell_answer_call_decline_button;
      ImageButton doorbellAnswerCallDeclineButton = ViewBindings.findChildViewById(rootView, id);
      if (doorbellAnswerCallDeclineButton == null) {
        break missingId;
      }

      id = R.id.doorbell_answer_call_decline_text;
      TextView doorbellAnswerCallDeclineText = ViewBindings.findChildViewById(rootView, id);
      if (doorbellAnswerCallDeclineText == null) {
        break missingId;
      }

      id = R.id.doorbell_answer_call_title;
      TextView doorbellAnswerCallTitle = ViewBindings.findChildViewById(rootView, id);
      if (doorbellAnswerCallTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five lookups succeed.
      return new FragmentAnswerCallBinding((ConstraintLayout) rootView,
          doorbellAnswerCallAcceptButton, doorbellAnswerCallAcceptText,
          doorbellAnswerCallDeclineButton, doorbellAnswerCallDeclineText,
          doorbellAnswerCallTitle);
    }
    // id is the lookup that failed. Its resource name, for example ending in
    // id/doorbell_answer_call_title, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
