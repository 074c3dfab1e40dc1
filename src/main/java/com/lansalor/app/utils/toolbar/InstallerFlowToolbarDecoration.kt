/*
 * Supplies a toolbar decoration that, for installer accounts, shows a banner with the current
 * customer's details and makes the status bar transparent over it. createViewForDecoration
 * inflates the banner and fills its text. On API 23 and above, it waits for the view to attach to
 * a window, then reads the window insets to push the text below the status bar or display cutout.
 * isEnabled is fixed when the object is built, and applyWindowModifications rewrites window flags
 * each time it is called.
 */
package com.lansalor.app.utils.toolbar

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
import android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import com.lansalor.app.R
import com.lansalor.app.account.Account
import com.lansalor.app.account.InstallerAccount
import kotlin.math.max

class InstallerFlowToolbarDecoration : ToolbarDecoration {

    /**
     * Read once per instance, so an account change after construction is not reflected until a new
     * decoration is created.
     */
    private val isEnabled = Account.current() is InstallerAccount

    override fun createViewForDecoration(parent: ViewGroup): View {
        return (LayoutInflater.from(parent.context)
                .inflate(R.layout.installer_flow_banner, parent, false) as TextView).also { txt ->
            // build installer info for this decoration
            txt.text = buildInstallerText(parent.context)
            // apply safe area padding for several devices after attaching view to the window
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                txt.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {

                    override fun onViewDetachedFromWindow(v: View) {
                        // do nothing
                    }

                    override fun onViewAttachedToWindow(v: View) {
                        // Removing the listener first means padding is computed only on the first
                        // attach; later re-attachments keep that padding.
                        txt.removeOnAttachStateChangeListener(this)

                        // rootWindowInsets can be null, in which case the padding from the layout
                        // is left unchanged.
                        v.rootWindowInsets?.let { insets ->
                            // apply safe area padding for several devices
                            processInsetsForDecorationView(txt, insets)
                        }
                    }
                })
            }
        }
    }

    @VisibleForTesting
    internal fun processInsetsForDecorationView(decorationView: View, insets: WindowInsets) {
        decorationView.context.let { context ->
            getTopPaddingDependsOnCutouts(context, insets).let { newTopPadding ->
                decorationView.setPadding(
                    decorationView.paddingLeft,
                    newTopPadding,
                    decorationView.paddingRight,
                    decorationView.paddingBottom)
            }
        }
    }

    /**
     * There is no reliable safe area API for TextView decoration, only
     * for Activity (it returns top padding = 0 in some cases).
     * In order to keep text not under phone cutout we use the following logic:
     * max value ( [WindowInsets.getStableInsetTop],
     * [android.view.DisplayCutout.getSafeInsetTop] )
     */
    private fun getTopPaddingDependsOnCutouts(context: Context, insets: WindowInsets): Int {
        // Below API 28 there is no cutout API, so only the stable inset counts.
        val topCutoutHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            insets.displayCutout?.safeInsetTop
        } else {
            0
        }
        // Example: a dimension of 8 px, a stable top inset of 24 and a cutout safe inset of 80
        // give 8 + max(24, 80) = 88. getDimension returns pixels as a float, and toInt truncates
        // it.
        return context.resources.getDimension(R.dimen.top_padding_installer_toolbar_decoration).toInt() +
                max(
                    insets.stableInsetTop,
                    topCutoutHeight ?: 0
                )
    }

    private fun buildInstallerText(context: Context): CharSequence {
        // For any non-installer account the banner text is empty.
        return (Account.current() as? InstallerAccount)?.run {
            val installer = context.getString(com.lansalor.commonresources.R.string.ab9ca2e830fdc9e8fe761d60080ba8b8f)
            val customer = customerAccountInfo
            SpannableStringBuilder().run {
                // The span covers only the label just appended, so the customer part stays in
                // normal weight.
                append(installer, StyleSpan(Typeface.BOLD), SPAN_EXCLUSIVE_EXCLUSIVE)
                append(" - ")
                append("${customer.firstName} ${customer.lastName} ")
                append("\"${customer.email}\"")
            }
        } ?: ""
    }

    override fun isEnabled() = isEnabled

    override fun applyWindowModifications(window: Window) {
        window.apply {
            clearFlags(FLAG_TRANSLUCENT_STATUS)
            addFlags(FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Assigning replaces every earlier systemUiVisibility flag rather than adding to
                // them; the light status bar flag gives dark status icons.
                decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            // A transparent status bar with layout fullscreen lets the banner draw beneath it,
            // which is why the banner's top padding comes from the insets.
            statusBarColor = Color.TRANSPARENT
        }
    }
}
