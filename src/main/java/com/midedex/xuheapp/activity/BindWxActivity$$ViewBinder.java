/*
 * Wires BindWxActivity's annotated view fields to the views in its layout and clears them again.
 * bind hands the target, finder and source to a new InnerUnbinder, whose constructor performs
 * every lookup at once. The returned Unbinder later nulls the same thirteen fields in unbind.
 * Calls must run bind first and unbind at most once, since a second unbind throws.
 */
package com.midedex.xuheapp.activity;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.midedex.xuheapp.R;

public class BindWxActivity$$ViewBinder<T extends BindWxActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the activity only so unbind can reach its fields; a null target marks the bindings as
   * already cleared.
   */
  protected static class InnerUnbinder<T extends BindWxActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup searches source for the id and casts the view to the given class. The quoted
      // field text goes into ButterKnife's error when the view is absent, so one missing id in the
      // layout fails the whole bind.
      target.titleImg = finder.findRequiredViewAsType(source, R.id.iv_regTitle_img, "field 'titleImg'", ImageView.class);
      target.et_user_name = finder.findRequiredViewAsType(source, R.id.et_user_name, "field 'et_user_name'", EditText.class);
      target.et_smscode = finder.findRequiredViewAsType(source, R.id.et_smscode, "field 'et_smscode'", EditText.class);
      target.et_user_pwd = finder.findRequiredViewAsType(source, R.id.et_user_pwd, "field 'et_user_pwd'", EditText.class);
      target.et_again_user_pwd = finder.findRequiredViewAsType(source, R.id.et_again_user_pwd, "field 'et_again_user_pwd'", EditText.class);
      target.et_invite = finder.findRequiredViewAsType(source, R.id.et_invite, "field 'et_invite'", EditText.class);
      target.tv_area = finder.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
      target.btn_check_code = finder.findRequiredViewAsType(source, R.id.btn_check_code, "field 'btn_check_code'", Button.class);
      target.btn_reg = finder.findRequiredViewAsType(source, R.id.btn_reg, "field 'btn_reg'", Button.class);
      target.cb_xieyi = finder.findRequiredViewAsType(source, R.id.cb_xieyi, "field 'cb_xieyi'", CheckBox.class);
      target.layout_selectadress = finder.findRequiredViewAsType(source, R.id.layout_selectadress, "field 'layout_selectadress'", LinearLayout.class);
      target.tv_login = finder.findRequiredViewAsType(source, R.id.tv_login, "field 'tv_login'", TextView.class);
      target.tv_xieyi = finder.findRequiredViewAsType(source, R.id.tv_xieyi, "field 'tv_xieyi'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against unbinding twice: the first call sets target to null at its end, so any
      // later call stops here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleImg = null;
      target.et_user_name = null;
      target.et_smscode = null;
      target.et_user_pwd = null;
      target.et_again_user_pwd = null;
      target.et_invite = null;
      target.tv_area = null;
      target.btn_check_code = null;
      target.btn_reg = null;
      target.cb_xieyi = null;
      target.layout_selectadress = null;
      target.tv_login = null;
      target.tv_xieyi = null;

      // Dropping the reference last releases the activity and arms the guard above.
      this.target = null;
    }
  }
}
