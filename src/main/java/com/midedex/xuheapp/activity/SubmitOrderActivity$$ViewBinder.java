/*
 * Looks up each of SubmitOrderActivity's bound views by id in the given source and stores it in
 * the matching field of the activity. bind only creates an InnerUnbinder, and that constructor
 * does all the lookups and attaches the click listeners. The unbinder keeps the target and the
 * three clickable views so that unbind can null every field and detach every listener. unbind
 * works once: a second call finds the target already cleared and throws.
 */
package com.midedex.xuheapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.midedex.xuheapp.R;

/**
 * Binds SubmitOrderActivity's views by id and wires the cancel, add and submit buttons to cancel,
 * fix and submitOrder.
 */
public class SubmitOrderActivity$$ViewBinder<T extends SubmitOrderActivity> implements ViewBinder<T> {
  /**
   * Every lookup runs inside the unbinder's constructor, so a view id missing from the source
   * makes bind fail before anything is returned.
   */
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the activity until unbind; a null target is the marker that the bindings were already
   * cleared.
   */
  protected static class InnerUnbinder<T extends SubmitOrderActivity> implements Unbinder {
    protected T target;

    /**
     * Kept apart from target.btnCancel because unbind nulls that field before it detaches this
     * view's listener.
     */
    private View btnCancelView;

    private View btnAddView;

    private View btnSubmitView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.civHeadImg = finder.findRequiredViewAsType(source, R.id.civ_head_img, "field 'civHeadImg'", ImageView.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
      // The raw View is fetched and then cast separately, because the uncast reference is also
      // needed for the stored field and the listener.
      view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'cancel'");
      target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
      btnCancelView = view;
      // The debouncing listener filters out repeated taps, so one fast double tap does not start
      // cancel twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.cancel();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'fix'");
      target.btnAdd = finder.castView(view, R.id.btn_add, "field 'btnAdd'");
      btnAddView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.fix();
        }
      });
      target.llYaoqing = finder.findRequiredViewAsType(source, R.id.ll_yaoqing, "field 'llYaoqing'", LinearLayout.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.tvInfo = finder.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
      target.tvMoney = finder.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
      target.tvPayMoney = finder.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submitOrder'");
      target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
      btnSubmitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.submitOrder();
        }
      });
      target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
      target.llVipTime = finder.findRequiredViewAsType(source, R.id.ll_vip_time, "field 'llVipTime'", LinearLayout.class);
      // line1 and line2 are bound as plain Views, so no cast is applied.
      target.line1 = finder.findRequiredView(source, R.id.line1, "field 'line1'");
      target.line2 = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Makes a second unbind call fail rather than pass silently over fields that were already
      // cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.civHeadImg = null;
      target.tvName = null;
      target.btnCancel = null;
      target.btnAdd = null;
      target.llYaoqing = null;
      target.tvTitle = null;
      target.tvInfo = null;
      target.tvMoney = null;
      target.tvPayMoney = null;
      target.btnSubmit = null;
      target.tvTime = null;
      target.llVipTime = null;
      target.line1 = null;
      target.line2 = null;

      // The anonymous listeners capture target, so leaving them attached would keep the activity
      // reachable from the views.
      btnCancelView.setOnClickListener(null);
      btnCancelView = null;
      btnAddView.setOnClickListener(null);
      btnAddView = null;
      btnSubmitView.setOnClickListener(null);
      btnSubmitView = null;

      // Cleared last so that any later unbind call trips the check above.
      this.target = null;
    }
  }
}
