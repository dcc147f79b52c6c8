/*
 * Connects the detail screen's view fields to views found in its layout and later clears them
 * again. bind hands the screen to an InnerUnbinder, whose constructor looks up each of the sixteen
 * views by id and stores it in the matching field. unbind sets those same fields back to null and
 * drops its own reference to the screen, so it can succeed only once.
 */
package com.midedex.xuheapp.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cjj.MaterialRefreshLayout;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.widget.GridViewInScrollView;

/**
 * The screen's fields must be package-visible rather than private, because this class assigns them
 * directly from outside.
 */
public class OfflineActDetailActivity$$ViewBinder<T extends com.midedex.xuheapp.activity.OfflineActDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen inside the InnerUnbinder constructor, so the returned object can be
    // unbound as soon as bind returns.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.midedex.xuheapp.activity.OfflineActDetailActivity> implements Unbinder {
    /**
     * Held until unbind runs. After that it is null, which marks the bindings as cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup must find a view of the given type under the given id, or the bind fails. The
      // quoted text names the field in that failure's message.
      target.moreRefreshView = finder.findRequiredViewAsType(source, R.id.offline_act_refresh, "field 'moreRefreshView'", MaterialRefreshLayout.class);
      target.detailScrollView = finder.findRequiredViewAsType(source, R.id.sv_activity_detail, "field 'detailScrollView'", ScrollView.class);
      target.acDetailBackImgView = finder.findRequiredViewAsType(source, R.id.iv_activityDetail_back, "field 'acDetailBackImgView'", ImageView.class);
      target.acDetailImgView = finder.findRequiredViewAsType(source, R.id.iv_activityDetail_title_img, "field 'acDetailImgView'", ImageView.class);
      target.acDetailTitleView = finder.findRequiredViewAsType(source, R.id.tv_activityDetail_title_content, "field 'acDetailTitleView'", TextView.class);
      target.acDetailPriceView = finder.findRequiredViewAsType(source, R.id.tv_activityDetail_price, "field 'acDetailPriceView'", TextView.class);
      target.acDetailTimeView = finder.findRequiredViewAsType(source, R.id.tv_activityDetail_time, "field 'acDetailTimeView'", TextView.class);
      target.acDetailEndTimeView = finder.findRequiredViewAsType(source, R.id.tv_activityDetail_endtime, "field 'acDetailEndTimeView'", TextView.class);
      target.acDetailLocationView = finder.findRequiredViewAsType(source, R.id.tv_activityDetail_location, "field 'acDetailLocationView'", TextView.class);
      target.acDetailDetailView = finder.findRequiredViewAsType(source, R.id.tv_activityDetail_details, "field 'acDetailDetailView'", TextView.class);
      target.showMoreLayout = finder.findRequiredViewAsType(source, R.id.ll_activityDetail_showMore, "field 'showMoreLayout'", LinearLayout.class);
      target.showMoreImgView = finder.findRequiredViewAsType(source, R.id.iv_activityDetail_showMore, "field 'showMoreImgView'", ImageView.class);
      target.acDetailPersonView = finder.findRequiredViewAsType(source, R.id.tv_activityDetail_signPerson, "field 'acDetailPersonView'", TextView.class);
      // The grid is looked up as GridViewInScrollView, so the layout must declare that class at
      // this id; a plain GridView there would fail the type check.
      target.personGridView = finder.findRequiredViewAsType(source, R.id.gv_activityDetail_signPerson, "field 'personGridView'", GridViewInScrollView.class);
      target.signUpBtn = finder.findRequiredViewAsType(source, R.id.btn_to_signUp, "field 'signUpBtn'", TextView.class);
      target.shareBtn = finder.findRequiredViewAsType(source, R.id.btn_offlineactdetail_share, "field 'shareBtn'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here instead of quietly doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // These sixteen assignments must mirror the lookups above, so that no view is kept alive
      // through a field after unbinding.
      target.moreRefreshView = null;
      target.detailScrollView = null;
      target.acDetailBackImgView = null;
      target.acDetailImgView = null;
      target.acDetailTitleView = null;
      target.acDetailPriceView = null;
      target.acDetailTimeView = null;
      target.acDetailEndTimeView = null;
      target.acDetailLocationView = null;
      target.acDetailDetailView = null;
      target.showMoreLayout = null;
      target.showMoreImgView = null;
      target.acDetailPersonView = null;
      target.personGridView = null;
      target.signUpBtn = null;
      target.shareBtn = null;

      this.target = null;
    }
  }
}
