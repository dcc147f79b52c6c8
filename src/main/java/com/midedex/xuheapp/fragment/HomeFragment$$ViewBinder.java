/*
 * Connects HomeFragment to its inflated layout. bind passes the target, finder and source to
 * InnerUnbinder, whose constructor looks up each required view by id, casts it to the field's type
 * and stores it in the fragment. It also gives the top-bar right icon a debouncing click listener
 * that calls the fragment's search(). unbind reverses this: it clears every view field, detaches
 * that listener and drops the target, so each binding can be unbound once.
 */
package com.midedex.xuheapp.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cjj.MaterialRefreshLayout;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.widget.GridViewInScrollView;
import com.midedex.xuheapp.widget.ListViewInScrollView;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen in the returned object's constructor, so the fragment's fields are filled
    // by the time bind returns.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends HomeFragment> implements Unbinder {
    protected T target;

    /**
     * Held so unbind can detach the click listener after the fragment's own field has been set to
     * null.
     */
    private View topbarIvRightView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description text names the field and method that need this view, and the finder uses
      // it in the error it raises when the id is missing from the layout.
      view = finder.findRequiredView(source, R.id.topbar_iv_right, "field 'topbarIvRight' and method 'search'");
      target.topbarIvRight = (ImageView) finder.castView(view, R.id.topbar_iv_right, "field 'topbarIvRight'");
      topbarIvRightView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.search();
        }
      });
      // Each lookup fails at bind time, not later, if the view is absent or is not of the given
      // class.
      target.extendVpImg = finder.findRequiredViewAsType(source, R.id.extend_vp_img, "field 'extendVpImg'", ViewPager.class);
      target.dotGroupButton = finder.findRequiredViewAsType(source, R.id.dotGroupButton, "field 'dotGroupButton'", RadioGroup.class);
      target.tvTechMore = finder.findRequiredViewAsType(source, R.id.tv_tech_more, "field 'tvTechMore'", TextView.class);
      target.gvsvTech = finder.findRequiredViewAsType(source, R.id.gvsv_tech, "field 'gvsvTech'", GridViewInScrollView.class);
      target.gvsvClassify = finder.findRequiredViewAsType(source, R.id.gvsv_classify, "field 'gvsvClassify'", GridViewInScrollView.class);
      target.tvVideoMore = finder.findRequiredViewAsType(source, R.id.tv_video_more, "field 'tvVideoMore'", TextView.class);
      target.gvsvVideo = finder.findRequiredViewAsType(source, R.id.gvsv_video, "field 'gvsvVideo'", GridViewInScrollView.class);
      target.gvsvPic = finder.findRequiredViewAsType(source, R.id.gvsv_pic, "field 'gvsvPic'", ListViewInScrollView.class);
      target.sv = finder.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
      target.refresh = finder.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", MaterialRefreshLayout.class);
      target.rlTeacher = finder.findRequiredViewAsType(source, R.id.rl_teacher, "field 'rlTeacher'", RelativeLayout.class);
      target.rlClassify = finder.findRequiredViewAsType(source, R.id.rl_classify, "field 'rlClassify'", RelativeLayout.class);
      // These two fields are plain Views, so no type is passed and no cast is made.
      target.line1Classify = finder.findRequiredView(source, R.id.line1_classify, "field 'line1Classify'");
      target.line2Classify = finder.findRequiredView(source, R.id.line2_classify, "field 'line2Classify'");
      target.rlVideo = finder.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
      target.rlText = finder.findRequiredViewAsType(source, R.id.rl_text, "field 'rlText'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind stops here with an exception instead of touching the fragment again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.topbarIvRight = null;
      target.extendVpImg = null;
      target.dotGroupButton = null;
      target.tvTechMore = null;
      target.gvsvTech = null;
      target.gvsvClassify = null;
      target.tvVideoMore = null;
      target.gvsvVideo = null;
      target.gvsvPic = null;
      target.sv = null;
      target.refresh = null;
      target.rlTeacher = null;
      target.rlClassify = null;
      target.line1Classify = null;
      target.line2Classify = null;
      target.rlVideo = null;
      target.rlText = null;

      // Removing the listener stops later taps from calling search() on a fragment whose views
      // have been released.
      topbarIvRightView.setOnClickListener(null);
      topbarIvRightView = null;

      this.target = null;
    }
  }
}
