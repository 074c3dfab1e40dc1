/*
 * A settings screen with one button that asks for the cache to be cleared, while a presenter
 * pushes clearing state, toasts and the delete listener into it. The view binding lives only
 * between onCreateView and onDestroyView, so every binding access must happen inside that window.
 * Button taps go to whatever listener was last set through setOnDeleteCacheRequestListener, and do
 * nothing if none was set.
 */
package com.lansalor.app.settings.cache

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.lansalor.app.R
import com.lansalor.app.databinding.FragmentCacheBinding
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.cache.presenter.CachePresenter
import com.lansalor.ui.utils.AttrUtil

class CacheFragment : BaseSettingsViewFragment(R.layout.fragment_cache), CacheView {
    private var _binding: FragmentCacheBinding? = null
    /**
     * Throws IllegalArgumentException if read before onCreateView binds the view or after
     * onDestroyView clears it.
     */
    private val binding: FragmentCacheBinding
        get() = _binding
            ?: throw IllegalArgumentException("Required value was null.")

    private var onDeleteCacheRequestListener: CacheView.OnDeleteCacheRequestListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is created only when the base class actually returned a view; a null view
        // leaves it unset.
        return super.onCreateView(inflater, container, savedInstanceState).also { view ->
            view?.also { _binding = FragmentCacheBinding.bind(it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.clearCacheButton.setOnClickListener {
            onDeleteCacheRequestListener?.onDeleteCache()
        }
    }

    override fun createPresenter(savedInstanceState: Bundle?): SettingsPresenter<*> =
        CachePresenter()

    override fun setOnDeleteCacheRequestListener(onDeleteCacheRequestListener: CacheView.OnDeleteCacheRequestListener) {
        this.onDeleteCacheRequestListener = onDeleteCacheRequestListener
    }

    /**
     * True tints the text with the error colour, hides the cleaning label and enables the button;
     * false greys the text, shows the label and disables the button.
     */
    override fun setClearing(isClearing: Boolean) {
        if (isClearing) {
            // Set button "Clear Cache" to red
            context?.let {
                binding.clearCacheText.setTextColor(
                    AttrUtil.getColorFromAttr(it, com.lansalor.commonresources.R.attr.uiColorError)
                )
            }

            binding.cleaningLabel.visibility = View.GONE
            binding.clearCacheButton.isEnabled = true
        } else {
            // Set button "Clear Cache" to grey color
            context?.let {
                binding.clearCacheText.setTextColor(
                    AttrUtil.getColorFromAttr(it, android.R.attr.textColorSecondary)
                )
            }

            binding.cleaningLabel.visibility = View.VISIBLE
            binding.clearCacheButton.isEnabled = false
        }
    }

    override fun showToastMessage(messageId: Int) {
        Toast.makeText(context, messageId, Toast.LENGTH_LONG).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding view references after its view
        // is destroyed.
        _binding = null
    }
}
