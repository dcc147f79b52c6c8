/*
 * Connects WalletPulloutActivity's view fields to its layout for ButterKnife: bind hands the
 * finder, target and view source to InnerUnbinder, whose constructor looks up each of the seven
 * views by id and casts it to the field's type, and whose unbind later clears the same fields.
 * InnerUnbinder keeps the target so unbinding can run only once.
 */
package com.midedex.xuheapp.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.midedex.xuheapp.R;

public class WalletPulloutActivity$$ViewBinder<T extends WalletPulloutActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WalletPulloutActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws rather than returning null when an id is missing or has the
      // wrong type, and the quoted field name goes into that error. The user name, bank number and
      // bank name ids carry a tv_ prefix but are bound as EditText.
      target.walletPulloutMoneyView = finder.findRequiredViewAsType(source, R.id.et_pullout_moneySum, "field 'walletPulloutMoneyView'", EditText.class);
      target.walletPulloutUserNameView = finder.findRequiredViewAsType(source, R.id.tv_pullout_userName, "field 'walletPulloutUserNameView'", EditText.class);
      target.walletPulloutBankNumView = finder.findRequiredViewAsType(source, R.id.tv_pullout_bankNum, "field 'walletPulloutBankNumView'", EditText.class);
      target.walletPulloutBankNameView = finder.findRequiredViewAsType(source, R.id.tv_pullout_bankName, "field 'walletPulloutBankNameView'", EditText.class);
      target.walletPulloutNextBtn = finder.findRequiredViewAsType(source, R.id.btn_pullout_next, "field 'walletPulloutNextBtn'", Button.class);
      target.tv_tixian_tips = finder.findRequiredViewAsType(source, R.id.tv_tixian_tips, "field 'tv_tixian_tips'", TextView.class);
      target.tv_allowed_money = finder.findRequiredViewAsType(source, R.id.tv_allowed_money, "field 'tv_allowed_money'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Because target is cleared at the end, a second unbind call reaches this check and throws
      // instead of running again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.walletPulloutMoneyView = null;
      target.walletPulloutUserNameView = null;
      target.walletPulloutBankNumView = null;
      target.walletPulloutBankNameView = null;
      target.walletPulloutNextBtn = null;
      target.tv_tixian_tips = null;
      target.tv_allowed_money = null;

      this.target = null;
    }
  }
}
