/*
 * Shows a label beside a value that appears either in an editable field or in a read-only text
 * view, and setValueEditable makes exactly one of the two visible. The constructor reads XML
 * attributes for the label, value, IME options, editability and side drawables, then sets a
 * background and a tap handler. setValue and the drawable setters write to both views so that
 * switching modes keeps them matching. Reading the text, text listeners, focus listeners and IME
 * options apply only to the editable field.
 */
package com.lansalor.settings.emergency.ui.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.lansalor.settingsemergencyresponse.R
import com.lansalor.settingsemergencyresponse.databinding.EmergencySettingsLabledEditTextViewBinding

class LabeledEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defaultStyleRes: Int = 0,
) :
    LinearLayout(context, attrs, defStyleAttr, defaultStyleRes) {
    private val binding =
        EmergencySettingsLabledEditTextViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Starts false, so without the XML attribute the read-only text is shown.
     */
    private var editable = false
    val isValueEditable
        get() = editable

    init {
        context.obtainStyledAttributes(
            attrs,
            R.styleable.LabeledEditText,
            defStyleAttr,
            defaultStyleRes
        )
            .apply {
                // A missing label or value attribute falls back to an empty string.
                setLabel(getString(R.styleable.LabeledEditText_labeled_edit_text_label) ?: "")
                setValue(getString(R.styleable.LabeledEditText_labeled_edit_text_value) ?: "")
                // When the attribute is absent, the field keeps the IME options it already has.
                binding.value.imeOptions = getInt(
                    R.styleable.LabeledEditText_android_imeOptions,
                    binding.value.imeOptions
                )
                setValueEditable(
                    getBoolean(
                        R.styleable.LabeledEditText_labeled_edit_text_is_value_editable,
                        isValueEditable
                    )
                )
                setLeftDrawable(getDrawable(R.styleable.LabeledEditText_android_drawableLeft))
                setRightDrawable(getDrawable(R.styleable.LabeledEditText_android_drawableRight))
                // Releases the TypedArray, so this must come after every attribute read above it.
                recycle()
            }
        setBackgroundResource(R.drawable.emergency_settings_labled_edit_text_background)
        // A tap anywhere on the row focuses the field and asks for the soft keyboard, but only in
        // editable mode. The keyboard request is skipped if the input method service is
        // unavailable.
        binding.root.setOnClickListener {
            if (isValueEditable) {
                binding.value.requestFocus()
                ContextCompat.getSystemService(context, InputMethodManager::class.java)
                    ?.showSoftInput(binding.value, 0)
            }
        }
    }

    fun setValueEditable(value: Boolean) {
        editable = value
        binding.value.isVisible = value
        binding.valueText.isGone = value
    }

    fun setLabel(label: CharSequence) {
        binding.label.text = label
    }

    fun setValue(value: CharSequence) {
        binding.value.setText(value)
        binding.valueText.text = value
    }

    /**
     * Reads the editable field even in read-only mode. It matches valueText only until the user
     * types, because typing does not update valueText.
     */
    fun getValue(): Editable? = binding.value.text

    fun addValueTextChangedListener(watcher: TextWatcher) {
        binding.value.addTextChangedListener(watcher)
    }

    fun removeTextChangedListener(watcher: TextWatcher) {
        binding.value.removeTextChangedListener(watcher)
    }

    fun setValueFocusChangeListener(listener: OnFocusChangeListener?) {
        binding.value.onFocusChangeListener = listener
    }

    fun setValueImeOptions(imeOptions: Int) {
        binding.value.imeOptions = imeOptions
    }

    fun setLeftDrawable(drawable: Drawable?) {
        updateValueDrawables { compoundDrawables ->
            compoundDrawables.apply {
                this[0] = drawable
            }
        }
    }

    fun setRightDrawable(drawable: Drawable?) {
        updateValueDrawables { compoundDrawables ->
            compoundDrawables.apply {
                this[2] = drawable
            }
        }
    }

    /**
     * compoundDrawables is ordered left, top, right, bottom, so index 0 is left and index 2 is
     * right. The update edits the edit field's array in place, and the result is applied to both
     * views. For example, setRightDrawable(d) keeps the edit field's left, top and bottom
     * drawables and copies all four onto valueText, replacing whatever valueText held before.
     */
    private fun updateValueDrawables(update: (Array<Drawable?>) -> Array<Drawable?>) {
        val drawables = update(binding.value.compoundDrawables)
        binding.value.setCompoundDrawablesWithIntrinsicBounds(
            drawables[0],
            drawables[1],
            drawables[2],
            drawables[3],
        )
        binding.valueText.setCompoundDrawablesWithIntrinsicBounds(
            drawables[0],
            drawables[1],
            drawables[2],
            drawables[3],
        )
    }
}
