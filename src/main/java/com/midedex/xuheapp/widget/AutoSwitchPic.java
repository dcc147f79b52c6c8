/*
 * Runs a slideshow on a ViewPager by being both the Handler and the Runnable it posts. start
 * schedules an advance in 2 s, and run moves one page on, wrapping from last to first, then
 * reposts itself. stop removes the pending post.
 */
package com.midedex.xuheapp.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.bm.library.PhotoView;

import java.util.ArrayList;

public class AutoSwitchPic extends Handler implements Runnable {

    Context context;
    ViewPager viewPager;
    private ArrayList<PhotoView> list;
    public AutoSwitchPic(Context applicationContext,ViewPager viewpager, ArrayList<PhotoView> guide) {

        context = applicationContext;
        viewPager = viewpager;
        list = guide;
    }
    public void start() {
        /* run 2 second later.*/
        stop();
        postDelayed(this,2000);
    }
    public void stop() {
        /* Stops the Runnable. */
        removeCallbacks(this);
    }
    @Override
    public void run() {
        /*
         * This method will move the slider to the next slide.
         */
        int count = viewPager.getCurrentItem();
        // With three pictures the pages go 0, 1, 2, 0.
        if (count != (list.size() - 1))
            viewPager.setCurrentItem(++count);
        else
            viewPager.setCurrentItem(0);

        postDelayed(this,2000);
    }
}
