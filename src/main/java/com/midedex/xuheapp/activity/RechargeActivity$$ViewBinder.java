/*
 * Binds RechargeActivity's view fields and its pay click handler, and undoes both on request. bind
 * hands off to InnerUnbinder, whose constructor looks up each required view in source, assigns it
 * to the target and puts a debouncing click listener on tv_pay that calls target.submit(). unbind
 * clears those fields, detaches the listener and drops the target.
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

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RechargeActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can detach the click listener from the same view without a second
     * lookup.
     */
    private View tvPayView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.tvMoney = finder.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
      target.payIvAlipay = finder.findRequiredViewAsType(source, R.id.pay_iv_alipay, "field 'payIvAlipay'", ImageView.class);
      target.payLlAlipay = finder.findRequiredViewAsType(source, R.id.pay_ll_alipay, "field 'payLlAlipay'", LinearLayout.class);
      target.payIvWeixin = finder.findRequiredViewAsType(source, R.id.pay_iv_weixin, "field 'payIvWeixin'", ImageView.class);
      target.payLlWeixin = finder.findRequiredViewAsType(source, R.id.pay_ll_weixin, "field 'payLlWeixin'", LinearLayout.class);
      View view;
      // One lookup serves both the tvPay field and the submit handler, so the description given
      // for a missing view names both.
      view = finder.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'submit'");
      target.tvPay = finder.castView(view, R.id.tv_pay, "field 'tvPay'");
      tvPayView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.submit();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is set to null at the end of the first unbind, so a second call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvMoney = null;
      target.payIvAlipay = null;
      target.payLlAlipay = null;
      target.payIvWeixin = null;
      target.payLlWeixin = null;
      target.tvPay = null;

      tvPayView.setOnClickListener(null);
      tvPayView = null;

      this.target = null;
    }
  }
}
