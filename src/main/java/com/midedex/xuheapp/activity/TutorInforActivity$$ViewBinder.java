/*
 * Wires nine views of a TutorInforActivity into its fields and later clears them. bind passes the
 * finder, target and source to InnerUnbinder. Its constructor looks up each view id in the source
 * and casts the view to the field's type. The returned Unbinder's unbind nulls the same nine
 * fields and then drops its own target reference, so it can run only once.
 */
package com.midedex.xuheapp.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cjj.MaterialRefreshLayout;
import com.midedex.xuheapp.R;

public class TutorInforActivity$$ViewBinder<T extends TutorInforActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends TutorInforActivity> implements Unbinder {
        protected T target;

        /**
         * findRequiredViewAsType fails when an id is missing or the view has the wrong type. The
         * description string names the field in that error.
         */
        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.ll_tutor_info_noresult = finder.findRequiredViewAsType(source, R.id.ll_tutor_info_noresult, "field 'll_tutor_info_noresult'", LinearLayout.class);
            target.refresh_tutorinfor = finder.findRequiredViewAsType(source, R.id.refresh_tutorinfor, "field 'refresh_tutorinfor'", MaterialRefreshLayout.class);
            target.tutor_listview = finder.findRequiredViewAsType(source, R.id.tutor_listview, "field 'tutor_listview'", ListView.class);
            target.iv_tutor_head = finder.findRequiredViewAsType(source, R.id.iv_tutor_head, "field 'iv_tutor_head'", ImageView.class);
            target.tv_tutor_name = finder.findRequiredViewAsType(source, R.id.tv_tutor_name, "field 'tv_tutor_name'", TextView.class);
            target.tv_tuor_introduction = finder.findRequiredViewAsType(source, R.id.tv_tuor_introduction, "field 'tv_tuor_introduction'", TextView.class);
            target.tv_tutor_des = finder.findRequiredViewAsType(source, R.id.tv_tutor_des, "field 'tv_tutor_des'", TextView.class);
            target.ll_unfold = finder.findRequiredViewAsType(source, R.id.ll_unfold, "field 'll_unfold'", LinearLayout.class);
            target.iv_unfold = finder.findRequiredViewAsType(source, R.id.iv_unfold, "field 'iv_unfold'", ImageView.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // A second unbind finds target already null and throws rather than passing silently.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.ll_tutor_info_noresult = null;
            target.refresh_tutorinfor = null;
            target.tutor_listview = null;
            target.iv_tutor_head = null;
            target.tv_tutor_name = null;
            target.tv_tuor_introduction = null;
            target.tv_tutor_des = null;
            target.ll_unfold = null;
            target.iv_unfold = null;

            // Clearing target last is what lets the null check above catch a repeated call.
            this.target = null;
        }
    }
}
