/*
 * Binds the search-result screen's views into the activity's fields and wires three click views to
 * its methods, then undoes all of it in unbind. bind creates an InnerUnbinder, and that
 * constructor does every lookup against the given source. Each required lookup throws if its id is
 * absent, so the layout must hold all twenty-one ids. The unbinder keeps the target and the three
 * clickable views so that unbind can null the fields and detach the listeners, and unbind can
 * succeed only once.
 */
package com.midedex.xuheapp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cjj.MaterialRefreshLayout;
import com.midedex.xuheapp.R;

public class SearchResultActivity$$ViewBinder<T extends SearchResultActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All binding happens in the InnerUnbinder constructor, and the returned object is the only
    // handle for releasing it.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SearchResultActivity> implements Unbinder {
    protected T target;

    /**
     * These views are kept apart from the target's fields because unbind nulls those fields before
     * it detaches the listeners, so it needs its own references to these three views.
     */
    private View btnRightView;

    private View ivBackView;

    private View topbarIvBackView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // If the id is missing, the description string goes into the exception message; castView
      // then converts the view to the field's declared type, which is TextView for ivBack.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'back'");
      target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
      ivBackView = view;
      // The debouncing listener drops rapid repeated clicks. Both iv_back and topbar_iv_back lead
      // to back(), because the activity shows only one of the two bars at a time.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
      // tvTitle is the editable search box, so it is looked up as EditText to match the field.
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", EditText.class);
      view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'search'");
      target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
      btnRightView = view;
      // btn_right runs search(), which reads the current text of tvTitle.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.search();
        }
      });
      target.refresh = finder.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", MaterialRefreshLayout.class);
      target.tvPlaynum = finder.findRequiredViewAsType(source, R.id.tv_playnum, "field 'tvPlaynum'", TextView.class);
      target.tvAddtime = finder.findRequiredViewAsType(source, R.id.tv_addtime, "field 'tvAddtime'", TextView.class);
      target.tvCollect = finder.findRequiredViewAsType(source, R.id.tv_collect, "field 'tvCollect'", TextView.class);
      target.tvLike = finder.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
      target.rlSort = finder.findRequiredViewAsType(source, R.id.rl_sort, "field 'rlSort'", RelativeLayout.class);
      target.tvAll = finder.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
      target.tvMp3 = finder.findRequiredViewAsType(source, R.id.tv_mp3, "field 'tvMp3'", TextView.class);
      target.tvVideo = finder.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
      target.llSort = finder.findRequiredViewAsType(source, R.id.ll_sort, "field 'llSort'", LinearLayout.class);
      target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
      target.llSearchTop = finder.findRequiredViewAsType(source, R.id.ll_search_top, "field 'llSearchTop'", LinearLayout.class);
      target.ll = finder.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.topbar_iv_back, "field 'topbarIvBack' and method 'back'");
      target.topbarIvBack = finder.castView(view, R.id.topbar_iv_back, "field 'topbarIvBack'");
      topbarIvBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.back();
        }
      });
      target.topbarTvTitle = finder.findRequiredViewAsType(source, R.id.topbar_tv_title, "field 'topbarTvTitle'", TextView.class);
      target.rlTopView = finder.findRequiredViewAsType(source, R.id.rl_top_view, "field 'rlTopView'", RelativeLayout.class);
      target.tvNoResult = finder.findRequiredViewAsType(source, R.id.tv_no_result, "field 'tvNoResult'", TextView.class);
      target.llNoResult = finder.findRequiredViewAsType(source, R.id.ll_no_result, "field 'llNoResult'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so unbind must be called once per
      // bind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivBack = null;
      target.tvTitle = null;
      target.btnRight = null;
      target.refresh = null;
      target.tvPlaynum = null;
      target.tvAddtime = null;
      target.tvCollect = null;
      target.tvLike = null;
      target.rlSort = null;
      target.tvAll = null;
      target.tvMp3 = null;
      target.tvVideo = null;
      target.llSort = null;
      target.listview = null;
      target.llSearchTop = null;
      target.ll = null;
      target.topbarIvBack = null;
      target.topbarTvTitle = null;
      target.rlTopView = null;
      target.tvNoResult = null;
      target.llNoResult = null;

      // The listeners are detached so these views no longer hold anonymous classes that capture
      // the target.
      ivBackView.setOnClickListener(null);
      ivBackView = null;
      btnRightView.setOnClickListener(null);
      btnRightView = null;
      topbarIvBackView.setOnClickListener(null);
      topbarIvBackView = null;

      // Clearing target last marks this unbinder as used.
      this.target = null;
    }
  }
}
