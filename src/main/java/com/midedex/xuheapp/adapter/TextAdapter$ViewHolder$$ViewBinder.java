/*
 * Fills a TextAdapter.ViewHolder's view fields from a row view and clears them again. bind creates
 * an InnerUnbinder whose constructor looks up each view by id in source and assigns it to the
 * matching holder field. unbind nulls the same fields and then drops its own reference to the
 * holder, so a second unbind call throws IllegalStateException.
 */
package com.midedex.xuheapp.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.midedex.xuheapp.R;
import com.midedex.xuheapp.widget.RoundAngleImageView;

public class TextAdapter$ViewHolder$$ViewBinder<T extends TextAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TextAdapter.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * findRequiredViewAsType throws when the id is missing or the view is not of the given class,
     * and the quoted field name appears in that error message.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.ivImg = finder.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", RoundAngleImageView.class);
      target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
      target.tvNum = finder.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
      target.llOne = finder.findRequiredViewAsType(source, R.id.ll_one, "field 'llOne'", LinearLayout.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.tvTime2 = finder.findRequiredViewAsType(source, R.id.tv_time2, "field 'tvTime2'", TextView.class);
      target.tvNum2 = finder.findRequiredViewAsType(source, R.id.tv_num2, "field 'tvNum2'", TextView.class);
      target.ivImg2 = finder.findRequiredViewAsType(source, R.id.iv_img2, "field 'ivImg2'", RoundAngleImageView.class);
      target.llMore = finder.findRequiredViewAsType(source, R.id.ll_more, "field 'llMore'", LinearLayout.class);
      target.tv_large_text_title = finder.findRequiredViewAsType(source, R.id.tv_large_text_title, "field 'tv_large_text_title'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind has already run on this unbinder.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivImg = null;
      target.tvTime = null;
      target.tvNum = null;
      target.llOne = null;
      target.tvTitle = null;
      target.tvTime2 = null;
      target.tvNum2 = null;
      target.ivImg2 = null;
      target.llMore = null;
      target.tv_large_text_title = null;

      this.target = null;
    }
  }
}
