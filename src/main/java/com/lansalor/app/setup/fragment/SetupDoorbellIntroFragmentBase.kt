/*
 * Asks for the permissions the doorbell intro screens need before leaving them. Both entry points
 * request RECORD_AUDIO through an activity that implements IPermissionChecker and, whatever the
 * answer, go on to a READ_PHONE_STATE check. The boolean passed along decides whether the flow
 * advances or the pager moves to page 1. Activities without IPermissionChecker skip every prompt.
 */
package com.lansalor.app.setup.fragment

import android.Manifest
import android.os.Build
import com.lansalor.app.settings.IPermissionChecker
import com.lansalor.app.ui.dialog.PermissionRationalAlertCreator

/**
 * Common permission handling for the doorbell setup intro screens.
 */
abstract class SetupDoorbellIntroFragmentBase : SetupProductIntroFragmentBase() {

    protected open fun continueFlowAfterAskingForPermission() {
        if (activity is IPermissionChecker) {
            (activity as IPermissionChecker).checkPermissionsAndRun(
                null,
                { checkReadPhoneStatePermission(true) },
                { checkReadPhoneStatePermission(true) },
                Manifest.permission.RECORD_AUDIO
            )
        } else {
            setupFlow.onNext()
        }
    }

    protected open fun nextPageAfterAskingForPermission() {
        if (activity is IPermissionChecker) {
            (activity as IPermissionChecker).checkPermissionsAndRun(
                null,
                { checkReadPhoneStatePermission(false) },
                { checkReadPhoneStatePermission(false) },
                Manifest.permission.RECORD_AUDIO
            )
        } else {
            viewPager.currentItem = 1
        }
    }

    private fun checkReadPhoneStatePermission(isNextClick: Boolean) {
        val checker = activity as IPermissionChecker
        // On Android 12 (API 31, S) and above, a missing READ_PHONE_STATE grant shows a rationale
        // alert first. Older versions, or an existing grant, go straight on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !checker.isPermissionsGranted(
                Manifest.permission.READ_PHONE_STATE
            )
        ) {
            PermissionRationalAlertCreator().create(requireContext()) {
                checker.checkPermissionsAndRun(
                    null,
                    {
                        // Both callbacks take the same step, so a refusal does not stop setup.
                        if (isNextClick) setupFlow.onNext()
                        else viewPager.currentItem = 1
                    },
                    {
                        if (isNextClick) setupFlow.onNext()
                        else viewPager.currentItem = 1
                    },
                    Manifest.permission.READ_PHONE_STATE
                )
            }.createAndShowAlert(requireActivity())
        } else {
            if (isNextClick) setupFlow.onNext()
            else viewPager.currentItem = 1
        }
    }
}
