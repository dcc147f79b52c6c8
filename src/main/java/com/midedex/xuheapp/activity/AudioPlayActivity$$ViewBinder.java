/*
 * Binds AudioPlayActivity's @BindView fields to the views of its layout and later clears them.
 * bind only creates an InnerUnbinder, whose constructor looks up each id in source, checks its
 * type and assigns it to the matching field of target. unbind sets each of those same fields back
 * to null and then drops the target, so each bind can be undone once. The list of fields in the
 * constructor and in unbind has to stay in step with the @BindView fields declared in the
 * activity.
 */
package com.midedex.xuheapp.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cjj.MaterialRefreshLayout;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.widget.ListViewInScrollView;
import com.midedex.xuheapp.widget.ObservableScrollView;

/**
 * The type parameter is bounded by AudioPlayActivity, so the activity's package-visible fields can
 * be written directly, for that class or a subclass.
 */
public class AudioPlayActivity$$ViewBinder<T extends AudioPlayActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // All the binding work happens in the InnerUnbinder constructor, and the returned object
        // is the only handle that can undo it.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends AudioPlayActivity> implements Unbinder {
        /**
         * Holds the bound activity from construction until unbind; null means the bindings were
         * already cleared.
         */
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup passes the id, a description naming the field for the error raised when
            // the view is missing or has another type, and the class to cast the view to.
            target.videoviewholder = finder.findRequiredViewAsType(source, R.id.videoviewholder, "field 'videoviewholder'", RelativeLayout.class);
            target.rv_top = finder.findRequiredViewAsType(source, R.id.rv_top, "field 'rv_top'", RelativeLayout.class);
            target.ll_remain = finder.findRequiredViewAsType(source, R.id.ll_remain, "field 'll_remain'", LinearLayout.class);
            target.ll_play = finder.findRequiredViewAsType(source, R.id.ll_play, "field 'll_play'", LinearLayout.class);
            target.ll_all = finder.findRequiredViewAsType(source, R.id.ll_all, "field 'll_all'", LinearLayout.class);
            target.ll_video_play_pause = finder.findRequiredViewAsType(source, R.id.ll_video_play_pause, "field 'll_video_play_pause'", LinearLayout.class);
            target.full_screen_iv = finder.findRequiredViewAsType(source, R.id.full_screen_iv, "field 'full_screen_iv'", ImageView.class);
            target.iv_video_bg = finder.findRequiredViewAsType(source, R.id.iv_video_bg, "field 'iv_video_bg'", ImageView.class);
            target.rl_vip_recharge = finder.findRequiredViewAsType(source, R.id.rl_vip_recharge, "field 'rl_vip_recharge'", RelativeLayout.class);
            target.video_vip_tv = finder.findRequiredViewAsType(source, R.id.video_vip_tv, "field 'video_vip_tv'", TextView.class);
            target.video_money_tv = finder.findRequiredViewAsType(source, R.id.video_money_tv, "field 'video_money_tv'", TextView.class);
            target.video_open_tv = finder.findRequiredViewAsType(source, R.id.video_open_tv, "field 'video_open_tv'", TextView.class);
            // Custom widgets are cast to their own classes, so the view at this id in the layout
            // must be of that class or a subclass of it.
            target.video_sv = finder.findRequiredViewAsType(source, R.id.video_sv, "field 'video_sv'", ObservableScrollView.class);
            target.video_intro_ll = finder.findRequiredViewAsType(source, R.id.video_intro_ll, "field 'video_intro_ll'", LinearLayout.class);
            target.ll_unfold = finder.findRequiredViewAsType(source, R.id.ll_unfold, "field 'll_unfold'", LinearLayout.class);
            target.tv_course_name = finder.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tv_course_name'", TextView.class);
            target.tv_play_count = finder.findRequiredViewAsType(source, R.id.tv_play_count, "field 'tv_play_count'", TextView.class);
            target.tv_course_intro = finder.findRequiredViewAsType(source, R.id.tv_course_intro, "field 'tv_course_intro'", TextView.class);
            target.iv_unfold = finder.findRequiredViewAsType(source, R.id.iv_unfold, "field 'iv_unfold'", ImageView.class);
            target.ll_tutor = finder.findRequiredViewAsType(source, R.id.ll_tutor, "field 'll_tutor'", LinearLayout.class);
            target.tv_tuor_introduction = finder.findRequiredViewAsType(source, R.id.tv_tuor_introduction, "field 'tv_tuor_introduction'", TextView.class);
            target.tv_tutor_name = finder.findRequiredViewAsType(source, R.id.tv_tutor_name, "field 'tv_tutor_name'", TextView.class);
            target.iv_tutor_head = finder.findRequiredViewAsType(source, R.id.iv_tutor_head, "field 'iv_tutor_head'", ImageView.class);
            target.ll_no_comment = finder.findRequiredViewAsType(source, R.id.ll_no_comment, "field 'll_no_comment'", LinearLayout.class);
            target.tv_comment_sum = finder.findRequiredViewAsType(source, R.id.tv_comment_sum, "field 'tv_comment_sum'", TextView.class);
            target.refresh_comment = finder.findRequiredViewAsType(source, R.id.refresh_comment, "field 'refresh_comment'", MaterialRefreshLayout.class);
            target.comment_listview = finder.findRequiredViewAsType(source, R.id.comment_listview, "field 'comment_listview'", ListViewInScrollView.class);
            target.tv_comment = finder.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
            // The share and collect views are looked up as TextView, the type the activity gives
            // both fields.
            target.iv_video_share = finder.findRequiredViewAsType(source, R.id.iv_video_share, "field 'iv_video_share'", TextView.class);
            target.iv_video_collect = finder.findRequiredViewAsType(source, R.id.iv_video_collect, "field 'iv_video_collect'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind fails at this check instead of quietly doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Setting each field to null releases the activity's hold on the views, so the views
            // can be freed while the activity object still exists.
            target.videoviewholder = null;
            target.rv_top = null;
            target.ll_remain = null;
            target.ll_play = null;
            target.ll_all = null;
            target.ll_video_play_pause = null;
            target.full_screen_iv = null;
            target.iv_video_bg = null;
            target.rl_vip_recharge = null;
            target.video_vip_tv = null;
            target.video_money_tv = null;
            target.video_open_tv = null;
            target.video_sv = null;
            target.video_intro_ll = null;
            target.ll_unfold = null;
            target.tv_course_name = null;
            target.tv_play_count = null;
            target.tv_course_intro = null;
            target.iv_unfold = null;
            target.ll_tutor = null;
            target.tv_tuor_introduction = null;
            target.tv_tutor_name = null;
            target.iv_tutor_head = null;
            target.ll_no_comment = null;
            target.tv_comment_sum = null;
            target.refresh_comment = null;
            target.comment_listview = null;
            target.tv_comment = null;
            target.iv_video_share = null;
            target.iv_video_collect = null;

            // Clearing the target last is what makes the check above reject any later call.
            this.target = null;
        }
    }
}
