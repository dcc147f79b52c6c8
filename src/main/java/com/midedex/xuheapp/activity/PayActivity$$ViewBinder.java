/*
 * Binds a PayActivity's views to its fields and wires the pay button to submit, then undoes both.
 * bind passes the finder, target and source to InnerUnbinder. Its constructor looks up each
 * required view by id and assigns it into the target's fields. unbind later nulls those fields,
 * detaches the click listener and drops the target, so it can succeed only once per bind.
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

public class PayActivity$$ViewBinder<T extends PayActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The caller keeps the returned Unbinder to release the bindings later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PayActivity> implements Unbinder {
    protected T target;

    /**
     * Kept as a plain View so unbind can clear the click listener on the tv_pay view after tvPay
     * itself has been nulled.
     */
    private View tvPayView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: a missing view or a view of another type makes it fail, and the
      // quoted text names the field in the error.
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.tvType = finder.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
      target.tvMoney = finder.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
      target.tvYue = finder.findRequiredViewAsType(source, R.id.tv_yue, "field 'tvYue'", TextView.class);
      target.payIvAlipay = finder.findRequiredViewAsType(source, R.id.pay_iv_alipay, "field 'payIvAlipay'", ImageView.class);
      target.payLlAlipay = finder.findRequiredViewAsType(source, R.id.pay_ll_alipay, "field 'payLlAlipay'", LinearLayout.class);
      target.payIvWeixin = finder.findRequiredViewAsType(source, R.id.pay_iv_weixin, "field 'payIvWeixin'", ImageView.class);
      target.payLlWeixin = finder.findRequiredViewAsType(source, R.id.pay_ll_weixin, "field 'payLlWeixin'", LinearLayout.class);
      target.tvSnNum = finder.findRequiredViewAsType(source, R.id.tv_sn_num, "field 'tvSnNum'", TextView.class);
      target.tvOrderTime = finder.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
      // The tv_pay view is fetched once so the same instance is both cast into tvPay and given the
      // click listener.
      View view = finder.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'submit'");
      target.tvPay = finder.castView(view, R.id.tv_pay, "field 'tvPay'");
      tvPayView = view;
      // DebouncingOnClickListener ignores repeat clicks until it re-enables, so a quick double tap
      // does not call submit twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.submit();
        }
      });
      target.payIvYue = finder.findRequiredViewAsType(source, R.id.pay_iv_yue, "field 'payIvYue'", ImageView.class);
      target.payLlYue = finder.findRequiredViewAsType(source, R.id.pay_ll_yue, "field 'payLlYue'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind ends here with a clear exception instead of a NullPointerException further
      // down.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.tvType = null;
      target.tvMoney = null;
      target.tvYue = null;
      target.payIvAlipay = null;
      target.payLlAlipay = null;
      target.payIvWeixin = null;
      target.payLlWeixin = null;
      target.tvSnNum = null;
      target.tvOrderTime = null;
      target.tvPay = null;
      target.payIvYue = null;
      target.payLlYue = null;

      // The anonymous listener captures target, so detaching it stops submit from being called on
      // an unbound activity.
      tvPayView.setOnClickListener(null);
      tvPayView = null;

      this.target = null;
    }
  }
}
