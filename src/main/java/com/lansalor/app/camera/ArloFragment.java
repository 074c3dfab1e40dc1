/*
 * Base fragment that creates a progress-dialog helper when attached, and that clears focus and
 * hides the soft keyboard when its tab is unselected or its view is destroyed.
 */
package com.lansalor.app.camera;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lansalor.app.setup.widget.EditTextVerified;
import com.lansalor.app.utils.ProgressDialogManager;
import com.lansalor.app.utils.keyboard.KeyboardUtils;

public class ArloFragment extends Fragment implements ArloFragmentInterface {

    protected ProgressDialogManager progressDialogManager;

    public ArloFragment() {super();}

    public ArloFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an AppCompatActivity; any other host throws a
        // ClassCastException here.
        progressDialogManager = new ProgressDialogManager((AppCompatActivity) requireActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The keyboard is also dismissed when the view goes away, not only on a tab switch.
        onTabUnselected();
    }

    @Override
    public void onTabSelected() {

    }

    @Override
    public void onTabUnselected() {
        Activity activity = getActivity();
        if (activity != null) {
            View focusedView = activity.getCurrentFocus();
            if (focusedView != null && focusedView instanceof EditTextVerified || focusedView instanceof EditText) {
                focusedView.clearFocus();
            }
            KeyboardUtils.hideKeyboard(activity);
        }

    }
}
