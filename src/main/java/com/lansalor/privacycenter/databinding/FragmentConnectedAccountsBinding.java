/*
 * Binds the fragment_connected_accounts layout: a RecyclerView list, a note text view and an
 * included progress layout under a RelativeLayout root. inflate creates the views and calls bind,
 * which finds the list and note directly and binds the included layout through
 * LayoutProgressBinding.bind. The outer binding thus holds a nested binding rather than a raw view
 * for the progress part.
 */
package com.lansalor.privacycenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.privacycenter.R;

public final class FragmentConnectedAccountsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView connectedAccountsList;

  @NonNull
  public final TextView descriptionNote;

  /**
   * A nested binding for the included layout, reached as progressLayout.getRoot() and its own
   * fields.
   */
  @NonNull
  public final LayoutProgressBinding progressLayout;

  private FragmentConnectedAccountsBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView connectedAccountsList, @NonNull TextView descriptionNote,
      @NonNull LayoutProgressBinding progressLayout) {
    this.rootView = rootView;
    this.connectedAccountsList = connectedAccountsList;
    this.descriptionNote = descriptionNote;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConnectedAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectedAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_connected_accounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The returned binding's root is the RelativeLayout, not the parent, even when attachToParent
    // is true.
    return bind(root);
  }

  @NonNull
  public static FragmentConnectedAccountsBinding bind(@NonNull View rootView) {
    // On the first missing child view, the block is left with its id for the error below.
    int id;
    // The checks cover the list, the note and the include's root; views inside the include are
    // checked by the nested bind call.
    missingId: {
      id = R.id.connectedAccountsList;
      RecyclerView connectedAccountsList = ViewBindings.findChildViewById(rootView, id);
      if (connectedAccountsList == null) {
        break missingId;
      }

      id = R.id.descriptionNote;
      TextView descriptionNote = ViewBindings.findChildViewById(rootView, id);
      if (descriptionNote == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      // Fetched as a plain View because only the include's root id is known here.
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // Delegates to the nested bind; any exception it throws for the include's own children
      // passes straight out of this method, bypassing the message below.
      LayoutProgressBinding binding_progressLayout = LayoutProgressBinding.bind(progressLayout);

      // The cast requires the layout's root to be a RelativeLayout; any other type throws
      // ClassCastException.
      return new FragmentConnectedAccountsBinding((RelativeLayout) rootView,
          connectedAccountsList, descriptionNote, binding_progressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
