/*
 * Opens a web support popup for the CALL_FRIEND smart article, shown through the fragment manager
 * of the held camera view fragment.
 */
package com.lansalor.app.fragment;

import com.lansalor.app.setup.ArloSmartArticles;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.app.setup.widget.PopupWebSupportDialog;

class CallFriendArticleRunnable extends DeviceSupport.AfterInitializedRunnable {

    final CameraViewFragment fragment;

    CallFriendArticleRunnable(CameraViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The fragment manager is read only when run is called, and the dialog's class name serves
        // as its fragment tag.
        PopupWebSupportDialog
                .newInstance(null, DeviceSupport.getInstance().getSmartKbArticle(ArloSmartArticles.CALL_FRIEND.toString()))
                .show(fragment.getFragmentManager(), PopupWebSupportDialog.class.getSimpleName());
    }
}
