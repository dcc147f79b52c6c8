/*
 * Wires the detail screen's view fields to its layout and releases them again. bind returns an
 * InnerUnbinder whose constructor looks up each of twenty views by resource id in source and
 * assigns it, cast to the field's declared class, to the matching field of target. unbind later
 * sets the same fields to null and drops its own reference to target. The two calls must therefore
 * run in that order, and unbind can run only once per binder.
 */
package com.midedex.xuheapp.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cjj.MaterialRefreshLayout;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.widget.GridViewInScrollView;

/**
 * Holds no state of its own: every call to bind creates a new InnerUnbinder, so each bound target
 * gets its own unbinder.
 */
public class OfflineCourseDetailActivity$$ViewBinder<T extends OfflineCourseDetailActivity> implements ViewBinder<T>  {

  @Override 
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the bound target from binding until unbinding; a null target marks the bindings as
   * already cleared.
   */
  protected static class InnerUnbinder<T extends OfflineCourseDetailActivity> implements Unbinder {

    protected T target;

    /**
     * All lookups run eagerly in the constructor, so every view field of target is filled before
     * bind returns.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: if the id is not found in source, or the view is not of the given
      // class, ButterKnife throws. The quoted field description names the field in that error.
      target.moreRefreshView = finder.findRequiredViewAsType(source, R.id.offline_course_refresh, "field 'moreRefreshView'", MaterialRefreshLayout.class);
      target.cdScrollView = finder.findRequiredViewAsType(source, R.id.sv_course_detail, "field 'cdScrollView'", ScrollView.class);
      target.cdBackImgView = finder.findRequiredViewAsType(source, R.id.iv_courseDetail_back, "field 'cdBackImgView'", ImageView.class);
      target.cdImgView = finder.findRequiredViewAsType(source, R.id.iv_courseDetail_title_img, "field 'cdImgView'", ImageView.class);
      target.cdTitleView = finder.findRequiredViewAsType(source, R.id.tv_courseDetail_title_content, "field 'cdTitleView'", TextView.class);
      target.cdPriceView = finder.findRequiredViewAsType(source, R.id.tv_courseDetail_price, "field 'cdPriceView'", TextView.class);
      target.cdTimeView = finder.findRequiredViewAsType(source, R.id.tv_courseDetail_time, "field 'cdTimeView'", TextView.class);
      target.cdEndTimeView = finder.findRequiredViewAsType(source, R.id.tv_courseDetail_endtime, "field 'cdEndTimeView'", TextView.class);
      target.cdLocationView = finder.findRequiredViewAsType(source, R.id.tv_courseDetail_location, "field 'cdLocationView'", TextView.class);
      target.cdTeacherDetail = finder.findRequiredViewAsType(source, R.id.rl_teacher_detail, "field 'cdTeacherDetail'", RelativeLayout.class);
      target.cdTeacherPhoto = finder.findRequiredViewAsType(source, R.id.img_courseDetail_teacher_photo, "field 'cdTeacherPhoto'", ImageView.class);
      target.cdTeacherName = finder.findRequiredViewAsType(source, R.id.tv_courseDetail_teacher_name, "field 'cdTeacherName'", TextView.class);
      target.cdTeacherDegree = finder.findRequiredViewAsType(source, R.id.tv_courseDetail_teacher_degree, "field 'cdTeacherDegree'", TextView.class);
      target.cdDetailView = finder.findRequiredViewAsType(source, R.id.tv_courseDetail_details, "field 'cdDetailView'", TextView.class);
      target.cdShowMoreLayout = finder.findRequiredViewAsType(source, R.id.ll_courseDetail_showMore, "field 'cdShowMoreLayout'", LinearLayout.class);
      target.cdShowMoreImgView = finder.findRequiredViewAsType(source, R.id.iv_courseDetail_showMore, "field 'cdShowMoreImgView'", ImageView.class);
      target.cdPersonView = finder.findRequiredViewAsType(source, R.id.tv_courseDetail_signPerson, "field 'cdPersonView'", TextView.class);
      target.personGridView = finder.findRequiredViewAsType(source, R.id.gv_courseDetail_signPerson, "field 'personGridView'", GridViewInScrollView.class);
      target.cdSignUpBtn = finder.findRequiredViewAsType(source, R.id.btn_courseDetail_signUp, "field 'cdSignUpBtn'", TextView.class);
      target.shareBtn = finder.findRequiredViewAsType(source, R.id.btn_offlinecoursedetail_share, "field 'shareBtn'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws, so each unbinder can be released only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling every field drops the activity's references to its views; any access to these
      // fields after unbinding sees null.
      target.moreRefreshView = null;
      target.cdScrollView = null;
      target.cdBackImgView = null;
      target.cdImgView = null;
      target.cdTitleView = null;
      target.cdPriceView = null;
      target.cdTimeView = null;
      target.cdEndTimeView = null;
      target.cdLocationView = null;
      target.cdTeacherDetail = null;
      target.cdTeacherPhoto = null;
      target.cdTeacherName = null;
      target.cdTeacherDegree = null;
      target.cdDetailView = null;
      target.cdShowMoreLayout = null;
      target.cdShowMoreImgView = null;
      target.cdPersonView = null;
      target.personGridView = null;
      target.cdSignUpBtn = null;
      target.shareBtn = null;

      // Clearing target here is what the guard above checks on a repeated call.
      this.target = null;
    }
  }
}
