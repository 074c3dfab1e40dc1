/*
 * Builds a horizontal row of equally weighted GroupedEditText inputs from XML attributes, creating
 * them once in init and keeping the list fixed. Each input is limited to symbolsInGroup
 * characters. A text watcher marks an input as filled and moves focus forward when it is full. A
 * key listener moves focus back, deleting one character, when delete is pressed in an empty input.
 * getResultText and setText move the whole value across all groups at once.
 */
package com.lansalor.ui.view.grouped

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.lansalor.ui.utils.R

/**
 * Layout containing (count of views set via [groupsCount] in xml) [GroupedEditText] splitted
 * in "groups" representing (separation is provided via [symbolsInGroup] in xml)
 * */
class GroupedTextInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The setter pushes the new type to every input already in inputs; the initial 0 is only
     * stored, not applied.
     */
    var childItemsInputType: Int = 0
        set(value) {
            field = value
            inputs.forEach { editText -> editText.inputType = field }
        }

    val groupsCount: Int
    val symbolsInGroup: Int

    private val inputs: List<GroupedEditText>

    companion object {
        private const val DEFAULT_DISTANCE_BETWEEN_CHILDREN_ELEMENTS = 0f
        private const val DEFAULT_VIEW_WEIGHT = 1f
        private const val DEFAULT_GROUPS_COUNT = 4
        private const val DEFAULT_SYMBOLS_IN_GROUP = 4
    }

    init {
        val styledAttributes =
            context.obtainStyledAttributes(attrs, R.styleable.GroupedTextInputView)

        groupsCount =
            styledAttributes.getInt(R.styleable.GroupedTextInputView_groupsCount,
                DEFAULT_GROUPS_COUNT)
        symbolsInGroup =
            styledAttributes.getInt(R.styleable.GroupedTextInputView_symbolsInGroup,
                DEFAULT_SYMBOLS_IN_GROUP)
        val childItemsBackgroundId =
            styledAttributes.getResourceId(R.styleable.GroupedTextInputView_childBackground,
                R.drawable.grouped_edit_text_backround)
        val distanceBetweenChildrenElements =
            styledAttributes.getDimension(R.styleable.GroupedTextInputView_distanceBetweenChildrenElements,
                DEFAULT_DISTANCE_BETWEEN_CHILDREN_ELEMENTS)

        styledAttributes.recycle()

        orientation = HORIZONTAL

        // Each lambda call creates a new view, so take(groupsCount) yields that many distinct
        // inputs, and their order here is the order used for focus movement.
        inputs =
            generateSequence { GroupedEditText(context, symbolsInGroup, childItemsBackgroundId) }
                .take(groupsCount)
                .toList()

        initInputs(distanceBetweenChildrenElements)
    }

    /**
     * Every input gets the same weight of 1 and half the spacing on each side, so neighbours end
     * up one full spacing apart. For example, 10f gives margins of 5 px, while 11f truncates to 5
     * px.
     */
    private fun initInputs(distanceBetweenInputs: Float) {
        inputs.forEach { editText ->
            val params =
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, DEFAULT_VIEW_WEIGHT)
                    .apply { marginStart = (distanceBetweenInputs / 2).toInt() }
                    .apply { marginEnd = (distanceBetweenInputs / 2).toInt() }

            editText.layoutParams = params
            // The length filter is appended to any existing filters rather than replacing them.
            // Capping length at symbolsInGroup is what lets the watcher's exact-length check
            // detect a full group.
            editText.filters = editText.filters + InputFilter.LengthFilter(symbolsInGroup)
            editText.addTextChangedListener(EditTextWatcher(editText))
            editText.setOnKeyListener(BackKeyClickListener(editText))
            addView(editText)
        }
    }

    /**
     * Joins the groups with no separator, so groups "1234", "56" and "" give "123456".
     */
    fun getResultText() = inputs.joinToString("") { editText -> editText.text.toString() }

    fun setText(text: String) {
        // Each input gets its own chunk of the text, and inputs without a chunk are cleared.
        // Chunks beyond groupsCount are ignored.
        val chunks = text.chunked(symbolsInGroup)
        // With 4 symbols per group, "1234567" gives "1234" and "567", and any later inputs are
        // cleared. Each full chunk also fires the watcher, which moves focus forward.
        inputs.forEachIndexed { index, editText ->
            editText.setText(chunks.getOrElse(index) { "" })
        }
    }

    fun setError(isError: Boolean) {
        inputs.forEach { editText ->
            editText.setError(isError)
        }
    }

    private inner class BackKeyClickListener(private val editText: EditText) : OnKeyListener {
        override fun onKey(view: View, keyCode: Int, event: KeyEvent?): Boolean {
            // Only the key-down of delete is handled, so one press acts once rather than on both
            // down and up.
            if (keyCode == KeyEvent.KEYCODE_DEL && event != null && event.action == KeyEvent.ACTION_DOWN) {
                if (editText.text.isEmpty()) {
                    val currentInputIndex = inputs.indexOf(editText)
                    // The first input has no previous group, so delete in an empty first input
                    // does nothing here.
                    if (currentInputIndex > 0) {
                        val indexOfPrevious = currentInputIndex - 1
                        inputs[indexOfPrevious].requestFocus()
                        inputs[indexOfPrevious].apply {
                            // Focus moves back first, then the previous group loses its last
                            // character, so "1234" becomes "123" and the cursor waits there.
                            val textLength = text?.length ?: 0
                            if (textLength > 0) {
                                text?.delete(textLength - 1, textLength)
                            }
                        }
                    }
                }
            }

            // Returning false leaves the event unconsumed, so normal delete handling still runs on
            // the focused field.
            return false
        }
    }

    private inner class EditTextWatcher(private val editText: GroupedEditText) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(text: Editable?) {
            // A null text has a null length, which never equals symbolsInGroup, so it falls into
            // the not-filled branch.
            if (text?.length == symbolsInGroup) {
                val editTextIndex = inputs.indexOf(editText)
                // The last input keeps focus when full, because there is no next group to move to.
                if (editTextIndex < inputs.lastIndex) {
                    inputs[editTextIndex + 1].requestFocus()
                }
                editText.setFilled(true)
            } else {
                editText.setFilled(false)
            }
        }
    }
}
