/*
 * Ties the views of the fragment_how_emergency_response_works layout to typed fields: a title
 * TextView, a description TextView and a RecyclerView for tips, all under a LinearLayout root.
 * Both inflate overloads end in bind. bind looks up each required child by id and builds the
 * holder through the private constructor only when every lookup succeeds. A missing child stops
 * binding with a NullPointerException naming that id's resource, so callers get a fully populated
 * object or none.
 */
package com.lansalor.settingsemergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.settingsemergencyresponse.R;

/**
 * Binding for fragment_how_emergency_response_works.
 */
public final class FragmentHowEmergencyResponseWorksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  @NonNull
  public final RecyclerView listTips;

  private FragmentHowEmergencyResponseWorksBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView description, @NonNull RecyclerView listTips) {
    this.rootView = rootView;
    this.title = title;
    this.description = description;
    this.listTips = listTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHowEmergencyResponseWorksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHowEmergencyResponseWorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated with attachToRoot false, so the parent only supplies layout
    // params and the addView below does the attaching. With attachToParent true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_how_emergency_response_works, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHowEmergencyResponseWorksBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break out of this labelled block leaves it on the first
    // id not found, checked in the order title, description, list_tips.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.list_tips;
      RecyclerView listTips = ViewBindings.findChildViewById(rootView, id);
      if (listTips == null) {
        break missingId;
      }

      // The root is cast only after all three children are found; a root that is not a
      // LinearLayout fails here with ClassCastException.
      return new FragmentHowEmergencyResponseWorksBinding((LinearLayout) rootView, title, description, listTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
