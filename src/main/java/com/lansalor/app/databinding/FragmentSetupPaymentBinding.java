/*
 * Binds the fragment_setup_payment layout: a FrameLayout root with a subscription button, the
 * LinearLayout that holds it, and a WebViewAccelerated for offers. Callers get an instance from
 * inflate, which builds the tree and calls bind, or from bind on an existing tree. bind checks
 * three IDs in order and throws, naming the first one absent.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.WebViewAccelerated;
import com.lansalor.ui.view.ArloButton;

public final class FragmentSetupPaymentBinding implements ViewBinding {
    @NonNull
    public final ArloButton subscriptionButton;
    @NonNull
    public final LinearLayout subscriptionLayout;
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final WebViewAccelerated webViewOffers;

    private FragmentSetupPaymentBinding(@NonNull FrameLayout rootView, @NonNull ArloButton subscriptionButton, @NonNull LinearLayout subscriptionLayout, @NonNull WebViewAccelerated webViewOffers) {
        this.rootView = rootView;
        this.subscriptionButton = subscriptionButton;
        this.subscriptionLayout = subscriptionLayout;
        this.webViewOffers = webViewOffers;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentSetupPaymentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSetupPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_setup_payment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSetupPaymentBinding bind(@NonNull View rootView) {
        // Each lookup first stores its ID in i. A null result skips the remaining lookups and
        // reaches the throw with i still set, so a missing webViewOffers, for example, yields a
        // message naming webViewOffers.
        int i = R.id.subscriptionButton;
        ArloButton subscriptionButton = (ArloButton) ViewBindings.findChildViewById(rootView, R.id.subscriptionButton);
        if (subscriptionButton != null) {
            i = R.id.subscriptionLayout;
            LinearLayout subscriptionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.subscriptionLayout);
            if (subscriptionLayout != null) {
                i = R.id.webViewOffers;
                WebViewAccelerated webViewOffers = (WebViewAccelerated) ViewBindings.findChildViewById(rootView, R.id.webViewOffers);
                if (webViewOffers != null) {
                    return new FragmentSetupPaymentBinding((FrameLayout) rootView, subscriptionButton, subscriptionLayout, webViewOffers);
                }
            }
        }
        // getResourceName maps the numeric ID to its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
