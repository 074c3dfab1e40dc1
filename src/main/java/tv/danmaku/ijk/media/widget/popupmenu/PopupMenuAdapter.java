/*
 * Adapts a list of popup menu items into rows that all share one layout, and binds them as switch
 * rows, text rows or section titles depending on each item's type. getView hides every optional
 * child first and then shows only what the item's type and flags call for. Switch changes are
 * written back into the item before being passed to the single listener set through
 * setOnCheckChangeListener. isEnabled reports each item's own flag, which the list uses to decide
 * which rows accept taps.
 */
package tv.danmaku.ijk.media.widget.popupmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.lansalor.app.R;
import com.lansalor.ui.view.CustomSwitch;
import com.lansalor.app.widget.ArloTextView;

import java.util.List;

public class PopupMenuAdapter extends ArrayAdapter<PopupMenuItem> {

    /**
     * Stored by setMenuType and returned by getMenuType; row binding in this adapter does not read
     * it.
     */
    public enum PopupMenuType {
        defaultMenu,
        cafMenu,
        sirenMenu
    }

    private OnPopupMenuCheckChangeListener mCheckChangeListener;
    private PopupMenuType menuType = PopupMenuType.defaultMenu;

    public PopupMenuAdapter(Context context, List<PopupMenuItem> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating without a parent means the root layout params from the XML are not applied
            // to the row.
            convertView = inflater.inflate(R.layout.options_menu_list_item, null);
        }
        PopupMenuItem item = getItem(i);
        ArloTextView textViewTitle = convertView.findViewById(R.id.options_menu_title);
        ArloTextView textViewSubtitle  = convertView.findViewById(R.id.options_menu_subtitle);
        CustomSwitch switchMenu = convertView.findViewById(R.id.options_menu_switch);
        ImageView imageViewNext = convertView.findViewById(R.id.options_menu_image_next);
        ImageView imageViewLeft = convertView.findViewById(R.id.options_menu_image_left);
        // These resets are needed because convertView may be a recycled row still showing another
        // item's switch, arrow, icons or subtitle.
        switchMenu.setVisibility(View.GONE);
        imageViewNext.setVisibility(View.GONE);
        imageViewLeft.setVisibility(View.GONE);
        textViewSubtitle.setVisibility(View.GONE);
        convertView.findViewById(R.id.options_menu_image_information).setVisibility(View.GONE);
        if (item instanceof PopupMenuItemCheck) {
            final PopupMenuItemCheck itemCheck = (PopupMenuItemCheck)item;
            textViewTitle.setText(itemCheck.getTitle());
            textViewTitle.setTextColor(getContext().getResources().getColor(R.color.arlo_black));
            switchMenu.setVisibility(View.VISIBLE);
            // The old row's listener is removed before the checked state is set, so it cannot fire
            // for this item.
            switchMenu.setOnCheckedChangeListener(null);
            switchMenu.setChecked(itemCheck.isChecked());
            switchMenu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The item is updated before the listener is called, so the listener reads the
                    // new state from the item.
                    itemCheck.setChecked(isChecked);
                    if (mCheckChangeListener != null) {
                        mCheckChangeListener.onPopupMenuCheckChanged(itemCheck);
                    }
                }
            });
            // A color of 0 is transparent, which clears the gray section background a recycled
            // title row may still carry.
            convertView.setBackgroundColor(0);
            convertView.setEnabled(true);
        } else if (item instanceof PopupMenuItemText) {

            PopupMenuItemText itemText = (PopupMenuItemText)item;
            // An image id of -1 means no image, and the information icon stays hidden.
            if (itemText.getImageInformationId() != -1) {
                ImageView imageInformationImageClick = convertView.findViewById(R.id.options_menu_image_information);
                imageInformationImageClick.setImageResource(itemText.getImageInformationId());
                // The callback is read at tap time, so one set after binding still fires, and a
                // null callback makes the tap do nothing.
                imageInformationImageClick.setOnClickListener(v -> {    //click function
                    if (itemText.getInformationImageClick() != null) {
                        itemText.getInformationImageClick().onClick();
                    }
                });
                imageInformationImageClick.setVisibility(View.VISIBLE);
            }

            textViewTitle.setText(itemText.getTitle());
            // The title is black only when the item is both enabled and set up, and gray in every
            // other case.
            if (itemText.isEnabled() && itemText.isSetup()) {
                textViewTitle.setTextColor(getContext().getResources().getColor(R.color.arlo_black));
            } else {
                textViewTitle.setTextColor(getContext().getResources().getColor(R.color.arlo_gray));
            }
            // The subtitle appears only for an enabled item that is not set up; for example,
            // enabled true and setup false gives a gray title with the subtitle shown.
            if (itemText.isSetup() || !itemText.isEnabled()) {
                textViewSubtitle.setVisibility(View.GONE);
            }
            else {
                textViewSubtitle.setText(itemText.getSubtitle());
                textViewSubtitle.setVisibility(View.VISIBLE);
            }
            if (itemText.isArrowVisible()) {
                imageViewNext.setVisibility(View.VISIBLE);
            }
            // An enabled, set-up item gets its normal left icon. Otherwise the disabled icon is
            // used if it is set, and if not the icon is hidden. A left id of -1 skips this block,
            // so the icon stays hidden from the reset above.
            if (itemText.getImageLeftId() != -1) {
                if (itemText.isEnabled() && itemText.isSetup()) {
                    imageViewLeft.setImageResource(itemText.getImageLeftId());
                    imageViewLeft.setVisibility(View.VISIBLE);
                } else if (itemText.getImageLeftDisabledId() != -1) {
                    imageViewLeft.setImageResource(itemText.getImageLeftDisabledId());
                    imageViewLeft.setVisibility(View.VISIBLE);
                } else {
                    imageViewLeft.setVisibility(View.GONE);
                }
            }

            convertView.setBackgroundColor(0);
            // The row's enabled state follows the item, matching what isEnabled reports for this
            // position.
            convertView.setEnabled(itemText.isEnabled());
        } else if (item instanceof PopupMenuItemTitle) {
            textViewTitle.setText(((PopupMenuItemTitle)item).getTitle());
            textViewTitle.setTextColor(getContext().getResources().getColor(R.color.arlo_black));
            convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.arlo_light_gray_section));
            // Title rows are disabled so they act as section headers rather than choices.
            convertView.setEnabled(false);
        } else {
            // Any other item type, including a plain PopupMenuItem, gets an empty unbound view
            // instead of the recycled row.
            return new View(getContext());
        }

        return convertView;
    }

    /**
     * Only one listener is kept; a new call replaces the old one, and null stops forwarding.
     */
    public void setOnCheckChangeListener(OnPopupMenuCheckChangeListener listener) {
        this.mCheckChangeListener = listener;
    }

    public PopupMenuType getMenuType() {
        return menuType;
    }

    public void setMenuType(PopupMenuType menuType) {
        this.menuType = menuType;
    }

    @Override
    public boolean isEnabled(int position)
    {
        // Positions past the end report disabled instead of letting getItem throw an index
        // exception.
        if (position >= getCount()) {
            return false;
        }
        PopupMenuItem item = getItem(position);
        return item != null && item.isEnabled();
    }
}
