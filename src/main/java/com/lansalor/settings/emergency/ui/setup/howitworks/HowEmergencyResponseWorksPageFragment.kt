/*
 * Shows one walkthrough slide whose title, description and tips all come from string resource ids
 * stored in the fragment's arguments. newInstance packs the ids into a Bundle, and onViewCreated
 * reads them back and resolves each one with getString. For that reason, the fragment has to be
 * created through newInstance or given arguments under the same keys.
 */
package com.lansalor.settings.emergency.ui.setup.howitworks

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.lansalor.settingsemergencyresponse.R
import com.lansalor.settingsemergencyresponse.databinding.FragmentHowEmergencyResponseWorksBinding
import com.lansalor.ui.binding.viewBinding

/**
 * A fragment page for one slide of the "how emergency response works" walkthrough.
 */
class HowEmergencyResponseWorksPageFragment :
  Fragment(R.layout.fragment_how_emergency_response_works) {

  private val viewBinding: FragmentHowEmergencyResponseWorksBinding? by viewBinding(FragmentHowEmergencyResponseWorksBinding::bind)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // When the binding is null, all view setup below is skipped.
    viewBinding?.let {
      with(it) {
        // requireArguments throws if no arguments were set, and getInt returns 0 for a missing
        // key, which getString cannot resolve.
        title.text = getString(requireArguments().getInt(ARG_TITLE))
        description.text = getString(requireArguments().getInt(ARG_DESCRIPTION))
        // Each tip id becomes a string in order. A missing tip array gives an empty list, so the
        // list shows no tips.
        listTips.adapter = HowToUseEmergencyResponseTipsAdapter(
          requireArguments().getIntArray(ARG_TIP_ITEMS)?.map(::getString) ?: emptyList()
        )
      }
    }
  }

  companion object {

    private const val ARG_TITLE = "ARG_TITLE"
    private const val ARG_DESCRIPTION = "ARG_DESCRIPTION"
    private const val ARG_TIP_ITEMS = "ARG_TIP_ITEMS"

    fun newInstance(
      @StringRes titleResId: Int,
      @StringRes descriptionResId: Int,
      vararg tipsItemsIds: Int
    ): Fragment {
      // The vararg arrives as an IntArray, and bundleOf stores it as an int array that getIntArray
      // can read back.
      return HowEmergencyResponseWorksPageFragment().apply {
        arguments = bundleOf(
          ARG_TITLE to titleResId,
          ARG_DESCRIPTION to descriptionResId,
          ARG_TIP_ITEMS to tipsItemsIds
        )
      }
    }
  }
}
