/*
 * Shows short messages at the bottom of an activity in one of two ways. The first attaches a
 * Material Snackbar to the activity's content view and restyles it with a green background and
 * white centered text. The second uses a text view the app supplies: it slides up, stays for a
 * given time, then slides down and is hidden. The two animations are chained through listeners, so
 * each step starts only when the one before it has ended.
 */
package com.lansalor.app.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.lansalor.app.R;
import com.lansalor.app.widget.ArloTextView;
import com.google.android.material.snackbar.Snackbar;

public class SnackbarUtils {
    public static void displaySnackbar(String message, Activity activity) {
        Snackbar snackbar = Snackbar
                .make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(activity.getResources().getColor(R.color
              .arlo_green));
        // The library's own message view is looked up by its id so its colour and alignment can be
        // changed after make.
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        // setTextAlignment exists only from API 17, which is above Jelly Bean (16); the gravity
        // set below centres the text on older devices too.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        snackbar.show();
    }

    public static void showSnackBarMessageUsingTextView(final String message,
                                                        final long finalDuration,
                                                        final Activity activity,
                                                        final ArloTextView snackbar) {

        // With no view to show the message in, the call does nothing.
        if (snackbar == null) {
            return;
        }

        snackbar.setText(message);
        // Clearing a running animation lets a new message start its slide-up at once.
        snackbar.clearAnimation();

        final Animation slideUp = AnimationUtils.loadAnimation(activity, R.anim.slide_up);
        final Animation slideDown = AnimationUtils.loadAnimation(activity, R.anim.slide_down);

        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // The view is made visible when the slide-up starts, so it is on screen while it
                // moves in.
                snackbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The message stays up for finalDuration milliseconds after the slide-up ends; for
                // example, 3000 keeps it visible for three seconds before the slide-down starts.
                snackbar.postDelayed(() -> {
                    snackbar.startAnimation(slideDown);
                }, finalDuration);
            }
        });

        slideDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE rather than INVISIBLE, so the hidden view takes no layout space.
                snackbar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        snackbar.startAnimation(slideUp);
    }
}
