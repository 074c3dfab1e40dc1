/*
 * Draws two bold captions, the audio and motion timeline labels from string resources, over the
 * image this ImageView shows. init builds one shared Paint with a white colour resource, the bold
 * typeface and a text size from a dimension resource. onDraw lets the ImageView draw the image
 * first and then places each caption at coordinates given as fractions of the current view size,
 * so the captions move with the view when it is resized.
 */
package com.lansalor.app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lansalor.helpcenter.R;
import com.lansalor.ui.utils.AppTypeface;

public class EducationalImageView extends ImageView {


    Paint paintText;
    String textAudio;
    String textMotion;
    /**
     * These are fractions of width and height. On a 1000×400 view, the audio caption starts at x
     * 270 with its baseline at y 92, and the motion caption starts at x 540 on the same baseline.
     */
    private float x_audio = 0.27f;
    private float y_audio = 0.23f;
    private float x_motion = 0.54f;
    private float y_motion = 0.23f;

    public EducationalImageView(Context context) {
        super(context);
        init();
    }

    public EducationalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EducationalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Resources res = getResources();
        paintText = new Paint();
        paintText.setColor(res.getColor(R.color.arlo_white));
        paintText.setTypeface(AppTypeface.BOLD);
        paintText.setTextSize(res.getDimension(com.lansalor.app.R.dimen.timeline_educational_text_size));
        textAudio = res.getString(com.lansalor.commonresources.R.string.camera_info_timeline_label_uc_audio);
        textMotion = res.getString(com.lansalor.commonresources.R.string.camera_info_timeline_label_uc_motion);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so that the captions are painted on top of it.
        super.onDraw(canvas);
        canvas.drawText(textAudio, getWidth() * x_audio, getHeight() * y_audio, paintText);
        canvas.drawText(textMotion, getWidth() * x_motion, getHeight() * y_motion, paintText);
    }
}
