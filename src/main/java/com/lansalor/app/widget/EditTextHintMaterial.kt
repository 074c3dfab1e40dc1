package com.lansalor.app.widget

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import com.lansalor.app.R
import com.lansalor.app.utils.SimpleTextWatcher
import com.lansalor.app.utils.ValidationUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import android.text.InputType as AndroidInputType

/**
 * Class which provide one-layer EditText with material hint functionality
 */
class EditTextHintMaterial @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defaultStyle: Int = 0
): TextInputLayout(context, attrs, defaultStyle) {

    /**
     * Inner edit text of the layout
     */
    private val editText: TextInputEditText

    /**
     * @see EditTextHintMaterial.Companion.InputType
     */
    @InputType
    var inputType = INPUT_TYPE_DEFAULT
        /** Setup input type to current edit text views */
        set(@InputType value) {
            // The field is stored before applyInputType() because that method reads inputType; a
            // value outside the INPUT_TYPE_* constants throws there.
            field = value
            applyInputType()
        }

    /** Max text length, which could be inputted into the field */
    var maxTextLength: Int? = null
        set(value) {
            field = value

            // Each non-null value appends another LengthFilter and keeps the earlier ones, so the
            // smallest limit set so far applies. Null adds nothing and leaves existing filters in
            // place.
            value?.let {
                editText.filters = editText.filters.plus(InputFilter.LengthFilter(it))
            }
        }

    var text: String?
        get() = editText.text?.toString()
        set(value) = editText.setText(value)

    val innerEditText
        get() = editText

    /** Text error message for layout */
    var errorText = EMPTY_ERROR_TEXT
    /** Whether the hint gets an asterisk to mark the field as required */
    private var fillRequired = false
    /** Regexp pattern validator for input field */
    var regexp: String? = null
        set(value) {
            field = value

            // The lazy watcher is a single instance, so the same object that was added is the one
            // removed when regexp becomes null.
            editText.removeTextChangedListener(regexpTextWatcher)
            if (value != null) editText.addTextChangedListener(regexpTextWatcher)
        }
    /**
     * Listener for the real-time regexp validation
     */
    private val regexpTextWatcher by lazy {
        object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Empty text is not validated here and leaves the current error as it is.
                if (s?.length == 0) return

                // Null clears the layout error; a failed match shows errorText.
                error =
                    if (ValidationUtils.isValidString(s.toString(), regexp)) null
                    else errorText
            }
        }
    }

    /**
     * [EditTextHintMaterial] provide possibility of using the Material TextInputLayout
     * (which show the hint inside the ultimate view during the typing process)
     */
    init {
        // The layout is attached to this view, so the inner edit text can only be looked up after
        // this call.
        LayoutInflater.from(context).inflate(
            R.layout.edit_text_hint_material_text_input_edit_text,
            this
        )

        editText = findViewById(R.id.edittext_hint_material_inner_edittext)

        // This must run after editText is assigned, because the inputType, regexp and text setters
        // all use editText.
        parseAttributes(attrs)

        // Check if hint text must have post-fix asterisk to show the required fields
        if (fillRequired) {
            // This runs after parseAttributes, because fillRequired is only known once the
            // attributes are read.
            hint = hint.toString().plus("*")
        }
    }

    /**
     * Passes focus requests to the inner edit text
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean =
        editText.requestFocus(direction, previouslyFocusedRect)

    /**
     * The listener is placed on the inner field, so it reports that field's focus rather than this
     * layout's.
     */
    override fun setOnFocusChangeListener(l: OnFocusChangeListener?) = editText.setOnFocusChangeListener(l)

    fun addTextChangedListener(watcher: TextWatcher) = editText.addTextChangedListener(watcher)

    /**
     * Additional method which allow validate the current input value of the field
     */
    fun isInputValid() = regexp?.let { ValidationUtils.isValidString(editText.text.toString(), it) } ?: true

    @Suppress("DEPRECATION")
    private fun parseAttributes(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.EditTextHintMaterial, 0, 0).apply {
            // Only attributes present in the XML are visited, so unset ones keep their field
            // defaults.
            for (i in 0 until indexCount) {
                when (val index = getIndex(i)) {
                    1 -> getString(index)?.let { errorText = it }
                    0 -> inputType = getInt(index, INPUT_TYPE_DEFAULT)
                    4 -> if (getBoolean(index, false)) {
                        editText.setSingleLine()
                    }
                    2 -> fillRequired = getBoolean(index, false)
                    3 -> regexp = getString(index)
                    // A missing string sets empty text rather than null.
                    5 -> text = getString(index) ?: ""
                }
            }
            // The typed array is recycled only after every attribute has been read from it.
            recycle()
        }
    }

    /**
     * Maps the widget's own INPUT_TYPE_* value to an Android input type and end icon. Every branch
     * resets the end icon, so leaving the password type removes its toggle.
     */
    private fun applyInputType() {
        val inputTypeP : Int
        when (inputType) {
            INPUT_TYPE_DEFAULT -> {
                inputTypeP = AndroidInputType.TYPE_CLASS_TEXT
                endIconMode = END_ICON_NONE
                setEndIconDrawable(null)
            }
            INPUT_TYPE_PHONE -> {
                inputTypeP = AndroidInputType.TYPE_CLASS_PHONE
                endIconMode = END_ICON_NONE
                setEndIconDrawable(null)
            }
            INPUT_TYPE_EMAIL ->{
                inputTypeP = (AndroidInputType.TYPE_CLASS_TEXT
                        or AndroidInputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                endIconMode = END_ICON_NONE
                setEndIconDrawable(null)
            }
            INPUT_TYPE_PASSWORD -> {
                inputTypeP = (AndroidInputType.TYPE_CLASS_TEXT
                        or AndroidInputType.TYPE_TEXT_VARIATION_PASSWORD)
                // The password toggle switches the text between hidden and visible; its icon and
                // tint are replaced with app resources.
                endIconMode = END_ICON_PASSWORD_TOGGLE
                endIconDrawable = ContextCompat.getDrawable(
                    context, R.drawable.ic_password_icon
                )
                setEndIconTintList(ContextCompat.getColorStateList(
                    context, R.color.selector_password_end_icon_color
                ))
            }
            INPUT_TYPE_PERSON ->  {
                inputTypeP = AndroidInputType.TYPE_CLASS_TEXT
                    .or(AndroidInputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                    .or(AndroidInputType.TYPE_TEXT_VARIATION_PERSON_NAME)


                endIconMode = END_ICON_NONE
                setEndIconDrawable(null)

            }
            else -> throw IllegalArgumentException("Input type does not specified: $inputType")
        }

        // Assigned once after the when, since every accepted branch has set inputTypeP.
        editText.inputType = inputTypeP
    }

    /**
     * The INPUT_TYPE_* constants are the only values applyInputType() accepts.
     */
    companion object {
        /** Default error text of the layout */
        private const val EMPTY_ERROR_TEXT = " "

        /** Default input type of all Editable views */
        const val INPUT_TYPE_DEFAULT = 0
        /** Input type for the email address */
        const val INPUT_TYPE_EMAIL = 1
        /** Input type for the password */
        const val INPUT_TYPE_PASSWORD = 2
        /** Input type for the phone information */
        const val INPUT_TYPE_PHONE = 3
        /** Input type for the person data */
        const val INPUT_TYPE_PERSON = 4

        /**
         *  Describes the type of the information which will be inputted into field
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class InputType
    }
}
