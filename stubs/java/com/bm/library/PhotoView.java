// Stand-in for the com.bm PhotoView library: an ImageView that, once enabled, zooms with a pinch
// (up to the max scale, not below 1) and animates its size from or to a place given by an Info.
package com.bm.library;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private boolean zoomEnabled;
    private int animaDuring = 300;
    private float maxScale = 2.5f;
    private final ScaleGestureDetector detector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float s = Math.max(1f, Math.min(maxScale, getScaleX() * d.getScaleFactor()));
                setScaleX(s);
                setScaleY(s);
                return true;
            }
        });
    }

    public void enable() {
        zoomEnabled = true;
    }

    public Info getInfo() {
        int[] at = new int[2];
        getLocationInWindow(at);
        return new Info(new RectF(at[0], at[1], at[0] + getWidth(), at[1] + getHeight()));
    }

    /** The scale that makes this view as wide as the info's place (1 when either has no size). */
    private float scaleOf(Info info) {
        return getWidth() > 0 && info.rect.width() > 0 ? info.rect.width() / getWidth() : 1f;
    }

    public void animaFrom(Info from) {
        float s = scaleOf(from);
        setScaleX(s);
        setScaleY(s);
        animate().scaleX(1f).scaleY(1f).setDuration(animaDuring);
    }

    public void animaTo(Info to, Runnable completeCallBack) {
        float s = scaleOf(to);
        animate().scaleX(s).scaleY(s).setDuration(animaDuring).withEndAction(completeCallBack);
    }

    public int getAnimaDuring() {
        return animaDuring;
    }

    public void setAnimaDuring(int during) {
        animaDuring = during;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            return super.onTouchEvent(event);
        }
        detector.onTouchEvent(event);
        return true;
    }
}
