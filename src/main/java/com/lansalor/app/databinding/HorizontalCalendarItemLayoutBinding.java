/*
 * Wraps R.layout.horizontal_calendar_item_layout, whose LinearLayout root holds a plain View and a
 * text view. The inflate methods create the tree and hand it to bind, which finds both views by id
 * before building the object, so both public fields are non-null.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class HorizontalCalendarItemLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as plain View, so bind accepts whatever view class sits under this id.
     */
    @NonNull
    public final View horizontalCalendarItemDot;

    @NonNull
    public final ArloTextView horizontalCalendarItemTextview;

    private HorizontalCalendarItemLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull View horizontalCalendarItemDot,
            @NonNull ArloTextView horizontalCalendarItemTextview) {
        this.rootView = rootView;
        this.horizontalCalendarItemDot = horizontalCalendarItemDot;
        this.horizontalCalendarItemTextview = horizontalCalendarItemTextview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HorizontalCalendarItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HorizontalCalendarItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params. Attaching is done below with addView, which
        // needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.horizontal_calendar_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HorizontalCalendarItemLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Lookups run dot first, then text. A break leaves id on the failing one so the message
        // below can name it.
        missingId: {
            id = R.id.horizontal_calendar_item_dot;
            View horizontalCalendarItemDot = ViewBindings.findChildViewById(rootView, id);
            if (horizontalCalendarItemDot == null) {
                break missingId;
            }

            id = R.id.horizontal_calendar_item_textview;
            ArloTextView horizontalCalendarItemTextview = ViewBindings.findChildViewById(rootView, id);
            if (horizontalCalendarItemTextview == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout, or a ClassCastException
            // follows.
            return new HorizontalCalendarItemLayoutBinding((LinearLayout) rootView, horizontalCalendarItemDot, horizontalCalendarItemTextview);
        }
        // Reached only via a break. For example, with the dot missing, the text lookup never runs
        // and the message names the dot's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
