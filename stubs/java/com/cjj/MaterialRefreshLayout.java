// Stand-in for the com.cjj pull-to-refresh library: a FrameLayout around one scrolling child. A pull
// down while the child is at its top calls onRefresh; a pull up while it is at its end calls
// onRefreshLoadMore when load-more is on (setLoadMore or app:isLoadMore). finishRefresh and
// finishRefreshLoadMore end the state (then onfinish); no new pull starts while one is running.
package com.cjj;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MaterialRefreshLayout extends FrameLayout {
    private MaterialRefreshListener listener;
    private boolean loadMore;
    private boolean refreshing;
    private boolean loadingMore;
    private final int touchSlop;
    private float downY;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int attr = context.getResources().getIdentifier("isLoadMore", "attr", context.getPackageName());
        if (attrs != null && attr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            loadMore = a.getBoolean(0, false);
            a.recycle();
        }
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void finishRefresh() {
        if (refreshing) {
            refreshing = false;
            if (listener != null) {
                listener.onfinish();
            }
        }
    }

    public void finishRefreshLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            if (listener != null) {
                listener.onfinish();
            }
        }
    }

    /** 1 = a pull down at the top, -1 = a pull up at the end with load-more on, 0 = neither. */
    private int pull(float dy) {
        View child = getChildAt(0);
        if (child == null || listener == null || refreshing || loadingMore) {
            return 0;
        }
        if (dy > touchSlop && !child.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -touchSlop && loadMore && !child.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull(ev.getY() - downY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                int pull = pull(ev.getY() - downY);
                if (pull == 1) {
                    refreshing = true;
                    listener.onRefresh(this);
                } else if (pull == -1) {
                    loadingMore = true;
                    listener.onRefreshLoadMore(this);
                }
                break;
        }
        return true;
    }
}
