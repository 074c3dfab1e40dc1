/*
 * Builds an alert dialog about a port forwarding subscription: a static factory reads a title and
 * description from string resources and stores them, with a background drawable id, in a
 * fragment's arguments under fixed keys.
 */
package com.lansalor.app.feature.ratls.portforwarding

import android.content.Context
import android.os.Bundle
import com.lansalor.app.widget.dialog.ImageAlertDialogFragment
import com.lansalor.app.widget.dialog.SmartAlertDialogFragment
import com.lansalor.commonresources.R

class PortForwardingSubscriptionAlertDialogFragment : ImageAlertDialogFragment() {

    companion object {
        const val TAG: String = "PORT_FORWARDING_SUBSCRIPTION_ALERT"

        @JvmStatic
        fun newInstance(context: Context): SmartAlertDialogFragment {
            // Text is resolved once from the given context, so the dialog keeps the locale active
            // at creation.
            val title = context.getString(R.string.ac252c0ce441eab2d2f980f8baa47986b)
            val description = context.getString(R.string.a54a41d7957fd7a168103127f03ee5d75)
            // Created through the no-argument constructor of SmartAlertDialogFragment, which is
            // the type returned.
            return SmartAlertDialogFragment::class.java.newInstance().apply {
                // Initial capacity 3 matches the three entries put below.
                arguments = Bundle(3).apply {
                    putString("com.lansalor.app.TITLE", title)
                    putString("com.lansalor.app.DESCRIPTION", description)
                    putInt(
                        "com.lansalor.app.BACKGROUND_IMAGE",
                        com.lansalor.app.R.drawable.img_port_formating_subscription_alert
                    )
                }
            }
        }
    }
}
