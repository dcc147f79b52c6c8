// Stand-in for the com.bm PhotoView library: where a PhotoView sits on screen, for its animations.
package com.bm.library;

import android.graphics.RectF;

public class Info {
    final RectF rect;

    Info(RectF rect) {
        this.rect = rect;
    }
}
