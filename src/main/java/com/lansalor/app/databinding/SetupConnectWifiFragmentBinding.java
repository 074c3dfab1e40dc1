/*
 * Binds a layout whose root is a ScrollView and exposes thirteen of its children: three Barriers,
 * three bullet images, three separator views, three bullet title text views and one description
 * text view. Both inflate overloads inflate the layout detached and pass its root to bind, which
 * fetches each child by ID in a fixed order and constructs the object only after all thirteen are
 * found. A missing child ends bind with a NullPointerException naming that child's resource, so
 * any instance it returns has every public field non-null. getRoot returns the ScrollView that was
 * given to bind.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupConnectWifiFragmentBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    /**
     * Barriers are constraint helpers, but bind still requires a view under each of the three
     * barrier IDs.
     */
    @NonNull
    public final Barrier barrier1;

    @NonNull
    public final Barrier barrier2;

    @NonNull
    public final Barrier barrier3;

    @NonNull
    public final ImageView ivBullet1;

    @NonNull
    public final ImageView ivBullet2;

    @NonNull
    public final ImageView ivBullet3;

    /**
     * The separators are typed as plain View, so bind accepts any widget under these IDs.
     */
    @NonNull
    public final View separator1;

    @NonNull
    public final View separator2;

    @NonNull
    public final View separator3;

    @NonNull
    public final ArloTextView tvBulletTitle1;

    @NonNull
    public final ArloTextView tvBulletTitle2;

    @NonNull
    public final ArloTextView tvBulletTitle3;

    @NonNull
    public final ArloTextView tvDescription;

    /**
     * Parameter order matches the argument order in bind's call; several parameters share a type,
     * so swapping two of them there would compile and silently cross the fields.
     */
    private SetupConnectWifiFragmentBinding(@NonNull ScrollView rootView,
            @NonNull Barrier barrier1, @NonNull Barrier barrier2, @NonNull Barrier barrier3,
            @NonNull ImageView ivBullet1, @NonNull ImageView ivBullet2,
            @NonNull ImageView ivBullet3, @NonNull View separator1, @NonNull View separator2,
            @NonNull View separator3, @NonNull ArloTextView tvBulletTitle1,
            @NonNull ArloTextView tvBulletTitle2, @NonNull ArloTextView tvBulletTitle3,
            @NonNull ArloTextView tvDescription) {
        this.rootView = rootView;
        this.barrier1 = barrier1;
        this.barrier2 = barrier2;
        this.barrier3 = barrier3;
        this.ivBullet1 = ivBullet1;
        this.ivBullet2 = ivBullet2;
        this.ivBullet3 = ivBullet3;
        this.separator1 = separator1;
        this.separator2 = separator2;
        this.separator3 = separator3;
        this.tvBulletTitle1 = tvBulletTitle1;
        this.tvBulletTitle2 = tvBulletTitle2;
        this.tvBulletTitle3 = tvBulletTitle3;
        this.tvDescription = tvDescription;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Same as passing a null parent and false, so the root gets no container layout params.
     */
    @NonNull
    public static SetupConnectWifiFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupConnectWifiFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never forwarded to the inflater, so the result is the layout root
        // itself; addView below then attaches it, which needs a non-null parent.
        View root = inflater.inflate(R.layout.setup_connect_wifi_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupConnectWifiFragmentBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so the code after the block can still read the last
        // ID tried.
        int id;
        missingId: {
            // Checks run barriers first, then bullet images, separators, bullet titles and finally
            // the description; only the first missing view is reported, even when several are
            // absent.
            id = R.id.barrier1;
            Barrier barrier1 = ViewBindings.findChildViewById(rootView, id);
            if (barrier1 == null) {
                break missingId;
            }

            id = R.id.barrier2;
            Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
            if (barrier2 == null) {
                break missingId;
            }

            id = R.id.barrier3;
            Barrier barrier3 = ViewBindings.findChildViewById(rootView, id);
            if (barrier3 == null) {
                break missingId;
            }

            id = R.id.ivBullet1;
            ImageView ivBullet1 = ViewBindings.findChildViewById(rootView, id);
            if (ivBullet1 == null) {
                break missingId;
            }

            id = R.id.ivBullet2;
            ImageView ivBullet2 = ViewBindings.findChildViewById(rootView, id);
            if (ivBullet2 == null) {
                break missingId;
            }

            id = R.id.ivBullet3;
            ImageView ivBullet3 = ViewBindings.findChildViewById(rootView, id);
            if (ivBullet3 == null) {
                break missingId;
            }

            // The separators are found by ID like the typed widgets, so a separator removed from
            // the layout fails bind just as a missing text view would.
            id = R.id.separator1;
            View separator1 = ViewBindings.findChildViewById(rootView, id);
            if (separator1 == null) {
                break missingId;
            }

            id = R.id.separator2;
            View separator2 = ViewBindings.findChildViewById(rootView, id);
            if (separator2 == null) {
                break missingId;
            }

            id = R.id.separator3;
            View separator3 = ViewBindings.findChildViewById(rootView, id);
            if (separator3 == null) {
                break missingId;
            }

            id = R.id.tvBulletTitle1;
            ArloTextView tvBulletTitle1 = ViewBindings.findChildViewById(rootView, id);
            if (tvBulletTitle1 == null) {
                break missingId;
            }

            id = R.id.tvBulletTitle2;
            ArloTextView tvBulletTitle2 = ViewBindings.findChildViewById(rootView, id);
            if (tvBulletTitle2 == null) {
                break missingId;
            }

            id = R.id.tvBulletTitle3;
            ArloTextView tvBulletTitle3 = ViewBindings.findChildViewById(rootView, id);
            if (tvBulletTitle3 == null) {
                break missingId;
            }

            id = R.id.tvDescription;
            ArloTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeeded; the ScrollView cast throws
            // ClassCastException for any other root type.
            return new SetupConnectWifiFragmentBinding((ScrollView) rootView, barrier1, barrier2,
                    barrier3, ivBullet1, ivBullet2, ivBullet3, separator1, separator2, separator3,
                    tvBulletTitle1, tvBulletTitle2, tvBulletTitle3, tvDescription);
        }
        // For example, if separator2 and tvDescription are both missing, the break fires at
        // separator2, so the message names separator2 and the later absence goes unmentioned.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
