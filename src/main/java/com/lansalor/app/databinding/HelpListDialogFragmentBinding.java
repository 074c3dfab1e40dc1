/*
 * Inflates or wraps the help list dialog layout and exposes its views as typed fields: a close
 * icon, four ArloTextViews, a RecyclerView and a nested divider binding. Both inflate overloads
 * end in bind, which looks up each required child by id in a fixed order. It then either builds
 * the instance through the private constructor or throws, naming the first id it did not find. The
 * root must be a RelativeLayout, because bind casts it.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class HelpListDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView actionClose;

  @NonNull
  public final ArloTextView description;

  /**
   * Held as its own binding rather than a View, so the divider's inner views are reached through
   * this object's fields; bind creates it from the view found under R.id.divider.
   */
  @NonNull
  public final DividerBinding divider;

  @NonNull
  public final RecyclerView itemsRecycler;

  @NonNull
  public final ArloTextView learnMore;

  @NonNull
  public final ArloTextView sectionsTitle;

  @NonNull
  public final ArloTextView textTitle;

  private HelpListDialogFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView actionClose, @NonNull ArloTextView description,
      @NonNull DividerBinding divider, @NonNull RecyclerView itemsRecycler,
      @NonNull ArloTextView learnMore, @NonNull ArloTextView sectionsTitle,
      @NonNull ArloTextView textTitle) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.description = description;
    this.divider = divider;
    this.itemsRecycler = itemsRecycler;
    this.learnMore = learnMore;
    this.sectionsTitle = sectionsTitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpListDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout parameters from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpListDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the root View itself is returned; a non-null
    // parent still supplies its layout parameters, and attaching happens separately below only
    // when asked.
    View root = inflater.inflate(R.layout.help_list_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpListDialogFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Labeled block: any lookup that comes back null breaks to the code after the block, where the
    // last assigned id names the missing view; reaching the return means all seven children were
    // found.
    missingId: {
      id = R.id.actionClose;
      ImageView actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.description;
      ArloTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // The included divider is bound as soon as it is found, so a missing view inside its own
      // layout is reported from DividerBinding before the remaining lookups run.
      DividerBinding binding_divider = DividerBinding.bind(divider);

      id = R.id.itemsRecycler;
      RecyclerView itemsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (itemsRecycler == null) {
        break missingId;
      }

      id = R.id.learnMore;
      ArloTextView learnMore = ViewBindings.findChildViewById(rootView, id);
      if (learnMore == null) {
        break missingId;
      }

      id = R.id.sectionsTitle;
      ArloTextView sectionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionsTitle == null) {
        break missingId;
      }

      id = R.id.textTitle;
      ArloTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, even when every
      // child was found.
      return new HelpListDialogFragmentBinding((RelativeLayout) rootView, actionClose, description,
          binding_divider, itemsRecycler, learnMore, sectionsTitle, textTitle);
    }
    // Reached only through a break; id still holds the failed lookup, so if learnMore is absent
    // the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
