/*
 * Binds the three views that MyAnswerActivity uses into its fields, and clears them again. bind
 * creates an InnerUnbinder whose constructor looks up each view by id in the source and checks its
 * type. unbind sets the fields back to null and drops the target.
 */
package com.midedex.xuheapp.activity;

import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cjj.MaterialRefreshLayout;
import com.midedex.xuheapp.R;

public class MyAnswerActivity$$ViewBinder<T extends MyAnswerActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyAnswerActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup names the field it fills, so a missing or mistyped view is reported against
      // that field.
      target.llMyquestionNoResult = finder.findRequiredViewAsType(source, R.id.ll_myquestion_no_result, "field 'llMyquestionNoResult'", LinearLayout.class);
      target.lvMyquestion = finder.findRequiredViewAsType(source, R.id.lv_myquestion, "field 'lvMyquestion'", ListView.class);
      target.mrlMyquestionRefresh = finder.findRequiredViewAsType(source, R.id.mrl_myquestion_refresh, "field 'mrlMyquestionRefresh'", MaterialRefreshLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so unbind may be called just once
      // per binding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.llMyquestionNoResult = null;
      target.lvMyquestion = null;
      target.mrlMyquestionRefresh = null;

      this.target = null;
    }
  }
}
