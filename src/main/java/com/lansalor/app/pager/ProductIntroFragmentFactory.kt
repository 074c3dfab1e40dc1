/*
 * Turns a pager item into the fragment that displays it, choosing by the item's concrete subclass.
 * Custom items become a privacy shutter test fragment seeded with the first added device's
 * identifiers. Image items become an image view fragment that carries the serialized item in its
 * arguments and receives the listener through a setter. Any other subclass is rejected.
 */
package com.lansalor.app.pager

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lansalor.app.settings.privacyshuttertest.ProductIntroImageViewFragment
import com.lansalor.app.settings.privacyshuttertest.SettingsPrivacyShutterTestFragmentProductIntro
import com.lansalor.devices.ArloSmartDevice

class ProductIntroFragmentFactory {

    fun buildFragment(productIntroPagerItem: ProductIntroPagerItem,
                      addedDevices: List<ArloSmartDevice>?, listener: ImageViewListener) : Fragment {
        // ProductIntroPagerItem is abstract, not sealed, so an unhandled subclass only fails here
        // at page creation with IllegalArgumentException, not at compile time.
        val fragment: Fragment = when(productIntroPagerItem) {
            is CustomPagerFragmentItem -> createCustomPagerFragment(productIntroPagerItem, addedDevices)

            is ImageViewItem -> createImageViewFragment(productIntroPagerItem, listener)

            else -> throw IllegalArgumentException(
                    "Not supporting ${productIntroPagerItem.javaClass.name} type.")
        }

        return fragment
    }

    private fun createCustomPagerFragment(
            customPagerFragmentItem: CustomPagerFragmentItem,
            addedDevices: List<ArloSmartDevice>?) : Fragment {
        val customPagerFragmentType = customPagerFragmentItem.customPagerFragmentType
        // Because this when is used as an expression with no else, it must cover every enum
        // constant, so a new constant needs a branch here.
        return when (customPagerFragmentType) {
            CustomPagerFragmentType.PRIVACY_SHUTTER_TEST ->
                createPrivacyShutterTestFragment(addedDevices)
        }
    }

    private fun createPrivacyShutterTestFragment(
            addedDevices: List<ArloSmartDevice>?): Fragment {
        val fragment = SettingsPrivacyShutterTestFragmentProductIntro()

        val args = Bundle()
        // Only the first device is used. A null or empty list leaves args empty, and each id is
        // put only when non-null, so either key may be absent.
        val smartDevice = addedDevices?.firstOrNull()
        if (smartDevice?.uniqueId != null) {
            args.putString("com.lansalor.app.UNIQUE_ID", smartDevice.uniqueId)
        }
        if(smartDevice?.deviceId != null) {
            args.putString("com.lansalor.app.CAMERA_ID", smartDevice.deviceId)
        }

        fragment.arguments = args

        return fragment
    }

    private fun createImageViewFragment(
            imageViewItem: ImageViewItem,
            listener: ImageViewListener) : Fragment {
        val fragment = ProductIntroImageViewFragment()

        val args = Bundle()
        // This works because ProductIntroPagerItem is Serializable.
        args.putSerializable("com.lansalor.app.IMAGE_VIEW_ITEM", imageViewItem)

        fragment.arguments = args
        // The listener is not Serializable, so it goes through a setter rather than the Bundle.
        fragment.setImageViewListener(listener)

        return fragment
    }
}
