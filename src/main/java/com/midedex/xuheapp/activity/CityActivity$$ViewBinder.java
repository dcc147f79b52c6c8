/*
 * Binds CityActivity's six annotated view fields by resource ID when bind is called, and clears
 * them again on unbind. Each lookup is required, so a layout missing any of these IDs fails at
 * bind time. Calling unbind a second time throws, because the first call clears the target.
 */
package com.midedex.xuheapp.activity;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.midedex.xuheapp.R;
import com.midedex.xuheapp.widget.CitySlideBar;

public class CityActivity$$ViewBinder<T extends CityActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound activity until unbind; a null target marks the bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends CityActivity> implements Unbinder {

    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.selectCityView = finder.findRequiredViewAsType(source, R.id.tv_selectItem_city, "field 'selectCityView'", TextView.class);
      target.locatedCityView = finder.findRequiredViewAsType(source, R.id.tv_located_city, "field 'locatedCityView'", TextView.class);
      target.cityFirstCharView = finder.findRequiredViewAsType(source, R.id.tv_select_cityChar, "field 'cityFirstCharView'", TextView.class);
      target.citySlideBar = finder.findRequiredViewAsType(source, R.id.city_slider_bar, "field 'citySlideBar'", CitySlideBar.class);
      target.cityListView = finder.findRequiredViewAsType(source, R.id.lv_city_list, "field 'cityListView'", ListView.class);
      target.checkCityBackView = finder.findRequiredViewAsType(source, R.id.tv_city_back, "field 'checkCityBackView'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.selectCityView = null;
      target.locatedCityView = null;
      target.cityFirstCharView = null;
      target.citySlideBar = null;
      target.cityListView = null;
      target.checkCityBackView = null;

      this.target = null;
    }
  }
}
