/*
 * Holds typed references to the dialog toolbar, the etText field, the save button and the progress
 * bar of the fragment_edit_gate_code layout. The inflate overloads inflate the layout and pass its
 * root to bind, which can also be called on a root inflated elsewhere. bind resolves the four
 * children in order and throws a NullPointerException naming the first one that is absent, so a
 * returned binding has every field set.
 */
package com.lansalor.settingsemergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.settings.emergency.ui.views.DialogToolbar;
import com.lansalor.settingsemergencyresponse.R;

/**
 * Binding for fragment_edit_gate_code.
 */
public final class FragmentEditGateCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DialogToolbar toolbar;

  @NonNull
  public final EditText etText;

  @NonNull
  public final Button save;

  @NonNull
  public final ProgressBar progress;

  /**
   * Private; instances come only from bind once all four views are found.
   */
  private FragmentEditGateCodeBinding(@NonNull LinearLayout rootView, @NonNull DialogToolbar toolbar, @NonNull EditText etText, @NonNull Button save, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.etText = etText;
    this.save = save;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditGateCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditGateCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, while parent still supplies layout
    // parameters; attaching happens below when requested, and a null parent with attachToParent
    // true fails there.
    View root = inflater.inflate(R.layout.fragment_edit_gate_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditGateCodeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the view being searched
    // for, for example R.id.save when toolbar and etText exist but save does not.
    missingId: {
      id = R.id.toolbar;
      DialogToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.etText;
      EditText etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Assumes the layout root is a LinearLayout; any other type throws ClassCastException.
      return new FragmentEditGateCodeBinding((LinearLayout) rootView, toolbar, etText, save, progress);
    }
    // getResourceName resolves the id that failed to its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
