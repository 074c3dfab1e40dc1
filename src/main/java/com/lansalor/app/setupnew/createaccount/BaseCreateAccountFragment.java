/*
 * Base for the account-creation screens hosted by BaseCreateAccountFragmentsActivity. onCreateView
 * inflates the subclass's layout and walks its view tree, so that a single tap on any non-text
 * area hides the soft keyboard. onStart then pushes the subclass's title and back-navigation
 * setting to the host activity. Subclasses supply getTitle and getLayoutResource and may override
 * isBackNavigationEnabled.
 */
package com.lansalor.app.setupnew.createaccount;

import android.app.Fragment;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public abstract class BaseCreateAccountFragment extends Fragment {

    /**
     * Reports a completed single tap and hides the keyboard through the host activity; apart from
     * onDown, the other gestures are left unconsumed.
     */
    private final GestureDetector mSingleTapGestureDetector = new GestureDetector(getActivity(), new GestureDetector.OnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent arg0) {
            getBaseCreateAccountActivity().hideSoftKeyboard();
            return true;
        }

        // Returning true here is what lets the detector follow the gesture through to
        // onSingleTapUp.
        @Override
        public boolean onDown(MotionEvent arg0) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Do nothing.
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            // Do nothing.
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return false;
        }
    });

    /**
     * Returns null when the fragment is detached or hosted by another activity type; callers in
     * this class use the result directly, so the host must be that type.
     */
    protected BaseCreateAccountFragmentsActivity getBaseCreateAccountActivity() {
        if (getActivity() == null || !(getActivity() instanceof BaseCreateAccountFragmentsActivity)) {
            return null;
        }
        return (BaseCreateAccountFragmentsActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, and then every view in the tree gets the tap
        // handling from setupUI.
        View rootView = inflater.inflate(getLayoutResource(), null);
        setupUI(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on each start, so returning to this fragment from the back stack restores its
        // own title and back setting.
        getBaseCreateAccountActivity().setTitle(getTitle());
        getBaseCreateAccountActivity().setBackNavigationEnabled(isBackNavigationEnabled());
    }

    abstract String getTitle();
    abstract int getLayoutResource();

    /**
     * Subclasses return false to make the host ignore the back button while they are shown.
     */
    protected boolean isBackNavigationEnabled() {
        return true;
    }

    public void setupUI(View view) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText) && !(view instanceof Button) && !(view instanceof TextView)) {

            // The event counts as consumed only when the detector handled it and the view is not
            // clickable, so clickable containers still receive their own clicks.
            view.setOnTouchListener((v, event) -> mSingleTapGestureDetector.onTouchEvent(event) && !v.isClickable());
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            // Recurses into every child, so nested layouts get the same handling.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }
}
