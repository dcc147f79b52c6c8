/*
 * Connects WebViewActivity's annotated view fields to the views in its inflated layout, and later
 * disconnects them. bind creates an InnerUnbinder whose constructor looks up each view by id on
 * the given source and assigns it to the matching field on the target. unbind later sets those
 * same fields to null. Each lookup is a required one, so a layout that lacks any of these ids
 * fails at bind time instead of leaving a null field behind.
 */
package com.midedex.xuheapp.activity;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.midedex.xuheapp.R;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The view lookups run inside the unbinder's constructor, so every field is already assigned
    // when this returns.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WebViewActivity> implements Unbinder {
    /**
     * Non-null between bind and unbind; unbind sets it to null to mark the bindings as cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.webView = finder.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
      target.viewBottom = finder.findRequiredView(source, R.id.view_bottom, "field 'viewBottom'");
      target.llLike = finder.findRequiredViewAsType(source, R.id.ll_like, "field 'llLike'", LinearLayout.class);
      target.llShare = finder.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
      target.ivCollect = finder.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
      target.tvCollect = finder.findRequiredViewAsType(source, R.id.tv_collect, "field 'tvCollect'", TextView.class);
      target.llCollect = finder.findRequiredViewAsType(source, R.id.ll_collect, "field 'llCollect'", LinearLayout.class);
      target.llBottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
      target.pb = finder.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
      target.iv_like = finder.findRequiredViewAsType(source, R.id.iv_like, "field 'iv_like'", ImageView.class);
      target.tv_like = finder.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
      // The back control is bound as a TextView, which matches the field's declared type in
      // WebViewActivity.
      target.topbarIvBack = finder.findRequiredViewAsType(source, R.id.topbar_iv_back, "field 'topbarIvBack'", TextView.class);
      target.topbarTvTitle = finder.findRequiredViewAsType(source, R.id.topbar_tv_title, "field 'topbarTvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call to unbind ends up here, because the first call already set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.webView = null;
      target.viewBottom = null;
      target.llLike = null;
      target.llShare = null;
      target.ivCollect = null;
      target.tvCollect = null;
      target.llCollect = null;
      target.llBottom = null;
      target.pb = null;
      target.iv_like = null;
      target.tv_like = null;
      target.topbarIvBack = null;
      target.topbarTvTitle = null;

      this.target = null;
    }
  }
}
