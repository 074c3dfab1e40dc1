/*
 * Supplies a banner decoration that shows the installer's first name, last name and email above
 * the toolbar when the injected interactor returns Applicable data. The interactor is invoked once
 * at construction, so the enabled state and banner text are fixed for the life of the instance.
 * createViewForDecoration inflates the banner and, on API 23 and above, pads its top once the view
 * is attached so it clears the status bar and any display cutout. applyWindowModifications makes
 * the status bar transparent with light-status-bar icons so the banner can draw behind it.
 */
package com.lansalor.ui.toolbar

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.TextView

import com.lansalor.ui.utils.R

import javax.inject.Inject

import kotlin.math.max

class ArloInstallerToolbarDecoration @Inject constructor(
    toolbarDecoratorDataInteractor: GetToolbarDecoratorDataInteractor
) : ToolbarDecoration {
    /**
     * Read only once, so later changes in the interactor's data are not seen by this instance.
     */
    private val toolbarDecoratorData = toolbarDecoratorDataInteractor.invoke()
    private val isEnabled = toolbarDecoratorData is InstallerToolbarDecoratorData.Applicable

    override fun isEnabled() = isEnabled

    override fun createViewForDecoration(
        parent: ViewGroup
    ): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.installer_flow_banner, parent, false) as TextView
        (toolbarDecoratorData as? InstallerToolbarDecoratorData.Applicable)?.let { applicableToolbarDecoratorData ->
            view.text = getTitle(parent.context, applicableToolbarDecoratorData)
            if (Build.VERSION.SDK_INT >= 23) {
                // The listener removes itself on the first attach, so the padding is applied once.
                // rootWindowInsets is only available from API 23 and is null until the view is
                // attached.
                view.addOnAttachStateChangeListener(object: View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        view.removeOnAttachStateChangeListener(this)
                        v.rootWindowInsets?.let { windowInsets ->
                            processInsetsForDecorationView(view, windowInsets)
                        }
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        // nothing
                    }

                })
            }
        }

        return view
    }

    private fun getTitle(context: Context, applicableData: InstallerToolbarDecoratorData.Applicable): CharSequence {
        val boldTitle = context.getString(com.lansalor.commonresources.R.string.ab9ca2e830fdc9e8fe761d60080ba8b8f)
        // Produces text such as `<bold title> - first last "email"`, where only the title carries
        // the bold span.
        val buffer = SpannableStringBuilder()
            .append(boldTitle, StyleSpan(Typeface.BOLD), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            .append(" - ")
            .append(applicableData.firstName + " " + applicableData.lastName + " ")
            .append("\"" + applicableData.email + "\"")
        return buffer
    }

    @TargetApi(23)
    internal fun processInsetsForDecorationView(
        decorationView: View,
        insets: WindowInsets
    ) {
        val context = decorationView.context
        decorationView.setPadding(
            decorationView.paddingLeft,
            getTopPaddingDependsOnCutouts(
                context,
                insets
            ),
            decorationView.paddingRight,
            decorationView.paddingBottom
        )
    }

    @TargetApi(23)
    private fun getTopPaddingDependsOnCutouts(
        context: Context,
        insets: WindowInsets
    ): Int {
        // Cutout insets exist only from API 28. On earlier versions, or when the display has no
        // cutout (null), the cutout inset counts as 0.
        val cutoutTop = if (Build.VERSION.SDK_INT >= 28) {
            insets.displayCutout?.safeInsetTop
        } else {
            0
        }
        val defaultPadding = context.resources.getDimension(R.dimen.top_padding_installer_toolbar_decoration).toInt()
        // Takes the larger of the status bar inset and the cutout inset so the banner clears both.
        // For example, a 10px dimension with a stable inset of 63 and a cutout of 80 gives 10 + 80
        // = 90.
        return defaultPadding + max(insets.stableInsetTop, cutoutTop ?: 0)
    }

    @TargetApi(23)
    override fun applyWindowModifications(window: Window) {
        // Clearing the translucent flag and drawing system bar backgrounds is required for
        // statusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // The else branch runs only below API 23, where the light-status-bar flag is unavailable.
        if (Build.VERSION.SDK_INT >= 23) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        // Set status bar colour transparent
        window.statusBarColor = Color.TRANSPARENT
    }
}
