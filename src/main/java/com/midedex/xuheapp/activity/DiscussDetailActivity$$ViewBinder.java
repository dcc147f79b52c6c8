/*
 * Looks up every view of the comment detail screen by resource id and stores it in the matching
 * field of the activity, then clears those fields again on unbind. bind hands the work to an
 * InnerUnbinder, whose constructor does all lookups at once and keeps the activity so unbind can
 * reach it later. unbind nulls each field and then its own reference, so a second call throws
 * IllegalStateException instead of running twice.
 */
package com.midedex.xuheapp.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cjj.MaterialRefreshLayout;
import com.midedex.xuheapp.R;

/**
 * Gives ButterKnife a binder for DiscussDetailActivity or any subclass of it.
 */
public class DiscussDetailActivity$$ViewBinder<T extends DiscussDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen in this constructor, so the layout must already be set on the source
    // before bind runs.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound activity between bind and unbind; the field is null once unbind has run.
   */
  protected static class InnerUnbinder<T extends DiscussDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Each required lookup fails at once if its id is absent from the layout; the quoted text
     * names the field in that error.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.ivDiscussAnswerUserImg = finder.findRequiredViewAsType(source, R.id.iv_discuss_answer_userImg, "field 'ivDiscussAnswerUserImg'", ImageView.class);
      target.tvDiscussAnswerUserName = finder.findRequiredViewAsType(source, R.id.tv_discuss_answer_userName, "field 'tvDiscussAnswerUserName'", TextView.class);
      target.tvDiscussAnswerDateTime = finder.findRequiredViewAsType(source, R.id.tv_discuss_answer_dateTime, "field 'tvDiscussAnswerDateTime'", TextView.class);
      target.tvAnswerDiscussPraiseCount = finder.findRequiredViewAsType(source, R.id.tv_answer_discuss_praiseCount, "field 'tvAnswerDiscussPraiseCount'", TextView.class);
      // Looked up as a plain View with no type check, since the activity only swaps its background
      // drawable.
      target.vAnswerDiscussAim = finder.findRequiredView(source, R.id.v_answer_discuss_aim, "field 'vAnswerDiscussAim'");
      target.tvAnswerDiscussVoiceTime = finder.findRequiredViewAsType(source, R.id.tv_answer_discuss_voiceTime, "field 'tvAnswerDiscussVoiceTime'", TextView.class);
      target.llAnswerDiscussRecoder = finder.findRequiredViewAsType(source, R.id.ll_answer_discuss_recoder, "field 'llAnswerDiscussRecoder'", LinearLayout.class);
      target.tvAnswerDiscussVoicePrice = finder.findRequiredViewAsType(source, R.id.tv_answer_discuss_voicePrice, "field 'tvAnswerDiscussVoicePrice'", TextView.class);
      target.tvAnswerDiscussPlayCount = finder.findRequiredViewAsType(source, R.id.tv_answer_discuss_playCount, "field 'tvAnswerDiscussPlayCount'", TextView.class);
      target.rlAnswerDiscussHasVoice = finder.findRequiredViewAsType(source, R.id.rl_answer_discuss_hasVoice, "field 'rlAnswerDiscussHasVoice'", RelativeLayout.class);
      target.tvAnswerDiscussContent = finder.findRequiredViewAsType(source, R.id.tv_answer_discuss_content, "field 'tvAnswerDiscussContent'", TextView.class);
      target.refreshLayout = finder.findRequiredViewAsType(source, R.id.mrl_discuss_refresh, "field 'refreshLayout'", MaterialRefreshLayout.class);
      target.lvDiscuss = finder.findRequiredViewAsType(source, R.id.lv_discuss, "field 'lvDiscuss'", ListView.class);
      target.etDiscussContent = finder.findRequiredViewAsType(source, R.id.et_discuss_content, "field 'etDiscussContent'", EditText.class);
      target.discussScroll = finder.findRequiredViewAsType(source, R.id.discuss_scroll, "field 'discussScroll'", ScrollView.class);
      target.llNoComment = finder.findRequiredViewAsType(source, R.id.ll_no_comment, "field 'llNoComment'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A cleared target marks an unbinder already used, and reusing it is refused.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivDiscussAnswerUserImg = null;
      target.tvDiscussAnswerUserName = null;
      target.tvDiscussAnswerDateTime = null;
      target.tvAnswerDiscussPraiseCount = null;
      target.vAnswerDiscussAim = null;
      target.tvAnswerDiscussVoiceTime = null;
      target.llAnswerDiscussRecoder = null;
      target.tvAnswerDiscussVoicePrice = null;
      target.tvAnswerDiscussPlayCount = null;
      target.rlAnswerDiscussHasVoice = null;
      target.tvAnswerDiscussContent = null;
      target.refreshLayout = null;
      target.lvDiscuss = null;
      target.etDiscussContent = null;
      target.discussScroll = null;
      target.llNoComment = null;

      // Dropping the activity last means this unbinder no longer keeps it reachable, and it makes
      // the check above fire on a repeat call.
      this.target = null;
    }
  }
}
