/*
 * Renders a mixed settings list from the adapter's own item list, picking one of three row layouts
 * by ArrayItemType and styling the row by its active or inactive variant. getItem, getCount and
 * getView all read that same list instead of the base ArrayAdapter's storage, so rows added
 * through the base class's add methods never appear. Callers replace the whole list through
 * setItems, which triggers a redraw.
 */
package com.lansalor.app.settings.smartdevices.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.lansalor.app.databinding.ListItemSectionWithSubtitleBinding
import com.lansalor.app.databinding.ManageStatusItemCameraLayoutBinding
import com.lansalor.devices.DeviceIconFactory
import com.lansalor.privacycenter.R
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.utils.databinding.ListItemEntryBinding

class ArrayItemAdapter(context: Context, resource: Int) : ArrayAdapter<ArrayItem>(context, resource) {

    /**
     * Null means there is no data yet; getCount then reports 0, so a list asking only for
     * positions below the count never reaches getView's non-null assertion.
     */
    var items: List<ArrayItem>? = null
        private set
    /**
     * The inflater is created on the first getView call and tied to the adapter's context; NONE
     * skips locking, because adapters are driven from the UI thread.
     */
    private val inflater: LayoutInflater by lazy(LazyThreadSafetyMode.NONE) { LayoutInflater.from(context) }

    override fun getItem(position: Int): ArrayItem? {
        return items?.get(position)
    }

    override fun getCount(): Int {
        return items?.size ?: 0
    }

    /**
     * Ids are just positions, so they change whenever setItems reorders or replaces rows.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = items!![position]
        // Every enum constant has a branch, so the when is exhaustive; each ACTIVE/INACTIVE pair
        // shares one layout and differs only in the styling applied below.
        val binding = when (item.type) {
            ArrayItemType.SECTION -> ListItemSectionWithSubtitleBinding.inflate(
                inflater,
                parent,
                false
            ).apply {
                listItemSectionText.text = item.title
                // When subtitle is null the subtext view is collapsed, so a title-only section
                // takes no extra height; an empty but non-null subtitle still leaves the view
                // visible.
                item.subtitle?.let {
                    listItemSectionSubtext.text = it
                    listItemSectionSubtext.visibility = View.VISIBLE
                } ?: run {
                    listItemSectionSubtext.visibility = View.GONE
                }
            }
            ArrayItemType.ENTRY_ITEM_ACTIVE,
            ArrayItemType.ENTRY_ITEM_INACTIVE -> ListItemEntryBinding.inflate(
                inflater,
                parent,
                false
            ).apply {
                listItemEntryTitle.text = item.title
                // Entry rows never show a summary or the widget frame; the icon comes from
                // cameraInfo and is hidden when there is none.
                listItemEntrySummary.visibility = View.GONE
                item.cameraInfo?.let {
                    listItemEntryIcon.setImageResource(DeviceIconFactory.getDeviceIcon(it))
                    listItemEntryIcon.visibility = View.VISIBLE
                } ?: run {
                    listItemEntryIcon.visibility = View.GONE
                }
                // For example, ENTRY_ITEM_ACTIVE gets the next image and a ripple background,
                // while ENTRY_ITEM_INACTIVE gets neither and a flat colorPrimary fill.
                listItemImageNext.visibility =
                    if (item.type == ArrayItemType.ENTRY_ITEM_ACTIVE) View.VISIBLE else View.GONE
                listItemWidgetFrame.visibility = View.GONE
                if (item.type == ArrayItemType.ENTRY_ITEM_ACTIVE) {
                    this.root.setBackgroundResource(R.drawable.background_selectable_ripple)
                } else {
                    this.root.setBackgroundColor(
                        AttrUtil.getColorFromAttr(
                            context,
                            R.attr.colorPrimary
                        )
                    )
                }
            }
            // Drop targets use the camera-row layout with secondary text color and no drag handle;
            // the ACTIVE and INACTIVE targets look identical and differ only in
            // ArrayItemDropDownHandler.
            ArrayItemType.DRAG_TARGET_ACTIVE,
            ArrayItemType.DRAG_TARGET_INACTIVE -> ManageStatusItemCameraLayoutBinding.inflate(
                inflater,
                parent,
                false
            ).apply {
                manageStatusText.text = item.title
                manageStatusText.setTextColor(
                    AttrUtil.getColorFromAttr(
                        context,
                        android.R.attr.textColorSecondary
                    )
                )
                item.cameraInfo?.let {
                    manageStatusImage.setImageResource(DeviceIconFactory.getDeviceIcon(it))
                    manageStatusImage.visibility = View.VISIBLE
                } ?: run {
                    manageStatusImage.visibility = View.GONE
                }
                // manageStatusCvrText is hidden in every variant that uses this layout.
                manageStatusCvrText.visibility = View.GONE
                manageStatusImageDrag.visibility = View.GONE
                this.root.setBackgroundColor(
                    AttrUtil.getColorFromAttr(
                        context,
                        R.attr.colorPrimary
                    )
                )
            }
            // Draggable cameras differ from drop targets only in the primary text color and the
            // visible manageStatusImageDrag handle.
            ArrayItemType.DRAGGABLE_CAMERA_ACTIVE,
            ArrayItemType.DRAGGABLE_CAMERA_INACTIVE -> ManageStatusItemCameraLayoutBinding.inflate(
                inflater,
                parent,
                false
            ).apply {
                manageStatusText.text = item.title
                manageStatusText.setTextColor(
                    AttrUtil.getColorFromAttr(
                        context,
                        android.R.attr.textColorPrimary
                    )
                )
                item.cameraInfo?.let {
                    manageStatusImage.setImageResource(DeviceIconFactory.getDeviceIcon(it))
                    manageStatusImage.visibility = View.VISIBLE
                } ?: run {
                    manageStatusImage.visibility = View.GONE
                }
                manageStatusCvrText.visibility = View.GONE
                manageStatusImageDrag.visibility = View.VISIBLE
                this.root.setBackgroundColor(
                    AttrUtil.getColorFromAttr(
                        context,
                        R.attr.colorPrimary
                    )
                )
            }
        }
        return binding.root
    }

    /**
     * The reference is stored without copying, so later changes to a mutable list passed in are
     * read by the adapter but only redrawn after another notifyDataSetChanged.
     */
    fun setItems(items: List<ArrayItem>?) {
        this.items = items
        notifyDataSetChanged()
    }
}
