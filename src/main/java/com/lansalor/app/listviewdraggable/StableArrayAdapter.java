/*
 * Adapter for a reorderable list of device id strings. Each row shows the device's name, looked up
 * by its id, and a delete icon whose clicks pass the id to an optional listener. Row ids come from
 * each string's index in the starting list, so an item keeps its id wherever it moves.
 */
package com.lansalor.app.listviewdraggable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lansalor.app.R;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.logger.ArloLog;

import java.util.HashMap;
import java.util.List;

public class StableArrayAdapter extends ArrayAdapter<String>
{
	private static final String TAG  = "StableArrayAdapter";
	final int INVALID_ID = -1;
	OnDeleteCameraClickListener onDeleteClickListener;

	/**
	 * Built once in the constructor from the starting list; a duplicated string keeps its last
	 * index.
	 */
	HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();
	
	public StableArrayAdapter( Context context,final int id, final int id_layout_xml, List<String> objects )
	{
		super(context, id, id_layout_xml, objects);
		for( int i = 0; i < objects.size(); ++i )
		{
			mIdMap.put(objects.get(i), i);
		}


	}
	
	public void setOnDeleteCameraClickListener(OnDeleteCameraClickListener onDeleteClickListener) {
		this.onDeleteClickListener = onDeleteClickListener;
	}


	@Override
	public long getItemId( final int position )
	{
		// The bound is the map's size, so positions past the starting list's length get
		// INVALID_ID. Example: built from ["a","b"], after the two swap, position 0 holds "b" and
		// returns id 1.
		if( position >= 0 && position < mIdMap.size() )
		{
			String item = getItem( position);
			return mIdMap.get(item);
		}
		return INVALID_ID;
	}


	@Override
	public View getView(final int pos, final View inView, final ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.camera_order_layout, null);

        TextView camera_name = v.findViewById(R.id.camera_order_text);

		// Each item string is used as the device key for the name lookup.
		camera_name.setText(DeviceUtils.getInstance().getCamera(getItem(pos)).getDeviceName());


		View camera_delete  = v.findViewById(R.id.camera_order_image_delete);

		camera_delete.setOnClickListener(new OnDeleteClicked(getItem(pos)));

        return v;
    }

	protected void onDeleteClicked(String deviceID) {
		if (onDeleteClickListener != null)
			onDeleteClickListener.onDeleteClicked(deviceID);
		else
			ArloLog.i(TAG, "OnDeleteClick listener is not set");
	}

	public interface OnDeleteCameraClickListener {
		public void onDeleteClicked( final String UUID );
	}


	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	public class OnDeleteClicked implements View.OnClickListener {

		/**
		 * Holds the row's item string, the same key used for the name lookup.
		 */
		String cameraName;

		public OnDeleteClicked(String cameraName) {
			this.cameraName = cameraName;
		}

		@Override
		public void onClick(View view) {

			Animation animShake = AnimationUtils.loadAnimation(getContext(), R.anim.textview_click);
			view.startAnimation(animShake);

			onDeleteClicked(cameraName);


		}
	}
}
