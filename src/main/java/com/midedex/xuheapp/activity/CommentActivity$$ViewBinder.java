/*
 * Wires eight views of a CommentActivity, looked up by resource id in the given source, onto that
 * activity's fields, and sets them back to null on unbind. Each lookup is required and typed, so
 * binding fails if a view is absent or has another class.
 */
package com.midedex.xuheapp.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cjj.MaterialRefreshLayout;
import com.midedex.xuheapp.R;

public class CommentActivity$$ViewBinder<T extends CommentActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The returned unbinder keeps the target so that unbind can later clear the same fields it
    // filled here.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CommentActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted field description is the text the Finder puts in its error when the id is
      // missing from the layout or the view is not the requested type.
      target.iv_comment_head = finder.findRequiredViewAsType(source, R.id.iv_comment_head, "field 'iv_comment_head'", ImageView.class);
      target.tv_comment_sum = finder.findRequiredViewAsType(source, R.id.tv_comment_sum, "field 'tv_comment_sum'", TextView.class);
      target.tv_comment_name = finder.findRequiredViewAsType(source, R.id.tv_comment_name, "field 'tv_comment_name'", TextView.class);
      target.tv_comment_time = finder.findRequiredViewAsType(source, R.id.tv_comment_time, "field 'tv_comment_time'", TextView.class);
      target.tv_comment_infor = finder.findRequiredViewAsType(source, R.id.tv_comment_infor, "field 'tv_comment_infor'", TextView.class);
      target.refresh_comment_list = finder.findRequiredViewAsType(source, R.id.refresh_comment_list, "field 'refresh_comment_list'", MaterialRefreshLayout.class);
      target.lv_comment_list = finder.findRequiredViewAsType(source, R.id.lv_comment_list, "field 'lv_comment_list'", ListView.class);
      target.et_comment = finder.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", EditText.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // The target is nulled at the end of the first unbind, so a second call fails here instead
      // of silently clearing fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.iv_comment_head = null;
      target.tv_comment_sum = null;
      target.tv_comment_name = null;
      target.tv_comment_time = null;
      target.tv_comment_infor = null;
      target.refresh_comment_list = null;
      target.lv_comment_list = null;
      target.et_comment = null;

      this.target = null;
    }
  }
}
