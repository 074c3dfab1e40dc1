/*
 * Builds the rows of a popup options menu from a list of PopupMenuItem objects, choosing each
 * row's look by the item's subclass. Check items get a switch row. Text items get a text row with
 * optional subtitle, arrow, breadcrumb and images. Title items get a disabled heading. Switch
 * toggles write the new state into the item and then report it to the
 * OnPopupMenuCheckChangeListener. An item's feature state dims text rows and decides, through
 * isEnabled, which rows the list treats as selectable. Any other item type gets an empty view.
 */
package com.lansalor.app.widget.player.popupmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.lansalor.app.R;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.CustomSwitch;

import java.util.List;

public class PopupMenuAdapter extends ArrayAdapter<PopupMenuItem> {

    public enum PopupMenuType {
        defaultMenu,
        cafMenu,
        sirenMenu
    }

    private OnPopupMenuCheckChangeListener mCheckChangeListener;

    /**
     * Stored and returned by getMenuType; defaults to defaultMenu.
     */
    private PopupMenuType menuType = PopupMenuType.defaultMenu;

    public PopupMenuAdapter(Context context, List<PopupMenuItem> objects) {
        // Resource 0 is passed because getView inflates its own row layout instead of using
        // ArrayAdapter's default.
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int resId = R.layout.options_menu_list_item;
            convertView = inflater.inflate(resId, null);
        }

        final PopupMenuItem item = getItem(position);

        ArloTextView title = (ArloTextView) convertView.findViewById(R.id.options_menu_title);
        ArloTextView subtitle = (ArloTextView) convertView.findViewById(R.id.options_menu_subtitle);
        CustomSwitch switchButton = (CustomSwitch) convertView.findViewById(R.id.options_menu_switch);
        ImageView nextImage = (ImageView) convertView.findViewById(R.id.options_menu_image_next);
        ImageView leftImage = (ImageView) convertView.findViewById(R.id.options_menu_image_left);
        ImageView breadcrumb = (ImageView) convertView.findViewById(R.id.options_menu_image_breadcrumb);

        // A recycled row may still show another item's switch, images, subtitle or dimming, so
        // every optional part is reset before binding.
        switchButton.setVisibility(View.GONE);
        nextImage.setVisibility(View.GONE);
        leftImage.setVisibility(View.GONE);
        breadcrumb.setVisibility(View.GONE);
        subtitle.setVisibility(View.GONE);
        convertView.findViewById(R.id.options_menu_image_information).setVisibility(View.GONE);
        title.setAlpha(1F);

        if (item instanceof PopupMenuItemCheck) {
            final PopupMenuItemCheck itemCheck = (PopupMenuItemCheck) item;
            title.setText(itemCheck.getTitle());
            switchButton.setVisibility(View.VISIBLE);
            // The old listener is cleared first so that setChecked on a recycled row does not fire
            // it and write this value into the item the row was bound to before.
            switchButton.setOnCheckedChangeListener(null);
            switchButton.setChecked(itemCheck.isChecked());
            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    itemCheck.setChecked(isChecked);
                    if (mCheckChangeListener != null) {
                        mCheckChangeListener.onPopupMenuCheckChanged(itemCheck);
                    }
                }
            });
            convertView.setEnabled(true);
        } else if (item instanceof PopupMenuItemText) {
            final PopupMenuItemText itemText = (PopupMenuItemText) item;
            ImageView imageInformation = (ImageView) convertView.findViewById(R.id.options_menu_image_information);
            // -1 marks an item with no image; the left image uses the same check.
            if(itemText.getImageInformationId() != -1){
                imageInformation.setImageResource(itemText.getImageInformationId());
                imageInformation.setOnClickListener(v -> {
                    if(itemText.getInformationImageClick() != null) {
                        itemText.getInformationImageClick().onClick();
                    }
                });

                imageInformation.setVisibility(View.VISIBLE);
            } else {
                imageInformation.setVisibility(View.GONE);
            }

            title.setText(itemText.getTitle());
            title.setTextColor(AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
            title.setAlpha(1F);

            // Any state other than AVAILABLE dims the title, including a null state, which a
            // PopupMenuItem has until setState is called.
            if (itemText.getState() != PopupMenuItemFeatureState.AVAILABLE) {
                title.setAlpha(.5F);
            }

            // The subtitle shows only for SET_UP_REQUIRED items, even when a subtitle is set on
            // others.
            if (itemText.getState() == PopupMenuItemFeatureState.SET_UP_REQUIRED) {
                subtitle.setText(itemText.getSubtitle());
                subtitle.setVisibility(View.VISIBLE);
            } else {
                subtitle.setVisibility(View.GONE);
            }

            if (itemText.isArrowVisible()) {
                nextImage.setVisibility(View.VISIBLE);
            }

            if (itemText.isBreadcrumbVisible()) {
                breadcrumb.setVisibility(View.VISIBLE);
            }

            if (itemText.getImageLeftId() != -1) {
                boolean featureIsUnavailable = itemText.getState() != PopupMenuItemFeatureState.AVAILABLE;
                leftImage.setImageResource(itemText.getImageLeftId());
                leftImage.setVisibility(View.VISIBLE);
                leftImage.setAlpha(1F);

                // An unavailable item uses its disabled image at full opacity when one is given,
                // and otherwise the normal image at half opacity. An available item keeps the
                // normal image at full opacity.
                if (featureIsUnavailable && itemText.getImageLeftDisabledId() != -1) {
                    leftImage.setImageResource(itemText.getImageLeftDisabledId());
                    leftImage.setVisibility(View.VISIBLE);
                } else if (featureIsUnavailable){
                    leftImage.setVisibility(View.VISIBLE);
                    leftImage.setImageResource(itemText.getImageLeftId());
                    leftImage.setAlpha(.5F);
                }
            }

            // Only UNAVAILABLE turns the row view off; SET_UP_REQUIRED rows stay enabled though
            // dimmed.
            convertView.setEnabled(itemText.getState() != PopupMenuItemFeatureState.UNAVAILABLE);
        } else if (item instanceof PopupMenuItemTitle) {
            PopupMenuItemTitle itemTitle = (PopupMenuItemTitle) item;
            title.setText(itemTitle.getTitle());
            title.setTextColor(AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
            // The heading view is turned off here; whether the list treats the row as selectable
            // is decided separately by isEnabled from the item's state.
            convertView.setEnabled(false);
        } else {
            // Unknown item types get a blank view, and the recycled convertView is not returned.
            return new View(getContext());
        }

        return convertView;
    }

    public void setOnCheckChangeListener(OnPopupMenuCheckChangeListener checkChangeListener) {
        mCheckChangeListener = checkChangeListener;
    }

    public PopupMenuType getMenuType() {
        return menuType;
    }

    public void setMenuType(PopupMenuType menuType) {
        this.menuType = menuType;
    }

    @Override
    public boolean isEnabled(int position) {
        // Positions past the end return false instead of reaching getItem, which would throw.
        if (position >= getCount())
            return false;

        PopupMenuItem item = getItem(position);
        // A null state counts as enabled here, since only UNAVAILABLE is excluded.
        return item != null && item.getState() != PopupMenuItemFeatureState.UNAVAILABLE;
    }
}
