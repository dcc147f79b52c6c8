/*
 * Binds and clears the three view fields of MyQuestionFragment. bind hands the target and a Finder
 * over to InnerUnbinder, which looks up each view by id in the source and assigns it to the target
 * with its type checked. unbind nulls those fields and drops the target. bind must run before the
 * fragment reads the fields, and unbind may run once.
 */
package com.midedex.xuheapp.fragment;

import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cjj.MaterialRefreshLayout;
import com.midedex.xuheapp.R;

public class MyQuestionFragment$$ViewBinder<T extends MyQuestionFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyQuestionFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted field name goes into the error that the Finder raises when a view is missing or
      // has the wrong type.
      target.llMyquestionNoResult = finder.findRequiredViewAsType(source, R.id.ll_myquestion_no_result, "field 'llMyquestionNoResult'", LinearLayout.class);
      target.lvMyquestion = finder.findRequiredViewAsType(source, R.id.lv_myquestion, "field 'lvMyquestion'", ListView.class);
      target.mrlMyquestionRefresh = finder.findRequiredViewAsType(source, R.id.mrl_myquestion_refresh, "field 'mrlMyquestionRefresh'", MaterialRefreshLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.llMyquestionNoResult = null;
      target.lvMyquestion = null;
      target.mrlMyquestionRefresh = null;

      // Dropping the target makes any later unbind fail fast instead of clearing the fields again.
      this.target = null;
    }
  }
}
