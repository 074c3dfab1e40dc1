/*
 * Splits one code entry into a row of groupsCount equal-width inputs, each capped at
 * symbolsInGroup characters. Text watchers move focus forward when a group fills, and key
 * listeners step back on backspace in an empty group, so typing flows across groups. getResultText
 * joins all groups in order.
 */
package com.lansalor.app.widget.edittext.grouped

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.lansalor.app.R
import com.lansalor.app.utils.SimpleTextWatcher

class GroupedTextInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val DEFAULT_GROUPS_COUNT = 4
        private const val DEFAULT_SYMBOLS_IN_GROUP = 4
    }

    val groupsCount: Int
    val symbolsInGroup: Int
    private val inputs: List<GroupedEditText>

    init {
        // Attributes are read by position, 0 for the group count and 1 for symbols per group, with
        // both falling back to 4.
        with(context.obtainStyledAttributes(attrs, R.styleable.GroupedTextInputView)) {
            groupsCount = getInt(0, DEFAULT_GROUPS_COUNT)
            symbolsInGroup = getInt(1, DEFAULT_SYMBOLS_IN_GROUP)

            recycle()
        }

        orientation = HORIZONTAL

        // Builds exactly groupsCount fresh inputs; the defaults give four groups of four, sixteen
        // symbols in all.
        inputs = generateSequence { GroupedEditText(context, symbolsInGroup) }
            .take(groupsCount)
            .toList()

        initInputs()
    }

    private fun initInputs() {
        for (input in inputs) {
            // Every input gets weight 1, so the groups share the row width equally.
            input.layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
                1f
            )

            // Appending keeps any existing filters while capping the length, so a group can reach
            // symbolsInGroup but never exceed it.
            input.filters += InputFilter.LengthFilter(symbolsInGroup)

            input.addTextChangedListener(EditTextWatcher(input))
            input.setOnKeyListener(BackspaceClickListener(input))

            addView(input)
        }
    }

    // Get entered text from all groups of EditTexts
    fun getResultText() = inputs.joinToString("") { it.text }

    // Set error for all groups of EditTexts
    fun setError(isError: Boolean) {
        for (input in inputs) {
            input.setError(isError)
        }
    }

    // Moves focus to the next group once the current one is full
    private inner class EditTextWatcher(private val editText: GroupedEditText) : SimpleTextWatcher() {
        override fun afterTextChanged(text: Editable?) {
            // With 4 symbols, the fourth character makes the length 4, so focus jumps to the next
            // group; in the last group focus stays put and only the filled state changes.
            if (text?.length == symbolsInGroup) {
                val editTextIndex = inputs.indexOf(editText)
                if (editTextIndex < inputs.lastIndex) {
                    inputs[editTextIndex + 1].requestFocus()
                }
                editText.setFilled(true)
            } else {
                editText.setFilled(false)
            }
        }
    }

    // On backspace in an empty group, moves to the previous group and deletes its last symbol
    private inner class BackspaceClickListener(private val editText: EditText) : View.OnKeyListener {
        override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
            if (keyCode == KeyEvent.KEYCODE_DEL && event?.action == KeyEvent.ACTION_DOWN) {
                // Only an already empty group hands off to the previous one; otherwise the input
                // deletes its own character.
                if (editText.getText().isEmpty()) {
                    val previousEditTextIndex = inputs.indexOf(editText) - 1
                    if (previousEditTextIndex >= 0) {
                        inputs[previousEditTextIndex].requestFocus()

                        val textLength = inputs[previousEditTextIndex].getText().length
                        if (textLength > 0) {
                            inputs[previousEditTextIndex].getText().delete(textLength - 1, textLength)
                        }
                    }
                }
            }
            // Returning false leaves the key event unconsumed, so default handling still runs.
            return false
        }
    }
}
