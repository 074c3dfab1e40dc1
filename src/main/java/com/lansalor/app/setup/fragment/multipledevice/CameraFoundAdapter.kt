/*
 * Shows a list of found cameras mixed with section separators and extra-information rows, each
 * row's layout chosen from its item's type ordinal. getItemViewType returns that ordinal,
 * onCreateViewHolder maps it back to a layout and one of three holder subclasses, and
 * onBindViewHolder passes the item and its position to that holder's bind. Camera rows store their
 * position in the row's tag and share one click listener. That listener sends taps on enabled rows
 * to the name-edit listener or the device listener, depending on whether the camera is paired.
 */
package com.lansalor.app.setup.fragment.multipledevice

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.OnClickListener
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import com.lansalor.app.databinding.SetupDeviceFoundExtraInformationItemBinding
import com.lansalor.app.databinding.SetupDeviceFoundItemBinding
import com.lansalor.app.databinding.SetupDeviceFoundSeparatorBinding
import com.lansalor.app.settings.deviceinfo.DeviceTypeNameAdapter
import com.lansalor.app.setupnew.adapters.DevicesFoundAdapter
import com.lansalor.devices.DeviceIconFactory
import com.lansalor.devices.module.BaseArloDeviceModule

class CameraFoundAdapter(
    val items: List<CameraFoundAdapterItem>,
    private val onDeviceClickedListener: DevicesFoundAdapter.OnDeviceClickedListener,
    private val onNameEditClickedListener: DevicesFoundAdapter.OnNameEditClickedListener
) : RecyclerView.Adapter<CameraFoundAdapter.ViewHolder>() {

    /**
     * One listener instance serves every camera row and finds its item through the Int tag set in
     * bind, so a view without an Int tag is ignored; for example, a tap on an enabled, paired row
     * tagged 3 calls onNameEditClicked with items[3].cameraInfo.
     */
    private val itemClickListener  = OnClickListener { v ->
        val position = v.tag as? Int
        position?.let{
            // Only camera rows get this listener and a tag, so the item at the tagged position is
            // expected to be a CameraListItem.
            val item = items[it] as CameraListItem
            // Taps on disabled rows still arrive here but do nothing.
            if (item.isEnabled) {
                if (item.isPaired) {
                    onNameEditClickedListener.onNameEditClicked(item.cameraInfo)
                } else {
                    onDeviceClickedListener.onDeviceClicked(item.cameraInfo)
                }
            }
        }
    }

    /**
     * The private constructor lets only the three holders nested here extend it; each bind throws
     * IllegalArgumentException when given an item of the wrong subclass.
     */
    abstract class ViewHolder private constructor(itemView: View): RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: CameraFoundAdapterItem, position: Int)

        class ListItemViewHolder(itemView: View, private val listener: OnClickListener): ViewHolder(itemView) {
            private val binding: SetupDeviceFoundItemBinding = SetupDeviceFoundItemBinding.bind(itemView)
            override fun bind(item: CameraFoundAdapterItem, position: Int) {
                if (item is CameraListItem) {
                    // The icon lookup needs cameraInfo to be a BaseArloDeviceModule; any other
                    // device fails this cast with ClassCastException.
                    binding.setupDeviceFoundImage.setImageResource(DeviceIconFactory.getDeviceDetailedIcon(item.cameraInfo as BaseArloDeviceModule))
                    // A null or empty name falls back to the device type name.
                    binding.setupDeviceFoundName.text = if (!item.deviceName.isNullOrEmpty()) item.deviceName else DeviceTypeNameAdapter.convert(item.cameraInfo)
                    binding.setupDeviceFoundSerial.text = item.deviceId
                    // itemClickListener reads this tag to find the item again, so the tag is
                    // refreshed on every bind.
                    binding.root.tag = position
                    binding.root.setOnClickListener(listener)
                    // Exactly one of the setup and paired indicators is visible.
                    binding.setupDeviceFoundSetup.visibility = if (item.isPaired) GONE else VISIBLE
                    binding.setupDevicePaired.visibility = if (item.isPaired) VISIBLE else GONE
                    makeViewDisabledIfNeeded(binding.root, item)
                } else {
                    throw IllegalArgumentException(item::class.simpleName + " is found. Item is not " + CameraListItem::class.simpleName + ".")
                }
            }

            // On a ViewGroup root the alpha goes on its direct children, not on the root itself;
            // enabled rows get 1f, which also restores full opacity on a recycled row last bound
            // to a disabled item.
            private fun makeViewDisabledIfNeeded(view: View, item: CameraListItem) {
                val outValue = TypedValue()
                view.context.theme.resolveAttribute(com.lansalor.commonresources.R.attr.entryItemDisabledOpacity, outValue, true);
                val alpha: Float = if (item.isEnabled) 1f else outValue.float
                if (view is ViewGroup) {
                    for (i in 0 until view.childCount) {
                        view.getChildAt(i).alpha = alpha
                    }
                } else {
                    view.alpha = alpha
                }
            }
        }

        class SeparatorViewHolder(itemView: View): ViewHolder(itemView) {
            private val binding: SetupDeviceFoundSeparatorBinding = SetupDeviceFoundSeparatorBinding.bind(itemView)
            override fun bind(item: CameraFoundAdapterItem, position: Int) {
                if (item is SeparatorItem) {
                    binding.deviceFoundSeparatorTitle.text = item.title
                } else {
                    throw IllegalArgumentException(item::class.simpleName + " is found. Item is not " + SeparatorItem::class.simpleName + ".")
                }
            }
        }

        class InformationViewHolder(itemView: View): ViewHolder(itemView) {
            private val binding: SetupDeviceFoundExtraInformationItemBinding = SetupDeviceFoundExtraInformationItemBinding.bind(itemView)
            override fun bind(item: CameraFoundAdapterItem, position: Int) {
                if (item is InformationListItem) {
                    binding.deviceFoundSeparatorInformation.setText(item.title)
                } else {
                    throw IllegalArgumentException(item::class.simpleName + " is found. Item is not " + InformationListItem::class.simpleName + ".")
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // viewType is the ordinal from getItemViewType, so it must match one of the three ItemType
        // values handled here.
        return when (viewType) {
            CameraFoundAdapterItem.ItemType.LIST_ITEM.ordinal -> {
                val view = layoutInflater.inflate(R.layout.setup_device_found_item, parent, false)
                ViewHolder.ListItemViewHolder(view, itemClickListener)
            }
            CameraFoundAdapterItem.ItemType.SEPARATOR.ordinal -> {
                val view = layoutInflater.inflate(R.layout.setup_device_found_separator, parent, false)
                ViewHolder.SeparatorViewHolder(view)
            }
            CameraFoundAdapterItem.ItemType.EXTRA_INFORMATION.ordinal -> {
                val view = layoutInflater.inflate(R.layout.setup_device_found_extra_information_item, parent, false)
                ViewHolder.InformationViewHolder(view)
            }
            else -> throw IllegalArgumentException("Unrecognized item type! $viewType")
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun getItemCount(): Int = items.size

    /**
     * The ordinal links each item to one of the holder branches in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return item.type.ordinal
    }
}
