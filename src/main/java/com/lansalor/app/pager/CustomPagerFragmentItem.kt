/*
 * A pager item that names which custom fragment type the factory builds.
 */
package com.lansalor.app.pager

data class CustomPagerFragmentItem(
        val customPagerFragmentType: CustomPagerFragmentType
) : ProductIntroPagerItem()
