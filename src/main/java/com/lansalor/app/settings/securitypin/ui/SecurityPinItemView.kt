/*
 * Draws one PIN row in the security PIN settings and reports each tap as the row's pin type and
 * mode. Layout attributes choose the pin type, mode, divider and enabled state. Setting pinType or
 * mode reapplies which parts are visible and, for some combinations, writes fixed texts. A
 * disabled row shows an overlay and ignores taps. The name, info and digit setters write text
 * directly, so text set before a pinType or mode change can be overwritten by that change.
 */
package com.lansalor.app.settings.securitypin.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.use
import com.lansalor.app.R
import com.lansalor.app.databinding.SecurityPinItemBinding
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.commonresources.R as sharedR
import com.lansalor.devices.security.pin.PinType
import com.lansalor.logger.ArloLog
import com.lansalor.ui.utils.AttrUtil

class SecurityPinItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface SecurityPinItemClickListener {
        fun onPinItemClicked(pinType: PinType, pinMode: Mode)
    }

    enum class Mode {
        Display, CreateNew
    }

    /**
     * Declared before pinType and mode, so it already exists when their setters run
     * applyPinTypeAndMode during init.
     */
    private val viewBinding: SecurityPinItemBinding =
        SecurityPinItemBinding.bind(inflate(context, R.layout.security_pin_item, this))

    var securityPinItemClickListener: SecurityPinItemClickListener? = null

    /**
     * Installed in init as the view's own click listener. It reads pinType and mode at tap time,
     * so later changes to them are reported.
     */
    val onClickListener: OnClickListener = OnClickListener {
        // avoid emitting click event if the view is not enabled.
        if (isEnabled) {
            securityPinItemClickListener?.onPinItemClicked(
                pinType = pinType, pinMode = mode
            )
        }
    }

    var pinType = PinType.Primary
        set(value) {
            field = value
            applyPinTypeAndMode()
        }

    var mode: Mode = Mode.Display
        set(value) {
            field = value
            applyPinTypeAndMode()
        }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.SecurityPinItemView).use { typedArray ->
            // styleable index of the pin type attribute
            val typeIndex =
                typedArray.getInt(2, -1)
            // The attribute value is used as a position in PinType's declaration order, so 0 gives
            // the first declared constant, and -1 means the attribute is absent. Each assignment
            // here runs applyPinTypeAndMode, so it runs twice during init.
            pinType = if (typeIndex >= 0) PinType.values()[typeIndex] else PinType.Primary

            // styleable index of the mode attribute
            val modeIndex =
                typedArray.getInt(1, -1)
            // The same mapping applies to Mode: 0 is Display and 1 is CreateNew.
            mode = if (modeIndex >= 0) Mode.values()[modeIndex] else Mode.Display

            val showDivider =
                attrs?.let { AttrUtil.getBoolean(it, context, R.attr.showDivider, false) } ?: false
            showDivider(visible = showDivider)
            // Goes through the overridden setEnabled, so the overlay matches the attribute. Rows
            // are enabled by default.
            this@SecurityPinItemView.isEnabled =
                attrs?.let { AttrUtil.getBoolean(it, context, R.attr.isEnabled, true) } ?: true
        }

        setOnClickListener(onClickListener)
    }

    fun showDivider(visible: Boolean) {
        viewBinding.divider.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The overlay is visible exactly when the row is disabled.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        viewBinding.overlay.visibility = if (!enabled) View.VISIBLE else View.GONE
    }

    fun setPinName(text: String?) {
        viewBinding.pinName.text = text
    }

    fun setPinInfo(text: String?) {
        viewBinding.pinInfo.text = text
    }

    fun setPin(text: String?) {
        viewBinding.pinDigit.text = text
    }

    private fun applyPinTypeAndMode() {
        // Each branch sets visibility before it checks mode. Display mode writes nothing further,
        // so texts written by CreateNew stay after switching back to Display. Any other pin type
        // leaves the row unchanged.
        when (pinType) {
            PinType.Primary -> {
                viewBinding.pinInfo.visibility = GONE
                viewBinding.pinDigit.visibility = VISIBLE
                viewBinding.arrow.visibility = VISIBLE
            }

            PinType.Secondary -> {
                viewBinding.pinInfo.visibility = VISIBLE
                viewBinding.pinDigit.visibility = VISIBLE
                viewBinding.arrow.visibility = VISIBLE

                when (mode) {
                    Mode.CreateNew -> {
                        viewBinding.pinInfo.visibility = VISIBLE
                        viewBinding.pinName.text = resources.getString(sharedR.string.a29eee3db2f385da3c4438d02268a5ee1)
                        viewBinding.pinInfo.text = resources.getString(sharedR.string.ac9b7bb39c09542e3cfa77741003efd57)
                    }

                    else -> ArloLog.d(viewBinding.getTAG(), "unsupported mode: $mode")
                }
            }

            // Always overwrites pinName, so setPinName on a duress row only sticks if it is called
            // after pinType and mode are set.
            PinType.Duress -> {
                viewBinding.pinInfo.visibility = GONE
                viewBinding.pinDigit.visibility = VISIBLE
                viewBinding.arrow.visibility = VISIBLE
                viewBinding.pinName.text = resources.getString(sharedR.string.ab1007cb31315b9768a61d454b3bda556)

                when (mode) {
                    Mode.CreateNew -> {
                        viewBinding.pinInfo.visibility = VISIBLE
                        viewBinding.arrow.visibility = VISIBLE
                        viewBinding.pinDigit.text = resources.getString(sharedR.string.Setup_Pin)
                        viewBinding.pinInfo.text = resources.getString(sharedR.string.a05893e046eeaf13bb0302d12992c2199)
                    }

                    else -> ArloLog.d(viewBinding.getTAG(), "unsupported mode: $mode")
                }
            }

            else -> {}
        }
    }
}
