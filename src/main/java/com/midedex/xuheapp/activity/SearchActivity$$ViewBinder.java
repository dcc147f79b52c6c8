/*
 * Binds the search screen's views to the activity's fields and makes a tap on the back view call
 * back(); unbind() clears them again. bind() returns an InnerUnbinder whose constructor does every
 * lookup at once, using Butter Knife's required lookups, which fail when an id is missing. The
 * unbinder holds the target and the back view until unbind() runs, and it can be unbound only
 * once.
 */
package com.midedex.xuheapp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cjj.MaterialRefreshLayout;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.widget.TagFlowLayout;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SearchActivity> implements Unbinder {
    protected T target;

    private View backView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.topbar_iv_back, "field 'topbarIvBack' and method 'back'");
      target.topbarIvBack = finder.castView(view, R.id.topbar_iv_back, "field 'topbarIvBack'");
      // Keeps the back view so that unbind() can remove its click listener even after the target's
      // field has been set to null.
      backView = view;
      // DebouncingOnClickListener drops rapid repeat taps, so a double tap calls back() only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.back();
        }
      });
      target.topbarTvTitle = finder.findRequiredViewAsType(source, R.id.topbar_tv_title, "field 'topbarTvTitle'", EditText.class);
      target.topbarIvRight = finder.findRequiredViewAsType(source, R.id.topbar_iv_right, "field 'topbarIvRight'", Button.class);
      target.idFlowlayout = finder.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'idFlowlayout'", TagFlowLayout.class);
      target.refresh = finder.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", MaterialRefreshLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The first unbind() sets target to null at its end, so a second call fails here instead of
      // clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.topbarIvBack = null;
      target.topbarTvTitle = null;
      target.topbarIvRight = null;
      target.idFlowlayout = null;
      target.refresh = null;

      // Removes the listener so that the anonymous click handler, which refers to the target, no
      // longer ties the activity to the view.
      backView.setOnClickListener(null);
      backView = null;

      this.target = null;
    }
  }
}
