/*
 * Shows an editable location name whose text field reports every edit to the editor base class's
 * input listener, and whose next button passes the current text on for navigation.
 * EnterNamePresenter checks each edit and calls back through EnterNameView, and this fragment
 * shows the result by setting the field error and enabling or disabling the next button. All view
 * updates go through the nullable viewBinding, so calls made while no view exists do nothing.
 */
package com.lansalor.app.main.locations.editor.name

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.navArgs
import com.lansalor.app.R
import com.lansalor.app.databinding.FragmentEnterNameBinding
import com.lansalor.app.main.locations.editor.base.EditorFragment
import com.lansalor.app.main.locations.editor.base.EditorRouter
import com.lansalor.ui.di.UIUtilsApiPublicComponentHolder
import com.lansalor.commonresources.R as CommonResR

/**
 * Fragment Class for editing/creating the Location name.
 */
class EnterNameFragment : EditorFragment<String, EnterNameView, EnterNamePresenter>(R.layout.fragment_enter_name), EnterNameView {
    /**
     * Supplies the edit data and flow type that both the presenter and the router are built from.
     */
    private val navArgs by navArgs<EnterNameFragmentArgs>()
    private var viewBinding: FragmentEnterNameBinding? = null

    @StringRes
    override val toolbarTitleRes = CommonResR.string.a8eb6ee10c02426b7c67e92edb7981187

    override fun createPresenter(): EnterNamePresenter = EnterNamePresenter(navArgs.editData, navArgs.flowType)

    override fun getRouter(): EditorRouter<String> = EnterNameRouter(this, navArgs.editData, navArgs.flowType)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding is assigned before super.onViewCreated so that any callbacks into this view
        // made during that call already find it non-null.
        viewBinding = FragmentEnterNameBinding.bind(requireView())
            .apply {
                name.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // TextView.setText also triggers the watcher, so a name prefilled through
                        // setData is checked the same way as typed input.
                        onInputChangedListener?.onInputChanged(s?.toString())
                    }
                })
            }
        super.onViewCreated(view, savedInstanceState)

        val binding = viewBinding ?: throw IllegalArgumentException("Required value was null.")
        binding.toolbar.setBackClickListener {
            onNavigationListener?.onBackClick()
        }

        binding.next.setOnClickListener {
            // Reads the field's text at click time rather than the last value the watcher
            // reported.
            onNavigationListener?.onNextClick(binding.name.text.toString())
        }

        (activity as? AppCompatActivity)?.let { activity ->
            UIUtilsApiPublicComponentHolder.get().getDecoratedToolbarController(binding.appBarLayout, activity).setup()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after the views are destroyed so the fragment keeps no stale views, and later
        // view calls then do nothing.
        viewBinding = null
    }

    override fun setLocationNameWarningState(warningState: NameWarningState) {
        when (warningState) {
            NameWarningState.NONE -> {
                viewBinding?.nameContainer?.error = null
                viewBinding?.next?.isEnabled = true
            }
            // A blank name clears any error but blocks moving on.
            NameWarningState.EMPTY_NAME -> {
                viewBinding?.nameContainer?.error = null
                viewBinding?.next?.isEnabled = false
            }
            NameWarningState.MAX_LENGTH -> {
                // The message uses the literal "30", matching LOCATION_NAME_MAX_LENGTH in
                // EnterNamePresenter, and the next button stays enabled so a name at the limit can
                // still be submitted.
                viewBinding?.nameContainer?.error =
                    getString(CommonResR.string.a426befba67b86506fb7f495d483b238e, "30")
                viewBinding?.next?.isEnabled = true
            }
            else -> {
            }
        }
    }

    override fun setData(data: String?) {
        viewBinding?.name?.setText(data)
    }

    override fun setToolbarTitle(title: String) {
        viewBinding?.toolbar?.title = title
    }

    override fun setBackButtonVisible(isVisible: Boolean) {
        viewBinding?.toolbar?.setBackButtonVisible(isVisible)
    }

    override fun setActionButtonTitle(@StringRes titleRes: Int) {
        viewBinding?.next?.setText(titleRes)
    }

    override fun setDataValidated(isValidated: Boolean) {
    }
}
