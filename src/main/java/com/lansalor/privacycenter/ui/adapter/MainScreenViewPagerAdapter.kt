/*
 * Builds the main screen's pages for a ViewPager2 from four capability flags. Only the allowed
 * pages are included, always in the fixed order overview, content, account, partners. getItemCount
 * gives each allowed page the next free index and stores it. getPageTitle, createFragment and
 * getPositionForType all read those stored indices, so they rely on getItemCount having run first.
 */
package com.lansalor.privacycenter.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lansalor.commonresources.R
import com.lansalor.privacycenter.domain.model.PrivacyCenterCapabilities
import com.lansalor.privacycenter.ui.fragments.account.AccountFragment
import com.lansalor.privacycenter.ui.fragments.content.ContentFragment
import com.lansalor.privacycenter.ui.fragments.overview.OverviewFragment
import com.lansalor.privacycenter.ui.fragments.partners.PartnersFragment

class MainScreenViewPagerAdapter(private val fragment: Fragment,
                                 private val privacyCenterCapabilities: PrivacyCenterCapabilities
                                 ): FragmentStateAdapter(fragment) {

    /**
     * Each stays null while its page is not allowed, or until getItemCount has run.
     */
    private var overviewPosition: Int? = null
    private var contentPosition: Int? = null
    private var accountPosition: Int? = null
    private var partnersPosition: Int? = null

    enum class AdapterPageType {
        OVERVIEW,
        CONTENT,
        ACCOUNT,
        PARTNERS
    }

    fun getPositionForType(type: AdapterPageType): Int? {
        return when (type) {
            AdapterPageType.OVERVIEW -> overviewPosition
            AdapterPageType.CONTENT -> contentPosition
            AdapterPageType.ACCOUNT -> accountPosition
            AdapterPageType.PARTNERS -> partnersPosition
        }
    }

    /**
     * For example, with only content and account allowed, content gets 0, account gets 1 and the
     * count is 2.
     */
    override fun getItemCount(): Int {
        var itemCount = 0
        if (privacyCenterCapabilities.allowOverview) {
            overviewPosition = itemCount
            itemCount += 1
        }

        if (privacyCenterCapabilities.allowContent) {
            contentPosition = itemCount
            itemCount += 1
        }

        if (privacyCenterCapabilities.allowAccount) {
            accountPosition = itemCount
            itemCount += 1
        }

        if (privacyCenterCapabilities.allowPartners) {
            partnersPosition = itemCount
            itemCount += 1
        }

        return itemCount
    }

    /**
     * A null position never equals an Int, so branches for disallowed pages never match. A
     * position that matches no branch gets an empty title.
     */
    fun getPageTitle(position: Int) = when(position) {
        overviewPosition -> fragment.getString(R.string.a3b878279a04dc47d60932cb294d96259)
        contentPosition -> fragment.getString(R.string.af15c1cae7882448b3fb0404682e17e61)
        accountPosition -> fragment.getString(R.string.ab6190e3c1191e52c0bf6cbb04a509f7d)
        partnersPosition -> fragment.getString(R.string.afd6df34ee4e7642c02ced6012028f6b8)
        else -> ""
    }

    /**
     * A position that matches no stored index throws IllegalStateException through error.
     */
    override fun createFragment(position: Int): Fragment =
        when (position) {
            overviewPosition -> OverviewFragment()
            contentPosition -> ContentFragment()
            accountPosition -> AccountFragment()
            partnersPosition -> PartnersFragment()
            else -> error("Unsupported position: $position")
        }

}
