/*
 * Supplies the pages of a ViewPager2 walkthrough. The page count comes from the caller, and each
 * position is turned into a page fragment built from fixed string resources.
 */
package com.lansalor.settings.emergency.ui.setup.howitworks

import androidx.annotation.IntRange
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.lansalor.commonresources.R

internal class HowEmergencyResponseWorksAdapter(
    private val pagesCount: Int,
    fragment: Fragment
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = pagesCount

    override fun createFragment(position: Int) = getFragment(position)

    /**
     * Only position 0 gets the first page. Every other position gets the second page, including
     * any beyond the annotated range when pagesCount exceeds 2.
     */
    private fun getFragment(
        @IntRange(from = 0, to = 1) pageNumber: Int
    ): Fragment {
        return if (pageNumber == 0) {
            HowEmergencyResponseWorksPageFragment.newInstance(
                titleResId = R.string.a1fc5079b4bfa3b74b8f08972418b98e4,
                descriptionResId = R.string.ada13a4a1abcacc1796c200b9c9adc1d6,
                R.string.a763c33e7a0191c9d05db7f7f7143d8f1,
                R.string.a9764e7913c0e237a720cf5a9a9b3faee,
                R.string.a1ce180090c137610b913baa3edbabc3b,
            )
        } else {
            // These arguments are positional, in the same order as the named ones above. Both
            // pages use the same description resource.
            HowEmergencyResponseWorksPageFragment.newInstance(
                R.string.ae4ff8ce517786ec369e5e47c588d184c,
                R.string.ada13a4a1abcacc1796c200b9c9adc1d6,
                R.string.a83d422256573361df917072b14dd9621,
                R.string.ae554c16f74d163b5003bb549e38f6776,
                R.string.a44ff2a0b18ecb12e049cc8db4f440bd9,
            )
        }
    }
}
