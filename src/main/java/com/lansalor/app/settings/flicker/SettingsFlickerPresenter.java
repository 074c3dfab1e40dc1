/*
 * Shared base for flicker settings. It builds a list of three checkable options (auto, 60 Hz and
 * 50 Hz, which map to versions 0, 1 and 2), plus a description when a subclass supplies one, and
 * ticks the option that matches the stored version. A tap asks the subclass to send a version only
 * when it differs from the stored one, and the list is rebuilt after every tap. Subclasses supply
 * the stored version and the send step, and forDevice picks the subclass from the device type.
 */
package com.lansalor.app.settings.flicker;

import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.base.view.SettingsListView;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.ui.entryadapter.DescriptionItem;
import com.lansalor.ui.entryadapter.EntryItemCheck;
import com.lansalor.ui.entryadapter.ICheckClickedListener;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SeparatorItem;

import java.util.ArrayList;
import java.util.List;

public abstract class SettingsFlickerPresenter<V extends ArloSmartDevice> extends SettingsPresenter<SettingsListView> implements
		ICheckClickedListener, SettingsListView.OnItemClickListener {

	private V device;

	public SettingsFlickerPresenter(V device) {
		super();
		this.device = device;
	}

	protected V getDevice() {
		return device;
	}

	/**
	 * Recreated on every refresh; onCheckClick matches by identity, so only items from the latest
	 * list map to 60 Hz or 50 Hz.
	 */
	private EntryItemCheck mItemAuto;
	private EntryItemCheck mItem60Hz;
	private EntryItemCheck mItem50hz;

	// current flicker version
	private int mCurrentFlicker = 0;

	@Override
	public void bind(SettingsListView view) {
		// The view must be bound before refresh, because createItems uses getView for the
		// description colour.
		super.bind(view);
		view.setOnItemClickListener(this);
		view.setOnCheckClickListener(this);
		refresh();
	}

	protected void refresh() {
		getView().setItems(createItems());
	}

	private List<Item> createItems() {
		List<Item> res = new ArrayList<>();

		mItemAuto = new EntryItemCheck(getString(com.lansalor.commonresources.R.string.powerline_frequency_auto), null);
		mItemAuto.setTickIcon(true);
		mItemAuto.setClickable(true);
		mItemAuto.setHideTickIfNotSelected(true);
		res.add(mItemAuto);

		res.add(new SeparatorItem());
		mItem60Hz = new EntryItemCheck(getString(com.lansalor.commonresources.R.string.powerline_frequency_60hz), null);
		mItem60Hz.setTickIcon(true);
		mItem60Hz.setClickable(true);
		mItem60Hz.setHideTickIfNotSelected(true);
		res.add(mItem60Hz);

		res.add(new SeparatorItem());
		mItem50hz = new EntryItemCheck(getString(com.lansalor.commonresources.R.string.powerline_frequency_50hz), null);
		mItem50hz.setTickIcon(true);
		mItem50hz.setClickable(true);
		mItem50hz.setHideTickIfNotSelected(true);
		res.add(mItem50hz);

		final String description = getDescription();
		if (description != null) {
			DescriptionItem descriptionItem = new DescriptionItem(description);
			descriptionItem.setBackgroundColor(getView().getColorFromAttr(com.lansalor.app.R.attr.uiColorBackground));

			res.add(descriptionItem);
		}

		// A stored version outside 0 to 2 leaves no option ticked.
		mCurrentFlicker  = getFlickerVersion();
		if (mCurrentFlicker == 0){
			mItemAuto.setSelected(true);
		} else if (mCurrentFlicker == 1) {
			mItem60Hz.setSelected(true);
		} else if (mCurrentFlicker == 2) {
			mItem50hz.setSelected(true);
		}

		return res;
	}

	protected abstract int getFlickerVersion();

	protected abstract void onFlickerVersionChanged(int version);

    protected String getDescription() {
        return null;
    }

	@Override
	public void onCheckClick(EntryItemCheck myCheck) {
	    int newFlicker = 0; // 0 is auto
	    // Any item other than the 60 Hz and 50 Hz entries, including auto, maps to 0.
	    if (myCheck == mItem60Hz) {
			newFlicker = 1;
		} else if (myCheck == mItem50hz) {
			newFlicker = 2;
		}
	    
		final int currentFlicker = getFlickerVersion();
	    // Tapping the option already stored sends nothing; for example, with stored version 2,
	    // tapping 50 Hz only redraws the list.
	    if (newFlicker != currentFlicker){
	        onFlickerVersionChanged(newFlicker);
        }

		refresh(); // selection keeps showing the stored version until the device responds
	}


	/**
	 * Handle click on options in list
	 * 
	 * @param item Clicked item
	 */
	@Override
	public void onItemClick(Item item) {
		// Separators and the description are not EntryItemCheck, so taps on them are ignored.
		if (item instanceof EntryItemCheck) {
			onCheckClick((EntryItemCheck) item);
		}
	}

	/**
	 * Returns null for any device that is neither a BaseStation nor a BridgeInfo.
	 */
	public static SettingsFlickerPresenter forDevice(final ArloSmartDevice device){
	    SettingsFlickerPresenter presenter = null;
        if (device instanceof BaseStation) {
            presenter = new SettingsFlickerBasestationPresenter((BaseStation)device);
        } else if (device instanceof BridgeInfo) {
            presenter = new SettingsFlickerBridgePresenter((BridgeInfo) device);
        }
        return presenter;
    }

}
