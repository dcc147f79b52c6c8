/*
 * Binds the five views of one discussion row to the fields of a DsViewHolder, and clears them
 * again later. bind passes the target, finder and source to InnerUnbinder, whose constructor looks
 * up each id in source and casts the view to the field's type. unbind sets the same five fields to
 * null and then drops its reference to the target.
 */
package com.midedex.xuheapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.midedex.xuheapp.R;

public class DiscussContentAdapter$DsViewHolder$$ViewBinder<T extends DiscussContentAdapter.DsViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DiscussContentAdapter.DsViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws when the id is missing from source or the view has the wrong class, and
      // the quoted field name appears in that error.
      target.ivDiscussUserImg = finder.findRequiredViewAsType(source, R.id.iv_discuss_userImg, "field 'ivDiscussUserImg'", ImageView.class);
      target.tvDiscussUserName = finder.findRequiredViewAsType(source, R.id.tv_discuss_userName, "field 'tvDiscussUserName'", TextView.class);
      target.tvDiscussDateTime = finder.findRequiredViewAsType(source, R.id.tv_discuss_dateTime, "field 'tvDiscussDateTime'", TextView.class);
      target.tvDiscussPraiseCount = finder.findRequiredViewAsType(source, R.id.tv_discuss_praiseCount, "field 'tvDiscussPraiseCount'", TextView.class);
      target.tvDiscussContent = finder.findRequiredViewAsType(source, R.id.tv_discuss_content, "field 'tvDiscussContent'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Calling unbind a second time throws, because the first call leaves target null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivDiscussUserImg = null;
      target.tvDiscussUserName = null;
      target.tvDiscussDateTime = null;
      target.tvDiscussPraiseCount = null;
      target.tvDiscussContent = null;

      this.target = null;
    }
  }
}
