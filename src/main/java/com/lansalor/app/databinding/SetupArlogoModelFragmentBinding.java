/*
 * Gives typed access to the views of the setup_arlogo_model_fragment layout: a header text, two
 * custom edit fields and a Spinner under a LinearLayout root. Both inflate overloads produce the
 * tree and pass it to bind. bind resolves the four children in a fixed order and returns a holder
 * only when all exist. The first absent id is turned into a NullPointerException that carries its
 * resource name.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.EditTextHintMaterial;
import com.lansalor.ui.view.ArloTextView;

public final class SetupArlogoModelFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloTextView setupArlogoModelHeaderTextview;

  /**
   * Both edit fields use the same custom edit-text class, so they differ only by their layout id.
   */
  @NonNull
  public final EditTextHintMaterial setupArlogoModelIccidEdittext;

  @NonNull
  public final EditTextHintMaterial setupArlogoModelImeiEdittext;

  @NonNull
  public final Spinner setupArlogoModelSpinner;

  private SetupArlogoModelFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ArloTextView setupArlogoModelHeaderTextview,
      @NonNull EditTextHintMaterial setupArlogoModelIccidEdittext,
      @NonNull EditTextHintMaterial setupArlogoModelImeiEdittext,
      @NonNull Spinner setupArlogoModelSpinner) {
    this.rootView = rootView;
    this.setupArlogoModelHeaderTextview = setupArlogoModelHeaderTextview;
    this.setupArlogoModelIccidEdittext = setupArlogoModelIccidEdittext;
    this.setupArlogoModelImeiEdittext = setupArlogoModelImeiEdittext;
    this.setupArlogoModelSpinner = setupArlogoModelSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupArlogoModelFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and never attaches, so the returned root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupArlogoModelFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach. When attachToParent is true, parent must be non-null for the
    // addView call below.
    View root = inflater.inflate(R.layout.setup_arlogo_model_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupArlogoModelFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported below.
    int id;
    missingId: {
      // The generic lookup takes its view type from each local variable. A view of another class
      // under one of these ids fails with a ClassCastException, not the missing-view message.
      id = R.id.setup_arlogo_model_header_textview;
      ArloTextView setupArlogoModelHeaderTextview = ViewBindings.findChildViewById(rootView, id);
      if (setupArlogoModelHeaderTextview == null) {
        break missingId;
      }

      id = R.id.setup_arlogo_model_iccid_edittext;
      EditTextHintMaterial setupArlogoModelIccidEdittext = ViewBindings.findChildViewById(rootView, id);
      if (setupArlogoModelIccidEdittext == null) {
        break missingId;
      }

      id = R.id.setup_arlogo_model_imei_edittext;
      EditTextHintMaterial setupArlogoModelImeiEdittext = ViewBindings.findChildViewById(rootView, id);
      if (setupArlogoModelImeiEdittext == null) {
        break missingId;
      }

      // The Spinner is checked last, so it is reported only when the three views before it were
      // found.
      id = R.id.setup_arlogo_model_spinner;
      Spinner setupArlogoModelSpinner = ViewBindings.findChildViewById(rootView, id);
      if (setupArlogoModelSpinner == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other root class throws
      // ClassCastException here.
      return new SetupArlogoModelFragmentBinding((LinearLayout) rootView,
          setupArlogoModelHeaderTextview, setupArlogoModelIccidEdittext,
          setupArlogoModelImeiEdittext, setupArlogoModelSpinner);
    }
    // Example: if the IMEI field's id is absent from the tree, id still holds
    // R.id.setup_arlogo_model_imei_edittext, and its full resource name is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
