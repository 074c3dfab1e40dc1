/*
 * ImageView that starts with the app's default drawable, can recycle the bitmap it shows, and
 * draws only while it holds an unrecycled bitmap. Drawables that are not visible are ignored by
 * setImageDrawable, so the current image stays.
 */
package com.lansalor.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lansalor.app.utils.AppSingleton;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.logging.AppseeUtils;

/**
 * @Description: Image view that is smart enough to 
 * not draw bitmaps that have been recycled.
 */
public class ThumbnailImageView extends ImageView{
	
	public final static String TAG = ThumbnailImageView.class.getName();
	
	public ThumbnailImageView(Context context) {
		super(context);
		setupInit();
	}
	
	public ThumbnailImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setupInit();
	}
	
	public void recycle() {
		Drawable temp = getDrawable();
		// Frees the shown bitmap's pixels; after this, onDraw draws nothing until a new bitmap is
		// set.
		if (temp != null && temp instanceof BitmapDrawable) {
			Bitmap t = ((BitmapDrawable) temp).getBitmap();
			if (t != null && !t.isRecycled()) {
				ArloLog.d(TAG, "Bitmap being recycled ThumnailImageView: " + t.toString(), true);
				t.recycle();
			}
		}
	}
	
	private Bitmap getAttachedBitmap() {
		Drawable d = getDrawable();
		if (d != null && d instanceof BitmapDrawable) {
			return ((BitmapDrawable)d).getBitmap();
		}
		return null;
	}
	
	private boolean isRecycled() {
		Bitmap recycled = getAttachedBitmap();
		// No drawable, or a drawable that is not a BitmapDrawable, counts as recycled, so onDraw
		// draws nothing for it.
		if (recycled == null) {
			return true;
		}
		return recycled.isRecycled();
	}
	
    @Override
    protected void onDraw(final Canvas canvas) {
    	if (!isRecycled()) {
    		super.onDraw(canvas);
    	}
    }
    
	public void setupInit() {
		AppseeUtils.markViewAsSensitive(this);
		try {
			// Calls super directly so the default drawable skips the visibility check below; a
			// failure here is caught so construction still completes.
			super.setImageDrawable(AppSingleton.getInstance().getDefaultDrawable());
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		if (drawable == null || drawable.isVisible()) {
			super.setImageDrawable(drawable);
		}
	}
}
